/*
 * Walks the samples of one track and reports each sample's size, flags, offset and time, reading
 * either a chunk sample table or, once marked fragmented, the fragment state. The constructor
 * calls setChunk, which sends the track format to the output and resets every index, so
 * markFragmented must follow setChunk or reset to take effect. advance moves to the next sample
 * and, in fragmented mode, through the runs. For encrypted fragments, writeSampleData writes the
 * signal byte, the IV and the subsample layout to the output ahead of the sample data.
 */
package unnamed;

public final class SampleReader {
    public final ByteSink output;
    public ChunkSampleTable chunkState;
    public SampleDefaults trackFragment;
    public final TrackFragmentState fragmentState = new TrackFragmentState();
    public boolean fragmented;
    public int sampleIndex;
    /**
     * In fragmented mode, the current run within the fragment; runIndex counts samples inside that
     * run.
     */
    public int chunkIndex;
    public int runIndex;
    public int sampleSizeIndex;

    public final ParsableBytes writeBuffer = new ParsableBytes();
    public final ParsableBytes headerBuffer = new ParsableBytes(1);
    public final ParsableBytes scratchBuffer = new ParsableBytes();

    public SampleReader(ByteSink output, ChunkSampleTable chunkState, SampleDefaults trackFragment) {
        this.output = output;
        this.chunkState = chunkState;
        this.trackFragment = trackFragment;
        this.setChunk(chunkState, trackFragment);
    }

    public final int getSampleFlags() {
        // A fragmented sample is flagged 1 only when it is a sync frame; bit 30 (value 1073741824)
        // is added whenever the fragment is encrypted.
        int flags = this.fragmented ? (this.fragmentState.syncFrames[this.sampleIndex] ? 1 : 0) : this.chunkState.flags[this.sampleIndex];
        return this.getCurrentTrackEncryption() != null ? flags | 1073741824 : flags;
    }

    public final int getSampleSize() {
        return !this.fragmented ? this.chunkState.sizes[this.sampleIndex] : this.fragmentState.sampleSizes[this.sampleIndex];
    }

    /**
     * Writes the signal byte, the initialization vector and, when needed, the subsample data to the
     * output and returns the number of bytes written.
     */
    public final int writeSampleData(int sampleSize, int clearHeaderSize) {
        // Unencrypted or unfragmented samples get nothing written and a count of 0.
        EncryptionBox encryption = this.getCurrentTrackEncryption();
        if (encryption == null) {
            return 0;
        } else {
            int vectorSize = encryption.ivSize;
            ParsableBytes initVector;
            // A nonzero ivSize reads the IV from the fragment's encryption data; otherwise the
            // track's default IV is wrapped in the scratch buffer and its length becomes the IV
            // size.
            if (vectorSize != 0) {
                initVector = this.fragmentState.encryptionData;
            } else {
                byte[] defaultIv = encryption.defaultIv;
                int sdkInt = AndroidVersion.SDK_INT;
                this.scratchBuffer.wrap(defaultIv, defaultIv.length);
                initVector = this.scratchBuffer;
                vectorSize = defaultIv.length;
            }

            boolean hasSubsamples = this.fragmentState.hasSubsampleEncryption(this.sampleIndex);
            boolean writeSubsamples = true;
            boolean signalSubsamples = false;
            // Subsample data is written when the sample has its own subsample data or a clear
            // header must be described; the high bit of the signal byte follows that choice.
            if (!hasSubsamples) {
                if (clearHeaderSize == 0) {
                    writeSubsamples = false;
                }
            }

            ParsableBytes header = this.headerBuffer;
            if (1 == (writeSubsamples ? 1 : 0)) {
                signalSubsamples = true;
            }

            // High bit marks following subsample data, low bits carry the IV size; an 8-byte IV
            // with subsamples gives 128 | 8 = 136.
            header.getData()[0] = (byte)((signalSubsamples ? 128 : 0) | vectorSize);
            this.headerBuffer.setPosition(0);
            this.output.sampleData(this.headerBuffer, 1, 1);
            this.output.sampleData(initVector, vectorSize, 1);
            if (!writeSubsamples) {
                // Signal byte plus IV only; a 16-byte IV returns 17.
                return vectorSize + 1;
            } else {
                if (!hasSubsamples) {
                    // Builds a single subsample entry: a 2-byte count of 1, a 2-byte clear size
                    // holding clearHeaderSize in its low byte, and the 4-byte sample size as
                    // encrypted bytes. Example: size 1000, header 5 gives 00 01 00 05 00 00 03 E8,
                    // and the return is vectorSize + 9.
                    this.writeBuffer.reset(8);
                    ParsableBytes clearData = this.writeBuffer;
                    byte[] data = clearData.getData();
                    data[0] = 0;
                    data[1] = 1;
                    data[2] = 0;
                    data[3] = (byte)clearHeaderSize;
                    data[4] = (byte)(sampleSize >> 24 & 255);
                    data[5] = (byte)(sampleSize >> 16 & 255);
                    data[6] = (byte)(sampleSize >> 8 & 255);
                    data[7] = (byte)(sampleSize & 255);
                    this.output.sampleData(clearData, 8, 1);
                    return vectorSize + 9;
                } else {
                    int written = vectorSize + 1;
                    ParsableBytes subsampleData = this.fragmentState.encryptionData;
                    // The count is peeked and the position rewound so the copy below includes it;
                    // each entry is 2 clear bytes plus 4 encrypted bytes, so 3 entries take 3 * 6
                    // + 2 = 20 bytes.
                    int subsampleCount = subsampleData.readUnsignedShort();
                    subsampleData.skip(-2);
                    int subsampleDataLength = subsampleCount * 6 + 2;
                    // The clear header is added to the first entry's clear byte count in a copy; a
                    // first entry of 10 clear bytes with a 5-byte header becomes 15.
                    if (clearHeaderSize != 0) {
                        this.writeBuffer.reset(subsampleDataLength);
                        byte[] data = this.writeBuffer.getData();
                        subsampleData.readBytes(data, 0, subsampleDataLength);
                        int clearBytes = clearHeaderSize + ((data[2] & 255) << 8 | data[3] & 255);
                        data[2] = (byte)(clearBytes >> 8 & 255);
                        data[3] = (byte)(clearBytes & 255);
                        subsampleData = this.writeBuffer;
                    }

                    this.output.sampleData(subsampleData, subsampleDataLength, 1);
                    return written + subsampleDataLength;
                }
            }
        }
    }

    public final long getSampleOffset() {
        // In fragmented mode the offset is the data position of the current run, not of the single
        // sample.
        return !this.fragmented ? this.chunkState.offsets[this.sampleIndex] : this.fragmentState.runDataPositions[this.chunkIndex];
    }

    public final long getSampleTimestamp() {
        return !this.fragmented ? this.chunkState.timestamps[this.sampleIndex] : this.fragmentState.sampleTimes[this.sampleIndex];
    }

    /**
     * Only fragments can be encrypted here. A box set on the fragment takes precedence over the
     * track's box for the sample description index, and a box counts only when its encrypted flag
     * is set.
     */
    public final EncryptionBox getCurrentTrackEncryption() {
        if (!this.fragmented) {
            return null;
        } else {
            TrackFragmentState state = this.fragmentState;
            SampleDefaults defaults = state.defaults;
            int sdkInt = AndroidVersion.SDK_INT;
            int descriptionIndex = defaults.descriptionIndex;
            EncryptionBox box = state.encryptionBox;
            if (box == null) {
                box = this.chunkState.track.encryptionBoxFor(descriptionIndex);
            }

            if (box != null) {
                if (box.encrypted) {
                    return box;
                }

                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Sends the new track's format to the output and rewinds to the first sample, leaving
     * fragmented mode.
     */
    public final void setChunk(ChunkSampleTable chunkState, SampleDefaults trackFragment) {
        this.chunkState = chunkState;
        this.trackFragment = trackFragment;
        TrackFormat format = chunkState.track.format;
        this.output.format(format);
        this.reset();
    }

    /**
     * Sets fragmented to true; the value argument is not read.
     */
    public static void markFragmented(SampleReader reader, boolean value) {
        reader.fragmented = true;
    }

    public static boolean isFragmented(SampleReader reader) {
        return reader.fragmented;
    }

    /**
     * Clears the per-fragment run, decode-time and encryption state along with all indexes.
     */
    public final void reset() {
        TrackFragmentState state = this.fragmentState;
        state.runCount = 0;
        state.nextDecodeTime = 0L;
        state.nextDecodeTimeSet = false;
        state.definesEncryption = false;
        state.encryptionDataPending = false;
        state.encryptionBox = null;
        this.sampleIndex = 0;
        this.chunkIndex = 0;
        this.runIndex = 0;
        this.sampleSizeIndex = 0;
        this.fragmented = false;
    }

    /**
     * Returns true while the current run has more samples. With runLengths [3, 2], the third call
     * finishes run 0, moves chunkIndex to 1 and returns false. Unfragmented readers always return
     * false.
     */
    public final boolean advance() {
        ++this.sampleIndex;
        if (!this.fragmented) {
            return false;
        } else {
            int run = this.runIndex + 1;
            this.runIndex = run;
            int[] runLengths = this.fragmentState.runLengths;
            int chunk = this.chunkIndex;
            if (run == runLengths[chunk]) {
                this.chunkIndex = chunk + 1;
                this.runIndex = 0;
                return false;
            } else {
                return true;
            }
        }
    }
}
