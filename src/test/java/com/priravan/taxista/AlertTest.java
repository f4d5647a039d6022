/*
 * Robolectric tests of what a new-service push does: it plays a 400 ms tone, speaks the street and
 * opens the service list, depending on whether the driver is available and which app is in front.
 * Before each test the tone resource gets fake media info so the shadow MediaPlayer can play it,
 * and every player created is recorded. Each test pushes service 100 and waits until a player
 * exists, then checks that the first one is playing.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.priravan.taxista.receivers.PushNotificationReceiver;
import com.priravan.taxista.services.TTS;
import com.priravan.taxista.ui.AuthActivity;
import com.priravan.taxista.ui.ServiceListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    @Rule
    public Device device = new Device();

    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void aDeviceThatPlaysTheTone() {
        // Must match the URI the app uses for the tone. Otherwise the shadow player has no media
        // info for it and cannot play.
        DataSource tone = DataSource.toDataSource("android.resource://com.priravan.taxista/" + R.raw.new_service);
        // A 400 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void newService() throws Exception {
        PushTest.push(PushNotificationReceiver.ACTION_NEW_SERVICE, "100");
        // The player is created asynchronously after the push, so the test waits for it before
        // reading index 0.
        Device.idleUntil(() -> !players.isEmpty());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void anAvailableDriverHearsTheCrossroadAndSeesTheList() throws Exception {
        newService();

        Device.runStarted(TTS.class);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech engine is ready.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Waits until the last spoken text is the crossroad of service 100.
        Device.idleUntil(() -> "Calle 45 con Carrera 13".equals(shadowOf(speech).getLastSpokenText()));
        Intent opened = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(ServiceListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aBusyDriverOnlyHearsTheTone() throws Exception {
        // Marks the driver as busy before the push arrives.
        Device.app().getAppOptions().setUnavailable();
        newService();

        // A busy driver triggers neither speech nor the list screen.
        assertNull(Device.startedService(TTS.class));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }

    @Test
    public void theAppInFrontStaysWhereItIs() throws Exception {
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(Device.app(), AuthActivity.class);
        ActivityManager manager = (ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE);
        // The activity manager now reports the app's own login screen as the top of the front
        // task.
        shadowOf(manager).setTasks(Collections.singletonList(front));
        newService();

        // Speech is still requested; only opening the list is held back.
        assertEquals("Calle 45 con Carrera 13", Device.startedService(TTS.class).getStringExtra(TTS.EXTRA_TEXT));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
