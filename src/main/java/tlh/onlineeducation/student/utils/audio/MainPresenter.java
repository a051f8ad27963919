/*
 * Records voice notes and plays them back, sending every state change to a MainContract.View.
 * startRecord creates a MediaRecorder and posts a 100 ms tick on the main Handler. Each tick
 * checks the time left, shows the count-down tip, sends the input level, and ends the recording
 * when the limit is reached. stopRecord, willCancelRecord and continueRecord change shared flags
 * that the tick and finishRecord read. finishRecord then keeps the file and reports the list, or
 * deletes it when cancelled or too short. Playback and recording stop each other through stopPlay
 * and releaseRecorder, so at most one MediaPlayer and one MediaRecorder are held at a time.
 */
package tlh.onlineeducation.student.utils.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records voice notes with MediaRecorder (AAC in .m4a files under the app's files folder "voice"),
 * limited to MAX_SECONDS with a count-down tip in the last TIP_SECONDS, rejects recordings shorter
 * than MIN_MILLIS, reports the input level on a Handler tick, and plays a recording back with
 * MediaPlayer. Saved recordings of this session are reported through View.showList.
 */
public class MainPresenter<V extends MainContract.View> implements MainContract.Presenter {
    /**
     * All four limits are read by tick and finishRecord: a 60 s cap, a count-down during the last
     * 10 s, a 1 s minimum and a 100 ms polling interval.
     */
    private static final String TAG = "MainPresenter";
    static final int MAX_SECONDS = 60;
    static final int TIP_SECONDS = 10;
    static final long MIN_MILLIS = 1000;
    private static final long TICK_MILLIS = 100;

    private final Context context;
    private final V view;
    /**
     * Bound to the main looper, so the tick and the delayed tip hiding run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the recordings kept in this session, in the order they were saved; the view
     * always receives a copy.
     */
    private final List<File> records = new ArrayList<>();
    private File dir;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File current;
    private long startTime;
    private boolean recording;
    private boolean willCancel;
    private int tipSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            // elapsedRealtime is monotonic, so changing the wall clock cannot stretch or cut a
            // recording.
            long left = MAX_SECONDS * 1000L - (SystemClock.elapsedRealtime() - startTime);
            if (left <= 0) {
                // Maximum length reached: the recording is kept (or dropped if cancel is pending).
                finishRecord(willCancel);
                return;
            }
            // While cancel is pending, the count-down and volume are not updated, so the cancel
            // tip stays on screen; the tick still reschedules itself, so the time limit is still
            // enforced.
            if (!willCancel) {
                // Rounds up to whole seconds. For example, 9 900 ms left gives (9900 + 999) / 1000
                // = 10, so the tip appears as soon as ten seconds or fewer remain.
                int seconds = (int) ((left + 999) / 1000);
                // At 100 ms per tick, about ten ticks fall in each second; comparing with
                // tipSeconds sends the tip only when the shown number changes.
                if (seconds <= TIP_SECONDS && seconds != tipSeconds) {
                    tipSeconds = seconds;
                    view.showTimeOutTipView(seconds);
                }
                view.updateCurrentVolume(currentDb());
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            view.hideTipView();
        }
    };

    public MainPresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init() {
        // This can return null when shared storage is unavailable, and then internal storage is
        // used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        dir = new File(base, "voice");
        if (!dir.exists() && !dir.mkdirs()) Log.w(TAG, "cannot create " + dir);
    }

    @Override
    public void startRecord() {
        // A second press while recording is ignored, so the recorder and file are not replaced.
        if (recording) return;
        if (dir == null) init();
        // Any playback is stopped first, which also ends the play animation.
        stopPlay();
        // A pending hide from an earlier too-short recording is removed, so it cannot hide the tip
        // of this new recording.
        handler.removeCallbacks(hideTip);
        current = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        try {
            // From API 31, the constructor that takes a Context is used.
            recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? new MediaRecorder(context) : new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and its settings,
            // then the output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(current.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            releaseRecorder();
            current.delete();
            view.hideTipView();
            Toast.makeText(context, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        willCancel = false;
        // Setting -1 means the first count-down value always differs and is shown.
        tipSeconds = -1;
        startTime = SystemClock.elapsedRealtime();
        view.showNormalTipView();
        view.showRecordingTipView();
        handler.postDelayed(tick, TICK_MILLIS);
    }

    @Override
    public void stopRecord() {
        if (recording) finishRecord(willCancel);
    }

    @Override
    public void willCancelRecord() {
        if (!recording) return;
        willCancel = true;
        view.showCancelTipView();
    }

    @Override
    public void continueRecord() {
        if (!recording) return;
        willCancel = false;
        // showRecordingTipView replaces any count-down text, so resetting this makes the next tick
        // show the count-down again.
        tipSeconds = -1;
        view.showRecordingTipView();
    }

    @Override
    public void startPlayRecord(int position, String path) {
        // Only one recording plays at a time; a new request releases the current player and its
        // animation first.
        stopPlay();
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            // prepare is synchronous, so start can follow at once; an error here goes to the
            // catch.
            player.prepare();
            player.start();
            view.startPlayAnim(position);
        } catch (Exception e) {
            Log.e(TAG, "startPlayRecord " + path, e);
            stopPlay();
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops the recorder; the file is kept and reported, or deleted when cancelled / too short. */
    private void finishRecord(boolean cancel) {
        // This is cleared first, so a tick already queued returns early instead of reading a
        // released recorder.
        recording = false;
        handler.removeCallbacks(tick);
        // The length is measured before stopping, so the time taken by stop and release is not
        // counted.
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no audio data was captured yet.
            stopped = false;
        }
        releaseRecorder();
        // Worked cases: cancel pending deletes silently; releasing after 600 ms gives length <
        // 1000, so the file is deleted, the too-short tip is shown and then hidden 1 s later;
        // releasing after 5 s keeps the file.
        if (cancel) {
            current.delete();
            view.hideTipView();
        } else if (!stopped || length < MIN_MILLIS) {
            current.delete();
            view.showRecordTooShortTipView();
            handler.postDelayed(hideTip, 1000);
        } else {
            records.add(current);
            view.hideTipView();
            // A new list is passed, so the view holds its own copy and cannot change the
            // presenter's records.
            view.showList(new ArrayList<>(records));
        }
        current = null;
    }

    private int currentDb() {
        try {
            int amplitude = recorder.getMaxAmplitude();
            // Converts the peak amplitude since the last call to decibels. For example, 3162 gives
            // 70 and 32767 gives about 90; 0 or 1 gives 0, which also avoids log10(0).
            return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void stopPlay() {
        // With no player there is nothing to release, and stopPlayAnim is not sent.
        if (player == null) return;
        try {
            if (player.isPlaying()) player.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        player.release();
        player = null;
        view.stopPlayAnim();
    }
}
