package com.melvevo.widget.qrcode.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.melvevo.employee.R;

/**
 * Beeps (raw/beep) and/or vibrates when a code has been read.
 */
public class BeepManager {

    /**
     * In milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private final boolean beep;
    private final boolean vibrate;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity, boolean beep, boolean vibrate) {
        this.activity = activity;
        this.beep = beep;
        this.vibrate = vibrate;
    }

    /**
     * Loads the beep sound (when beeping is on); called when the screen resumes.
     */
    public synchronized void updatePrefs() {
        if (beep && mediaPlayer == null) {
            // The volume keys then adjust the music stream, which MediaPlayer.create plays on by
            // default.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // null when the sound can't be played
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mediaPlayer != null) {
            // Rewinds so a second read beeps from the start.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * The next updatePrefs loads the sound again.
     */
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
