/*
 * Android service that speaks the text of each start intent through one TextToSpeech engine
 * created in onCreate. Until the engine reports a successful init, texts wait in arrival order.
 * onInit sets Spanish and speaks them, and after that each new text is spoken at once. QUEUE_ADD
 * plays the texts one after another instead of cutting off the one being spoken.
 */
package com.priravan.taxista.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks the text of each intent it is started with, in Spanish.
 */
public class TTS extends Service implements TextToSpeech.OnInitListener {
    public static final String EXTRA_TEXT = "com.priravan.taxista.extras.text";

    private TextToSpeech speech;
    /**
     * Set only from onInit, which the engine calls on the main thread, the same thread
     * onStartCommand runs on.
     */
    private boolean ready = false;
    private List<String> waiting = new ArrayList<String>();

    public static Intent getIntent(Context context, String text) {
        Intent intent = new Intent(context, TTS.class);
        intent.putExtra(EXTRA_TEXT, text);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speech = new TextToSpeech(getApplicationContext(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String text = intent.getStringExtra(EXTRA_TEXT);
        if (ready) {
            speak(text);
        } else {
            waiting.add(text);
        }
        // The service is not restarted after being killed, so texts still waiting at that point
        // are never spoken.
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // If init fails, ready stays false and texts keep piling up in waiting without being
        // spoken.
        if (status == TextToSpeech.SUCCESS) {
            speech.setLanguage(new Locale("es"));
            ready = true;
            for (String text : waiting) {
                speak(text);
            }
            waiting.clear();
        }
    }

    private void speak(String text) {
        // The text also serves as the utterance id.
        speech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }

    @Override
    public void onDestroy() {
        // Releases the engine; speech still queued stops.
        speech.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
