package liveon.does.com.liveonagent.Custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the phone call the agent starts: from the phone going off-hook to idle, the
 * MediaRecorder writes to the named file in the named folder of the app's storage. With the seed
 * shown, the file name carries the call's date and time, so calls don't overwrite each other.
 */
public class CallRecord {

    private final Context context;
    private final String fileName, dirName;
    private final int audioSource;
    private final boolean showSeed;
    private MediaRecorder recorder;

    private final BroadcastReceiver phoneState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && recorder == null) {
                start();
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                context.unregisterReceiver(this);
            }
        }
    };

    private CallRecord(Builder b) {
        context = b.context;
        fileName = b.fileName;
        dirName = b.dirName;
        audioSource = b.audioSource;
        showSeed = b.showSeed;
    }

    public void startCallReceiver() {
        context.registerReceiver(phoneState, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private void start() {
        File dir = new File(context.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        String seed = showSeed ? "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) : "";
        recorder = new MediaRecorder();
        recorder.setAudioSource(audioSource);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(new File(dir, fileName + seed + ".3gp").getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("CallRecord", "could not record the call", e);
            recorder.release();
            recorder = null;
        }
    }

    public static class Builder {
        private final Context context;
        private String fileName = "record", dirName = "CallRecord";
        private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        private boolean showSeed;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRecordFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setRecordDirName(String dirName) {
            this.dirName = dirName;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setShowSeed(boolean showSeed) {
            this.showSeed = showSeed;
            return this;
        }

        public CallRecord build() {
            return new CallRecord(this);
        }
    }
}
