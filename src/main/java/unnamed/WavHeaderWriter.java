/*
 * Builds a PCM WAV header in a byte array from the sample format and the file's current length,
 * then overwrites the file's first 44 bytes with it. writeHeader is the only entry point, and the
 * put helpers fill the array little-endian. The data size is the file length minus 44, so the call
 * is only right once all PCM data has been written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes the 44-byte RIFF/WAVE header in place at the start of a file whose PCM data follows it.
 * The sizes come from the file's length, so the recorder leaves 44 bytes at the start and this
 * fills them when the file is finished, also for a file a killed recording left behind.
 */
public class WavHeaderWriter {
    public static final int HEADER_SIZE = 44;

    public static class WavHeader {
        public final int sampleRate;
        public final short channels;
        public final short bitsPerSample;

        public WavHeader(int sampleRate, short channels, short bitsPerSample) {
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitsPerSample = bitsPerSample;
        }
    }

    public static void writeHeader(WavHeader header, String path) throws IOException {
        File file = new File(path);
        if (file.length() < HEADER_SIZE) {
            throw new IOException("no room for a WAV header: " + path);
        }
        // Example: a 60,044-byte file gives dataSize 60,000, and the RIFF size at offset 4 becomes
        // 60,036.
        long dataSize = file.length() - HEADER_SIZE;
        // Bytes per frame: 2 channels at 16 bits gives 2 × 16 / 8 = 4, so at 44,100 Hz the byte
        // rate at offset 28 is 44,100 × 4 = 176,400.
        int blockAlign = header.channels * header.bitsPerSample / 8;
        byte[] b = new byte[HEADER_SIZE];
        putAscii(b, 0, "RIFF");
        putInt(b, 4, (int) (dataSize + 36));
        putAscii(b, 8, "WAVE");
        putAscii(b, 12, "fmt ");
        // 16 is the length of the PCM fmt chunk, and format code 1 at offset 20 marks uncompressed
        // PCM.
        putInt(b, 16, 16);
        putShort(b, 20, (short) 1);
        putShort(b, 22, header.channels);
        putInt(b, 24, header.sampleRate);
        putInt(b, 28, header.sampleRate * blockAlign);
        putShort(b, 32, (short) blockAlign);
        putShort(b, 34, header.bitsPerSample);
        putAscii(b, 36, "data");
        putInt(b, 40, (int) dataSize);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(b);
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        // Copies exactly four characters, one byte each; every tag passed in has four characters.
        for (int i = 0; i < 4; i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        // The lowest byte goes first, which is the little-endian order RIFF uses.
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    private static void putShort(byte[] b, int at, short v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
