/*
 * Sets up a BaseMediaSource with a DefaultLoader and a FixedRateExtractor built from the bitrate
 * and seek parameters.
 */
package unnamed;

public final class FixedRateMediaSource extends BaseMediaSource {
    public FixedRateMediaSource(SeekParams params, long startUs, long durationUs, int fixedBitrateKbps, int chunkSizeBytes) {
        super(new DefaultLoader(), new FixedRateExtractor(fixedBitrateKbps, params, 188 * 600), startUs, 0L, startUs + 1L, 0L, durationUs, 188L, 940);
    }
}
