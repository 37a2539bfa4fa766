/*
 * A bound service that plays a raw resource, or the system default notification sound when the id
 * is 0, through one MediaPlayer field. Clients reach play and stop through the SoundBinder that
 * onBind returns. A negative loop makes the completion listener release the player and build a
 * fresh one, which repeats until stop is called.
 */
package com.belbevo.dinggong.member.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

public class SoundService extends Service {

    private MediaPlayer mPlayer;

    public SoundService() {
    }

    @Override
    public IBinder onBind(Intent i) {
        return new SoundBinder();
    }


    public class SoundBinder extends Binder {
        public void play(int resId) {
            play(resId, 0);
        }

        public void play(int resId, int loop) {
            SoundService.this.play(resId, loop);
        }

        public void stopPlayer() {
            SoundService.this.stop();
        }
    }


    private void play(int resId, int loop) {

        try {
            if (resId != 0) {
                mPlayer = MediaPlayer.create(this, resId);
            } else {
                mPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
            }

            // loop 小于0时循环播放，否则播放一次后停止
            mPlayer.setOnCompletionListener(mp -> {
                if (loop < 0) {
                    stop();
                    // The sound is replayed by recreating the player from scratch, because stop
                    // has just released the old one.
                    play(resId, loop);
                } else {
                    stop();
                }
            });

            mPlayer.start();

        } catch (Exception e) {
            // MediaPlayer.create returns null when it fails, so the listener call throws and
            // control lands here with no player kept.
            mPlayer = null;
        }

    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 获取系统默认提示音
     */
    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                RingtoneManager.TYPE_NOTIFICATION);
    }

}
