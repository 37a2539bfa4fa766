/*
 * A process-wide singleton that starts and binds SoundService and forwards play and stop calls to
 * its binder. init must run first. Until the connection callback delivers the binder, play calls
 * are dropped silently and stop does nothing.
 */
package com.belbevo.dinggong.member.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class SoundUtils {
    private Context appContext;
    private SoundService.SoundBinder binder;

    private ServiceConnection mConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName cn, IBinder ib) {
            binder = (SoundService.SoundBinder) ib;
        }

        public void onServiceDisconnected(ComponentName cn) {
        }
    };

    public void init(Context context) {
        this.appContext = context;

        Intent intent = new Intent(appContext, SoundService.class);
        // The service is started as well as bound, so it keeps running if the binding goes away.
        appContext.startService(intent);
        appContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);//绑定时自动创建Service
    }


    private SoundUtils() {
    }


    private static SoundUtils instance;

    public static SoundUtils getInstance() {
        if (instance == null) {
            synchronized (SoundUtils.class) {
                if (instance == null) {
                    instance = new SoundUtils();
                }
            }
        }
        return instance;
    }


    public void play() {
        // An id of 0 makes SoundService fall back to the system default notification sound.
        play(0);
    }

    public void stop() {
        if (binder != null) {
            binder.stopPlayer();
        }
    }


    public void play(int resId) {
        if (binder == null) {
            return;
        }
        // Any current player is stopped first, so each call replaces the sound instead of starting
        // a second player alongside it.
        binder.stopPlayer();
        binder.play(resId);
    }


    public void play(int resId, int loop) {
        if (binder == null) {
            return;
        }
        binder.stopPlayer();
        binder.play(resId, loop);
    }


}
