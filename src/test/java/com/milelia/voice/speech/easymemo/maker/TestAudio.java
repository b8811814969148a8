package com.milelia.voice.speech.easymemo.maker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/** Real recordings for tests: 16-bit mono PCM written as WAV, or encoded to MP3 with jump3r. */
public final class TestAudio {
    public static final int RATE = 44100;

    private TestAudio() {
    }

    /** One value per second: the amplitude of a 440 Hz tone in that second (0 = silence). */
    public static byte[] pcm(int... amplitudes) {
        byte[] pcm = new byte[amplitudes.length * RATE * 2];
        for (int i = 0; i < amplitudes.length * RATE; i++) {
            short s = (short) (amplitudes[i / RATE] * Math.sin(2 * Math.PI * 440 * i / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    public static File wav(File file, int... amplitudes) throws IOException {
        byte[] pcm = pcm(amplitudes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("RIFF".getBytes());
            out.write(le(36 + pcm.length));
            out.write("WAVEfmt ".getBytes());
            out.write(le(16));
            out.write(new byte[]{1, 0, 1, 0});
            out.write(le(RATE));
            out.write(le(RATE * 2));
            out.write(new byte[]{2, 0, 16, 0});
            out.write("data".getBytes());
            out.write(le(pcm.length));
            out.write(pcm);
        }
        return file;
    }

    public static File mp3(File file, int... amplitudes) throws IOException {
        byte[] pcm = pcm(amplitudes);
        LameEncoder encoder = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 128,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        for (int off = 0; off < pcm.length; off += encoder.getPCMBufferSize()) {
            int n = encoder.encodeBuffer(pcm, off, Math.min(encoder.getPCMBufferSize(), pcm.length - off), buffer);
            mp3.write(buffer, 0, n);
        }
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp3.toByteArray());
        }
        return file;
    }

    /** Mean frame gain over seconds [from, to) of a loaded file. */
    public static double level(SoundFile sound, double from, double to) {
        double framesPerSecond = (double) sound.getSampleRate() / sound.getSamplesPerFrame();
        int a = (int) Math.round(from * framesPerSecond);
        int b = Math.min(sound.getNumFrames(), (int) Math.round(to * framesPerSecond));
        double sum = 0;
        for (int i = a; i < b; i++) {
            sum += sound.getFrameGains()[i];
        }
        return sum / Math.max(1, b - a);
    }

    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
