package unnamed;

import com.google.android.gms.internal.ads.zzcb;

import java.util.Arrays;

/**
 * Metadata utilities: peeks {@link zzcb} instances from an input and parses
 * seek tables.
 */
public final class MetadataParsers {

    /**
     * Peeks metadata from the input.
     *
     * @param input the input to read metadata from.
     * @param ignoreRestrictedFrames when {@code true}, no filter is passed to the peeker;
     *                               when {@code false}, {@link MetadataFilters#DEFAULT} is used.
     * @return the peeked {@link zzcb}, or null if nothing was read or it has no entries.
     */
    public static zzcb parseMetadata(MediaInput input, boolean ignoreRestrictedFrames) {
        MetadataFilter framePredicate = ignoreRestrictedFrames ? null : MetadataFilters.DEFAULT;
        zzcb parsed = new MetadataPeeker()
                .peek(input, framePredicate);

        // A result whose a() is zero is returned as null, the same as when nothing was peeked.
        return (parsed != null && parsed.a() != 0) ? parsed : null;
    }

    /**
     * Parses a seek table from the {@code input}'s current position.
     * <p>
     * The {@code input}'s position is updated to the end of the seek table block.
     *
     * @param input The data containing the seek table.
     * @return The parsed {@link SeekTable}.
     */
    public static SeekTable readSeekTable(ParsableBytes input) {
        long lastConsumedPosition;
        int seekTableSize;
        // Skip the first byte so the block size is read next.
        input.skipBytes(1);
        seekTableSize = input.readUnsignedInt24();
        // This is the position just after the 24-bit size field, where the block's entries start.
        lastConsumedPosition = input.getPosition();

        long secondLastConsumedPosition = lastConsumedPosition;
        // From here this variable holds the block size, so start plus size is the block's end.
        lastConsumedPosition = seekTableSize;
        // Each entry takes 18 bytes.
        int entryCount = seekTableSize / 18;
        long[] incompleteTimesUs = new long[entryCount];
        long[] incompleteByteOffsets = new long[entryCount];

        int i;
        for (i = 0; i < entryCount; i++) {
            long frameTimeUs = input.readLong();

            // A value of -1 ends the table; keep what was parsed so far.
            if (frameTimeUs == -1) {
                incompleteTimesUs = Arrays.copyOf(incompleteTimesUs, i);
                incompleteByteOffsets = Arrays.copyOf(incompleteByteOffsets, i);
                break;
            }

            incompleteTimesUs[i] = frameTimeUs;
            incompleteByteOffsets[i] = input.readLong();

            // Skip the remaining two bytes of the entry.
            input.skipBytes(2);
        }

        // Skips to the block end however the loop stopped: after a -1 marker, or with bytes left
        // over when the size is not a multiple of 18. Example: start 4 and size 40 give 2 entries
        // (36 bytes) ending at 40, so 4 more bytes are skipped to reach 44.
        input.skipBytes((int) ((secondLastConsumedPosition + lastConsumedPosition) - input.getPosition()));
        return new SeekTable(incompleteTimesUs, incompleteByteOffsets);
    }
}
