/*
 * Checks the failure branches and the progress listener of SoundFile.load. A name without an
 * extension, or the .m4a extension, returns null. A .wav whose contents are not WAV data throws
 * IOException.
 */
package com.milelia.voice.speech.easymemo.maker;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading recordings for the waveforms and the editor: the failure branches and a cancelled read (the reads: CutEditorTest). */
public class SoundFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void unknownOrMissingExtensionGivesNullAndBadDataThrows() throws Exception {
        assertNull(SoundFile.load(dir.newFile("notes").getPath(), f -> true));
        assertNull(SoundFile.load(dir.newFile("a.m4a").getPath(), f -> true));
        File bad = dir.newFile("bad.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a wave file".getBytes());
        }
        try {
            SoundFile.load(bad.getPath(), f -> true);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void cancelledReadStopsEarly() throws Exception {
        // Three loud seconds are read with a listener that returns false once progress reaches
        // 0.2, which is about 0.6 s. Fewer than 44100 samples means under one second was decoded,
        // so the read stopped early.
        SoundFile part = SoundFile.load(TestAudio.wav(dir.newFile("long.wav"), 8000, 8000, 8000).getPath(), f -> f < 0.2);
        assertTrue(part.getNumFrames() * part.getSamplesPerFrame() < 44100);
    }
}
