/*
 * Gives Robolectric tests a sample source for AudioRecord, a loop that hands intents queued for
 * RecorderService to a live service controller, and helpers for reading WAV bytes. setUp must run
 * before each test and tearDown after it. setUp resets RecorderService's static fields and
 * installs a new Mic. deliver creates or reuses the service, kill drops it together with the
 * static state, and speak and waitOneSecond poll until the recorder thread has caught up.
 */
package com.android.misoundrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.milelia.voice.speech.easymemo.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DelayHelper;

/**
 * Test harness: a microphone fed by the test (ShadowAudioRecord), the system's part of starting
 * RecorderService for the intents the app sends, and a reset of the app's static state.
 */
public final class RecorderHarness {
    private RecorderHarness() {
    }

    /** A microphone: samples pushed while it is not capturing are lost, as with a real one. */
    public static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Pushed samples wait here until the recorder reads them; push and read run on different
         * threads, so both hold this object's lock.
         */
        private final ArrayDeque<Short> queue = new ArrayDeque<>();
        /**
         * Set by the source provider whenever the app creates an AudioRecord.
         */
        volatile AudioRecord record;
        /**
         * Counts only reads that returned data; speak compares it with the number of peak levels.
         */
        volatile int reads;

        public synchronized void push(short[] samples) {
            // Samples are also dropped before the app has created any AudioRecord, when record is
            // still null.
            if (record == null || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return;
            for (short s : samples) queue.add(s);
        }

        @Override
        public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // Never waits, whatever blocking says: it returns up to size samples, and fewer or
            // zero once the queue runs dry, for example 256 and then 44 from a queue of 300 with
            // size 256.
            int n = 0;
            while (n < size && !queue.isEmpty()) data[offset + n++] = queue.poll();
            if (n > 0) reads++;
            return n;
        }

        synchronized boolean drained() {
            return queue.isEmpty();
        }
    }

    /**
     * Public so tests can push samples; a new one replaces it on every setUp.
     */
    public static Mic mic;
    /**
     * Null until the first deliver and again after kill; startId keeps counting up across
     * deliveries.
     */
    private static ServiceController<RecorderService> service;
    private static int startId;

    public static Application setUp() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestSupport.reset();
        // Static fields outlive a test inside one JVM, so each one the recorder uses is reset
        // here.
        RecorderService.RECORD_STATE = RecorderService.STATE_STOP;
        RecorderService.fileRecording = null;
        RecorderService.peakLevels = null;
        DelayHelper.active = false;
        TimeCounterUtils.stopTimer();
        service = null;
        // Free space on the card: 200 MB in 4 kB blocks, so the space check lets recording start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 51200, 51200);
        mic = new Mic();
        // Called for every AudioRecord the app creates; the mic keeps the latest one for its
        // recording-state check.
        ShadowAudioRecord.setSourceProvider(r -> {
            mic.record = r;
            return mic;
        });
        return app;
    }

    public static void tearDown() {
        // A recording left running is discarded, and deliver passes that intent on, so the next
        // test starts with the recorder stopped.
        if (service != null && RecorderService.isRecording()) {
            RecorderUtils.discardRecording(service.get());
            deliver();
        }
        TimeCounterUtils.stopTimer();
        // Removes this mic so that later tests do not read from it.
        ShadowAudioRecord.clearSource();
    }

    /** A tap on a Record page button, then the service gets the intents it sent. */
    public static void tap(View page, int id) {
        TestSupport.tap(page.findViewById(id));
        deliver();
    }

    /** Plays the system: each intent sent to RecorderService reaches the running instance. */
    public static void deliver() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Idling first lets posted work send its start intents before the queue is read.
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are taken off the queue and dropped.
            if (!RecorderService.class.getName().equals(intent.getComponent().getClassName())) continue;
            // A new instance is built when none exists or the last one stopped itself, as the
            // system would do.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(RecorderService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            idle();
        }
    }

    /** The system ends the running service, and the process with its static state. */
    public static void kill() {
        // Only valid after a deliver has created the service; otherwise service is null.
        service.destroy();
        service = null;
        RecorderService.RECORD_STATE = RecorderService.STATE_STOP;
        RecorderService.fileRecording = null;
        RecorderService.peakLevels = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pushes samples and waits until the recorder has written all of them. */
    public static void speak(short[] samples) throws Exception {
        mic.push(samples);
        // An empty queue alone is not enough: the wait also needs one peakLevels entry per
        // successful read, taken as the sign that the recorder has handled every buffer it got.
        TestSupport.waitFor(() -> mic.drained() && RecorderService.peakLevels != null && RecorderService.peakLevels.size() == mic.reads);
    }

    public static short[] tone(int count, int seed) {
        short[] samples = new short[count];
        // A sine stepping 0.05 rad per sample with amplitude 8000, shifted by seed so that takes
        // differ; for i = 0 and seed 9 this gives sin(0.45) × 8000 + 9 ≈ 3489.
        for (int i = 0; i < count; i++) samples[i] = (short) (Math.sin((i + seed) * 0.05) * 8000 + seed);
        return samples;
    }

    /** The timer counts real time; the Save button accepts recordings of a second or more. */
    public static void waitOneSecond() throws Exception {
        TestSupport.waitFor(() -> RecorderService.fileRecording != null && RecorderService.fileRecording.duration >= 1000);
    }

    public static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** The file once the group tag written after saving (a background write) has settled. */
    public static byte[] settledBytes(String path) throws Exception {
        byte[] last = bytes(path);
        // Polls up to 20 times, 50 ms apart, and returns once two reads match after at least four
        // polls; otherwise it returns the last read after about a second.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            byte[] now = bytes(path);
            if (java.util.Arrays.equals(now, last) && i > 2) return now;
            last = now;
        }
        return last;
    }

    /** 16-bit little-endian samples of a byte range. */
    public static short[] pcm(byte[] b, int from, int to) {
        short[] samples = new short[(to - from) / 2];
        // The low byte is masked and the high byte keeps its sign, so bytes 0x18, 0xFC give 0xFC18
        // = -1000.
        for (int i = 0; i < samples.length; i++) samples[i] = (short) ((b[from + 2 * i] & 0xff) | (b[from + 2 * i + 1] << 8));
        return samples;
    }

    public static int le32(byte[] b, int at) {
        // Every byte is masked so that none sign-extends; bytes 44 AC 00 00 give 44,100.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    public static int le16(byte[] b, int at) {
        // Returns 0 to 65,535; it never returns a negative value.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }
}
