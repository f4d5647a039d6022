/*
 * Base class for an Android service that keeps one background thread reading from a
 * RabbitMessageStream and hands what happens to the subclass on the main thread. onStartCommand
 * starts a thread only if none is alive. That thread connects, posts onConnectionSuccessful, and
 * then loops on blocking reads while running() is true, posting each message. When the loop ends
 * or a read throws, it posts onConnectionLost. A failed connect only logs and ends the thread
 * without posting either callback; the next start command makes a new attempt.
 */
package com.priravan.rabbitpusher.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.priravan.rabbitpusher.io.MessageStream;
import com.priravan.rabbitpusher.rabbitmq.ConnectionHandler;
import com.priravan.rabbitpusher.rabbitmq.MessageReceiver;
import com.priravan.rabbitpusher.rabbitmq.RabbitMessageStream;

/**
 * Reads the channel getChannelName() on the broker at getHostName() while running(). Each start
 * connects unless a reader is already at work. The callbacks run on the main thread.
 */
public abstract class RabbitReaderService extends Service implements ConnectionHandler {
    public static final String LOGTAG = "RabbitReaderService";

    private Handler handler;
    private Thread reader;

    public abstract void onConnectionSuccessful();

    public abstract void onMessageReceived(String message);

    public abstract String getChannelName();

    public abstract String getHostName();

    public abstract boolean running();

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper, so everything posted from the reader thread runs on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps a single reader at a time; a reader thread that has finished is replaced with a
        // new one.
        if (reader == null || !reader.isAlive()) {
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(new RabbitMessageStream(getHostName()));
                }
            });
            reader.start();
        }
        // Asks the system to recreate the service after killing it, which triggers a new reader.
        return START_STICKY;
    }

    private void read(MessageStream stream) {
        // The receiver moves each message onto the main thread before the subclass sees it.
        MessageReceiver receiver = new MessageReceiver() {
            @Override
            public void onMessageReceived(final String message, String channel) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RabbitReaderService.this.onMessageReceived(message);
                    }
                });
            }
        };
        stream.setChannel(getChannelName());
        try {
            stream.connect();
        } catch (Exception e) {
            Log.e(LOGTAG, "cannot read " + getChannelName(), e);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onConnectionSuccessful();
            }
        });
        try {
            // running() is checked only between reads. Because read() blocks, a stop takes effect
            // only after the next message arrives or the connection drops.
            while (running()) {
                receiver.onMessagePreReceived(stream.read(), stream.getChannel());
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "stopped reading " + getChannelName(), e);
        }
        // Reached both after a failed read and after running() turns false, so a deliberate stop
        // also reports onConnectionLost.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onConnectionLost();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
