package com.priravan.taxista;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.services.YipiexProtocolService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.DispatchServer;

/**
 * The phone the app runs on: what Android does and Robolectric leaves to its callers (running
 * started services and the main thread's queue, a new process for each test), and the servers
 * it reaches, whose stand-ins run for the length of a test.
 */
public class Device extends ExternalResource {
    public ApiServer api;
    public DispatchServer dispatch;

    @Override
    protected void before() throws Exception {
        api = new ApiServer(80, "stubs/seed.json");
        api.start();
        dispatch = new DispatchServer(6789);
        dispatch.start();
    }

    @Override
    protected void after() {
        api.stop();
        try {
            dispatch.stop();
            // The next test runs in a new process: the app's static state goes.
            TaxiServiceList.destroy();
            Config.environment = Config.Env.prod;
            clear(SingleThreadEventBus.class, "instance", null);
            clear(YipiexProtocolService.class, "RUNNING", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * The latest intent that started a service of that type, or null.
     */
    public static Intent startedService(Class<?> type) {
        Intent started = null;
        for (Intent intent : shadowOf(app()).getAllStartedServices()) {
            started = intent.getComponent().getClassName().equals(type.getName()) ? intent : started;
        }
        return started;
    }

    /**
     * Runs a service as Android runs one that was started: with the latest intent that started it.
     */
    public static <S extends Service> S runStarted(Class<S> type) {
        Intent started = startedService(type);
        if (started == null) {
            fail(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /**
     * The next activity of that type that the app started, or null.
     */
    public static Intent started(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /**
     * Runs the main thread until done holds, for fifteen seconds at most.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
