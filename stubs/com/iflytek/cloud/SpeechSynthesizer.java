// Replacement for iFlytek MSC (com.iflytek.cloud), a plain stand-in: "speaks" without sound. For each text
// it calls the listener on the main thread: onSpeakBegin at once, then, after the time the text would take
// (per character MS_PER_CHAR at "speed" 50, 1.5 times that at 0, half of it at 100),
// onSpeakProgress(100, 0, length) and onCompleted(null). Pause holds that time, resume lets it run on,
// stop drops it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class SpeechSynthesizer {

    public static final long MS_PER_CHAR = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int speed = 50;
    private SynthesizerListener listener;
    private Runnable begin;
    private Runnable finish;
    private long finishAt;
    private long remaining = -1;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return synthesizer;
    }

    /** Only "speed" (0-100) changes anything; the "params" key with null resets it. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            speed = 50;
        } else if ("speed".equals(key)) {
            speed = Integer.parseInt(value);
        }
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        begin = new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        };
        finish = new Runnable() {
            @Override
            public void run() {
                finish = null;
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        };
        long duration = text.length() * MS_PER_CHAR * (150 - speed) / 100;
        main.post(begin);
        finishAt = SystemClock.uptimeMillis() + duration;
        main.postDelayed(finish, duration);
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        main.removeCallbacks(begin);
        main.removeCallbacks(finish);
        finish = null;
        remaining = -1;
    }

    public void pauseSpeaking() {
        if (finish != null && remaining < 0) {
            main.removeCallbacks(finish);
            remaining = Math.max(0, finishAt - SystemClock.uptimeMillis());
            final SynthesizerListener l = listener;
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onSpeakPaused();
                }
            });
        }
    }

    public void resumeSpeaking() {
        if (finish != null && remaining >= 0) {
            finishAt = SystemClock.uptimeMillis() + remaining;
            main.postDelayed(finish, remaining);
            remaining = -1;
            final SynthesizerListener l = listener;
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onSpeakResumed();
                }
            });
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
