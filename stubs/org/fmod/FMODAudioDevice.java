/*
 * Stand-in for FMOD Ex's Java audio device (served by no registry). FMOD's mixer lives in the
 * native fmodex library, which is not rebuilt: this device only opens and closes the output on the
 * music stream, and logs each change under the tag "FMOD".
 */
package org.fmod;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class FMODAudioDevice {
    private static final int RATE = 44100;
    private AudioTrack track = null;

    public synchronized void start() {
        if (track == null) {
            int size = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            Log.i("FMOD", "output started");
        }
    }

    public synchronized void stop() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
            Log.i("FMOD", "output stopped");
        }
    }
}
