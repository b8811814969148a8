/*
 * Runs one recording session at a time as a foreground service. Each start command is dispatched
 * by its action to start, pause, resume, mark, stop or discard, and the service stops itself once
 * no session remains. startCapture opens an AudioRecord and a SampleWriter, saves the item to the
 * database and starts a capture thread; that thread reads buffers, applies gain, appends peaks and
 * passes the samples to the writer. The static RECORD_STATE, sessionActive, fileRecording and
 * peakLevels are shared by that thread, the service and other classes, and pause and resume only
 * flip RECORD_STATE while the thread polls it. endCapture must run before the file is used: it
 * stops the thread, releases the recorder and finishes the writer.
 */
package com.android.misoundrecorder;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AutomaticGainControl;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.SoundFile;
import com.milelia.voice.speech.easymemo.widget.VoiceAppWidget;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.Bookmark;
import unnamed.BookmarkChangedEvent;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.DelayHelper;
import unnamed.DelaySettings;
import unnamed.FileSavedEvent;
import unnamed.PendingRecording;
import unnamed.PendingRecordingEvent;
import unnamed.RecorderStateEvent;
import unnamed.StorageChangedEvent;
import unnamed.WavHeaderWriter;

/**
 * The recording engine. Started by explicit intents that carry only a RECORD_ACTION_* action
 * (RecorderUtils, the widget, the notification). Every start command puts it in the foreground,
 * because the widget starts it with getForegroundService. It captures with AudioRecord at the
 * RecorderPreference sample rate and channel, applies the mic gain and writes a WAV (44-byte
 * header filled by WavHeaderWriter when the file is finished) or an MP3 (jump3r's LAME encoder).
 */
public class RecorderService extends Service {
    private static final String TAG = "RecorderService";

    /**
     * Values of RECORD_STATE; the capture loop reads and writes only while it equals
     * STATE_RECORDING.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSE = 2;

    /** What the capture is doing now. RecorderUtils.stopRecording sets STOP before the intent arrives. */
    public static int RECORD_STATE = STATE_STOP;
    /** The recording of the current session, or the last one after it was saved. */
    public static AudioFileItem fileRecording;
    /** Amplitudes 0..1 of the current recording, one per buffer read, for AudioRecordView. */
    public static ArrayList<Float> peakLevels;

    /** A session runs from start until it is saved or discarded, paused or not. */
    private static volatile boolean sessionActive;
    /**
     * Set in startCapture and never cleared by endCapture or discard, so it keeps naming the last
     * file afterwards.
     */
    private static String filePath;

    private AudioRecord audioRecord;
    private AutomaticGainControl gainControl;
    private Thread captureThread;
    /**
     * Volatile because the capture thread polls it; endCapture and onDestroy set it to end
     * captureLoop.
     */
    private volatile boolean stopRequested;
    /**
     * Set by the capture thread when a write throws, so that endCapture reports the file as not
     * finished.
     */
    private volatile boolean writeFailed;
    /**
     * Non-null from a successful open in startCapture until endCapture finishes it.
     */
    private SampleWriter writer;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;

    /** True while a session is active, also while paused. */
    public static boolean isRecording() {
        return sessionActive;
    }

    /** Path of the current recording, or of the last one once it was saved. */
    public static String getFilePath() {
        return filePath;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An active session already has its notification, so it is only refreshed; otherwise the
        // foreground notification starts first, even for a command that ends the service at once.
        if (sessionActive) {
            NotificationUtils.showNotification(this);
        } else {
            NotificationUtils.startFgr(this);
        }
        // A null intent, or one without an action, gets only the idle check.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            finishIfIdle();
            return START_NOT_STICKY;
        }
        switch (action) {
            case RecorderUtils.RECORD_ACTION_PRE_START:
                preStart();
                break;
            case RecorderUtils.RECORD_ACTION_START:
                // Once START arrives, any countdown is over.
                DelayHelper.active = false;
                startCapture();
                break;
            case RecorderUtils.RECORD_ACTION_STOP:
                // A STOP without a session has nothing to save, but finishIfIdle may still pick up
                // a left file.
                if (sessionActive) {
                    finishRecording();
                } else {
                    finishIfIdle();
                }
                break;
            case RecorderUtils.RECORD_ACTION_PAUSE:
                pause();
                break;
            case RecorderUtils.RECORD_ACTION_RESUME:
                resume();
                break;
            case RecorderUtils.RECORD_ACTION_MARK:
                mark();
                break;
            case RecorderUtils.RECORD_ACTION_CLEAR:
                // The countdown was given up: nothing was recorded yet.
                DelayHelper.active = false;
                finishIfIdle();
                break;
            case RecorderUtils.RECORD_ACTION_DISCARD:
                discard();
                break;
            default:
                finishIfIdle();
        }
        // The system is not asked to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * With a delay set and a screen that runs the countdown, the countdown starts and ends in
     * RECORD_ACTION_START; otherwise recording starts at once.
     */
    private void preStart() {
        // A second PRE_START during a session is ignored.
        if (sessionActive) {
            return;
        }
        DelaySettings delay = DelayHelper.load(this);
        // The countdown is posted only when something subscribes to PendingRecordingEvent; with no
        // subscriber nothing would send START, so capture begins at once.
        if (delay.enabled && delay.delay > 0
                && EventBus.getDefault().hasSubscriberForEvent(PendingRecordingEvent.class)) {
            // Stays true until START or CLEAR resets it.
            DelayHelper.active = true;
            EventBus.getDefault().post(new PendingRecordingEvent(new PendingRecording(delay.delay), true));
            return;
        }
        startCapture();
    }

    private void startCapture() {
        if (sessionActive) {
            return;
        }
        // Without the microphone permission nothing is opened, and the command ends like an idle
        // one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            finishIfIdle();
            return;
        }
        boolean mp3 = RecorderPreference.isMp3(this);
        int sampleRate = RecorderPreference.getSampleRate(this);
        int channelMask = RecorderPreference.getChannel(this);
        // Any mask other than CHANNEL_IN_STEREO is treated as mono.
        int channels = channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // About 50 ms per read, so the waveform and the pause react quickly.
        int bufferSamples = Math.max(sampleRate / 20 * channels, 256);
        AudioRecord record;
        try {
            // The buffer size is in bytes, hence bufferSamples * 2; e.g. 44100 Hz stereo gives
            // 2205 * 2 = 4410 samples, 8820 bytes, unless getMinBufferSize asks for more.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, bufferSamples * 2));
        } catch (RuntimeException e) {
            Log.e(TAG, "AudioRecord", e);
            record = null;
        }
        // A busy or unsupported microphone leaves the record uninitialized, and this is reported
        // as CONFLICT.
        if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
            if (record != null) record.release();
            EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.CONFLICT));
            finishIfIdle();
            return;
        }

        File dir = CategoryUtils.getStorageDir();
        dir.mkdirs();
        // The extension follows the format setting at start, so a setting changed mid-session does
        // not affect this file.
        String path = new File(dir, nextFileName(dir, mp3 ? ".mp3" : ".wav")).getAbsolutePath();
        try {
            // If opening fails, only the recorder has to be released, because nothing else was set
            // up yet.
            writer = mp3 ? new Mp3Writer(path, sampleRate, channels, RecorderPreference.getBitRate(this))
                    : new WavWriter(path, sampleRate, channels);
        } catch (IOException e) {
            Log.e(TAG, "open " + path, e);
            record.release();
            EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.WRITE_ERROR));
            finishIfIdle();
            return;
        }
        // Recording starts only after the writer opened, so on failure the empty file can still be
        // closed and deleted.
        record.startRecording();
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // Another app holds the microphone.
            record.release();
            writer.abort();
            new File(path).delete();
            EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.CONFLICT));
            finishIfIdle();
            return;
        }
        // Assigned only once capture is confirmed; pause, resume and endCapture use this field.
        audioRecord = record;
        int volume = RecorderPreference.getVolume(this);
        // Volume 0 means automatic gain: the platform AGC is attached and captureLoop keeps gain
        // 1.
        if (volume == 0) {
            enableAutomaticGain(record.getAudioSessionId());
        }

        AudioFileItem item = new AudioFileItem(path);
        item.category = CategoryUtils.getCurrentCategoryName(this);
        item.lastModified = System.currentTimeMillis();
        fileRecording = item;
        filePath = path;
        // Each recording gets a fresh synchronized list; a reader that holds the old object keeps
        // the old levels.
        peakLevels = new AmplitudeList();
        // The settings of this recording; crash recovery rebuilds a WAV header from them.
        CategoryUtils.saveCurrentCategory(this, new CategoryItem(item.category, RecorderPreference.getContentType(this),
                channelMask, sampleRate, RecorderPreference.getBitRate(this)));
        // The stored path marks a recording in progress; finishRecording and discard clear it, so
        // a path left after a kill points at an unfinished file.
        RecorderPreference.setFileRecording(this, path);
        // The row exists while recording, so notes can be saved and a killed recording recovered.
        AudioDatabase.getInstance(this).save(item);

        // These must be reset before the thread starts, because endCapture left stopRequested true
        // and the new loop would otherwise exit at once.
        stopRequested = false;
        writeFailed = false;
        sessionActive = true;
        RECORD_STATE = STATE_RECORDING;
        // The lambda captures locals, so the thread keeps its recorder and writer even after
        // endCapture nulls the fields.
        final AudioRecord capture = record;
        final SampleWriter out = writer;
        captureThread = new Thread(() -> captureLoop(capture, out, bufferSamples, volume), "recorder");
        captureThread.start();

        // Any leftover timer is stopped first so that only one counts.
        TimeCounterUtils.stopTimer();
        TimeCounterUtils.timeCounter(this);
        NotificationUtils.showNotification(this);
        // Registered after the session is active, since its listener only pauses a running
        // recording.
        listenToCalls();
        EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.STARTED));
        VoiceAppWidget.updateWidget(this);
    }

    /** prefix_N with the stored counter (the next number to use), or a date stamp. */
    private String nextFileName(File dir, String ext) {
        // The stored counter (at least 1) skips past existing files; e.g. counter 3 with rec_3.wav
        // and rec_4.wav present gives rec_5.wav and stores 6.
        if (RecorderPreference.getIsPrefix(this)) {
            String prefix = RecorderPreference.getPrefixFile(this);
            int count = Math.max(1, RecorderPreference.getCountPrefixFile(this));
            while (new File(dir, prefix + "_" + count + ext).exists()) {
                count++;
            }
            RecorderPreference.setCountPrefixFile(this, count + 1);
            return prefix + "_" + count + ext;
        }
        // A timestamp to the second, in Locale.US so the digits stay ASCII; clashes within one
        // second get _1, _2 and so on.
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        String candidate = name + ext;
        for (int i = 1; new File(dir, candidate).exists(); i++) {
            candidate = name + "_" + i + ext;
        }
        return candidate;
    }

    /**
     * A failure of the effect is only logged, and recording continues without it.
     */
    private void enableAutomaticGain(int sessionId) {
        try {
            if (AutomaticGainControl.isAvailable()) {
                gainControl = AutomaticGainControl.create(sessionId);
                if (gainControl != null) gainControl.setEnabled(true);
            }
        } catch (Throwable e) {
            Log.w(TAG, "automatic gain unavailable", e);
        }
    }

    /** Reads the microphone until stopped; while paused nothing is read, so nothing is written. */
    private void captureLoop(AudioRecord record, SampleWriter out, int bufferSamples, int volume) {
        short[] buffer = new short[bufferSamples];
        // Gain is volume / 5: volume 10 doubles, 5 is unity and 2 gives 0.4; a volume of 0 or less
        // leaves the samples untouched.
        float gain = volume <= 0 ? 1f : volume / 5f;
        while (!stopRequested) {
            // While paused the recorder is stopped, so the loop polls every 10 ms instead of
            // reading.
            if (RECORD_STATE != STATE_RECORDING) {
                sleepQuietly(10);
                continue;
            }
            int n = record.read(buffer, 0, buffer.length);
            if (RECORD_STATE != STATE_RECORDING || stopRequested) {
                // Read while the pause was being applied: that span is left out.
                continue;
            }
            // A negative count is an AudioRecord error code; the loop keeps trying until it is
            // stopped.
            if (n < 0) {
                Log.e(TAG, "read error " + n);
                sleepQuietly(10);
                continue;
            }
            if (n == 0) {
                sleepQuietly(5);
                continue;
            }
            int peak = 0;
            for (int i = 0; i < n; i++) {
                int v = buffer[i];
                if (gain != 1f) {
                    // Clamped as an int before narrowing, so a loud sample saturates instead of
                    // wrapping; e.g. 20000 * 2 = 40000 becomes 32767.
                    v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v * gain)));
                    buffer[i] = (short) v;
                }
                // The peak is taken after gain, so the waveform matches what is written.
                peak = Math.max(peak, Math.abs(v));
            }
            // Math.abs(-32768) is 32768, which maps to exactly 1; min keeps every level at most 1.
            peakLevels.add(Math.min(1f, peak / 32768f));
            try {
                // On a write failure the thread ends; the flag makes endCapture report the file as
                // not finished.
                out.write(buffer, n);
            } catch (IOException e) {
                Log.e(TAG, "write", e);
                writeFailed = true;
                return;
            }
        }
    }

    private void pause() {
        // Only a running, unpaused session can pause; otherwise the command counts as idle.
        if (!sessionActive || RECORD_STATE != STATE_RECORDING) {
            finishIfIdle();
            return;
        }
        // The state flips before stop(), so a read that returns during the stop is dropped by the
        // loop's check after read.
        RECORD_STATE = STATE_PAUSE;
        audioRecord.stop();
        TimeCounterUtils.stopTimer();
        NotificationUtils.updateNotification(this);
        EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.PAUSED));
        VoiceAppWidget.updateWidget(this);
    }

    private void resume() {
        if (!sessionActive || RECORD_STATE != STATE_PAUSE) {
            finishIfIdle();
            return;
        }
        // The recorder restarts before the state flips, so the loop never reads from a stopped
        // recorder.
        audioRecord.startRecording();
        RECORD_STATE = STATE_RECORDING;
        TimeCounterUtils.timeCounter(this);
        NotificationUtils.updateNotification(this);
        EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.RESUMED));
        VoiceAppWidget.updateWidget(this);
    }

    /** A note at the current position, stored with the recording. */
    private void mark() {
        if (!sessionActive || fileRecording == null) {
            finishIfIdle();
            return;
        }
        Bookmark bookmark = new Bookmark();
        // The position is the item's current duration, and the label number is the count plus one,
        // so the third bookmark is numbered 3.
        bookmark.position = fileRecording.duration;
        bookmark.text = getString(R.string.str_note) + " " + (fileRecording.listBookmark.size() + 1);
        fileRecording.listBookmark.add(bookmark);
        // Updated at once, because the row already exists from startCapture.
        AudioDatabase.getInstance(this).update(fileRecording);
        EventBus.getDefault().post(new BookmarkChangedEvent());
    }

    /** Ends capture and closes the file; true when the file was finished. */
    private boolean endCapture() {
        // The order matters: the flags come first so the loop exits, stop() ends a pending read,
        // and the join comes before release so the thread never touches a released recorder or a
        // finished writer.
        stopRequested = true;
        RECORD_STATE = STATE_STOP;
        TimeCounterUtils.stopTimer();
        stopListeningToCalls();
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        if (captureThread != null) {
            try {
                // Waits at most 3 s; after that the resources are released even if the thread
                // still runs.
                captureThread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            captureThread = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        boolean finished = false;
        if (writer != null) {
            try {
                writer.finish();
                finished = true;
            } catch (IOException e) {
                Log.e(TAG, "finish", e);
            }
            writer = null;
        }
        sessionActive = false;
        // True only if finish succeeded and no write ever failed on the capture thread.
        return finished && !writeFailed;
    }

    private void finishRecording() {
        // A failed file still goes to the database and gets the saved events; the only difference
        // is the extra WRITE_ERROR.
        boolean finished = endCapture();
        if (!finished) {
            EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.WRITE_ERROR));
        }
        // The stored path is cleared so that the file is no longer treated as interrupted.
        RecorderPreference.setFileRecording(this, null);
        RecorderUtils.insertNewFileToDatabase(this);
        EventBus.getDefault().post(new FileSavedEvent());
        EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.STOPPED));
        EventBus.getDefault().post(new StorageChangedEvent());
        stopService();
    }

    /** Drops the current take: no file and no row remain. */
    private void discard() {
        if (!sessionActive) {
            finishIfIdle();
            return;
        }
        // The result is ignored because the file is deleted either way.
        endCapture();
        RecorderUtils.deleteFileRecording(this);
        RecorderPreference.setFileRecording(this, null);
        // Cleared only after deleteFileRecording has run.
        fileRecording = null;
        peakLevels = null;
        EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.RESET));
        EventBus.getDefault().post(new StorageChangedEvent());
        stopService();
    }

    /** A command that found no session: recover a left file if any, then leave the foreground. */
    private void finishIfIdle() {
        if (sessionActive) {
            return;
        }
        // When checkFileInterrupt returns false the service stops; when it returns true the
        // service is left running.
        if (!RecorderUtils.checkFileInterrupt(this)) {
            stopService();
        }
    }

    private void stopService() {
        NotificationUtils.stopNotification(this);
        NotificationUtils.release();
        VoiceAppWidget.updateWidget(this);
        stopSelf();
    }

    /** Leaves the foreground and removes the recording notification. */
    public void stopFgr() {
        // With true, stopForeground also removes the notification it was started with.
        stopForeground(true);
        NotificationUtils.hideNotification(this);
    }

    /** With "pause during calls" on (and READ_PHONE_STATE granted), a call pauses the recording. */
    @SuppressWarnings("deprecation")
    private void listenToCalls() {
        if (!RecorderPreference.getPauseDuring(this)
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return;
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // Ringing or off-hook pauses the recording; the return to idle does not resume it.
                if (state != TelephonyManager.CALL_STATE_IDLE && RecorderUtils.isRecording()) {
                    pause();
                }
            }
        };
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @SuppressWarnings("deprecation")
    private void stopListeningToCalls() {
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // Cleared so that a second call does nothing.
        telephonyManager = null;
        phoneListener = null;
    }

    @Override
    public void onDestroy() {
        if (sessionActive) {
            // Killed mid-recording by the system: keep what was written. The path stays in
            // PREF_CUR_FILE_RECORDING, so the next start finishes the file (fixFileInterrupt).
            stopRequested = true;
            RECORD_STATE = STATE_STOP;
            sessionActive = false;
            TimeCounterUtils.stopTimer();
        }
        super.onDestroy();
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** An ArrayList that the capture thread appends to while the UI copies it. */
    private static final class AmplitudeList extends ArrayList<Float> {
        @Override
        public synchronized boolean add(Float value) {
            return super.add(value);
        }

        @Override
        public synchronized Object[] toArray() {
            return super.toArray();
        }
    }

    /**
     * Called from the capture thread with write once per buffer, then finish once at the end, or
     * abort if the recording is dropped before any capture.
     */
    private interface SampleWriter {
        void write(short[] samples, int count) throws IOException;

        void finish() throws IOException;

        void abort();
    }

    /** 16-bit little-endian PCM after 44 bytes left for the header. */
    private static final class WavWriter implements SampleWriter {
        private final String path;
        private final int sampleRate;
        private final int channels;
        private final OutputStream out;
        /**
         * Reused across writes and grown only when a larger count arrives.
         */
        private byte[] bytes = new byte[0];

        WavWriter(String path, int sampleRate, int channels) throws IOException {
            this.path = path;
            this.sampleRate = sampleRate;
            this.channels = channels;
            out = new BufferedOutputStream(new FileOutputStream(path));
            // A zeroed placeholder for the header, overwritten by writeHeader after close.
            out.write(new byte[WavHeaderWriter.HEADER_SIZE]);
        }

        @Override
        public void write(short[] samples, int count) throws IOException {
            if (bytes.length < count * 2) bytes = new byte[count * 2];
            for (int i = 0; i < count; i++) {
                // Low byte first, then high byte: 0x1234 is written as 0x34, 0x12.
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            out.write(bytes, 0, count * 2);
        }

        @Override
        public void finish() throws IOException {
            // Closed before the header is written, so all buffered data is in the file first.
            out.close();
            WavHeaderWriter.writeHeader(new WavHeaderWriter.WavHeader(sampleRate, (short) channels, (short) 16), path);
        }

        @Override
        public void abort() {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** MP3 through jump3r's LAME port, wired as its LameEncoder does, without javax.sound. */
    private static final class Mp3Writer implements SampleWriter {
        private final OutputStream out;
        private final Lame lame;
        private final LameGlobalFlags flags;
        private final int channels;
        /**
         * Reused per write and grown to the largest frame count seen.
         */
        private int[] left = new int[0];
        private int[] right = new int[0];
        private byte[] mp3 = new byte[0];

        Mp3Writer(String path, int sampleRate, int channels, int bitRateKbps) throws IOException {
            this.channels = channels;
            SoundFile.Jump3r modules = new SoundFile.Jump3r();
            lame = modules.lame;
            flags = lame.lame_init();
            flags.num_channels = channels;
            flags.in_samplerate = sampleRate;
            flags.out_samplerate = sampleRate;
            // Stereo input is encoded as joint stereo.
            flags.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
            flags.brate = bitRateKbps;
            flags.quality = 5;
            modules.id3.id3tag_init(flags);
            // No ID3 tag and no VBR tag frame are written; the stream is written straight out and
            // never revisited.
            flags.write_id3tag_automatic = false;
            flags.bWriteVbrTag = false;
            // The parameters are checked before the file is created, so a rejected rate leaves no
            // file behind.
            if (lame.lame_init_params(flags) < 0) {
                throw new IOException("MP3 encoder rejected " + sampleRate + " Hz, " + bitRateKbps + " kbps");
            }
            out = new BufferedOutputStream(new FileOutputStream(path));
        }

        @Override
        public void write(short[] samples, int count) throws IOException {
            // Frames are samples per channel; e.g. 4410 stereo values give 2205 frames.
            int frames = count / channels;
            if (left.length < frames) {
                left = new int[frames];
                right = new int[frames];
            }
            for (int i = 0; i < frames; i++) {
                // Each 16-bit sample is shifted to the top of an int for lame_encode_buffer_int;
                // for mono, channels - 1 is 0, so right copies left.
                left[i] = samples[i * channels] << 16;
                right[i] = samples[i * channels + channels - 1] << 16;
            }
            // The usual LAME output bound of 1.25 × samples + 7200; e.g. 2205 frames need 2756 +
            // 7200 = 9956 bytes.
            int need = frames * 5 / 4 + 7200;
            if (mp3.length < need) mp3 = new byte[need];
            int n = lame.lame_encode_buffer_int(flags, left, right, frames, mp3, 0, mp3.length);
            if (n < 0) throw new IOException("MP3 encoder error " + n);
            out.write(mp3, 0, n);
        }

        @Override
        public void finish() throws IOException {
            // A flush can emit up to 7200 bytes.
            if (mp3.length < 7200) mp3 = new byte[7200];
            int n = lame.lame_encode_flush(flags, mp3, 0, mp3.length);
            if (n > 0) out.write(mp3, 0, n);
            lame.lame_close(flags);
            out.close();
        }

        @Override
        public void abort() {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
