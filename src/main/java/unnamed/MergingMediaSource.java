/*
 * Merges several child media sources into one by preparing every child and collecting each child's
 * timeline. All children must report the same period count. Once the last child has reported, the
 * first child's timeline is published. Each period this source creates holds one child period per
 * source at the same period index, wrapped in a MergedMediaPeriod. pendingSources, periodCount,
 * mergeError and timelines are shared by the callbacks, and releaseInternal resets them so the
 * source can be prepared again.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MergingMediaSource extends BaseMediaSource2 {
    /**
     * Returned by getMetadata when the source was built with no children.
     */
    public static final MediaMetadata PLACEHOLDER_TIMELINE;

    static {
        MetadataBuilder builder = new MetadataBuilder();
        builder.setId("MergingMediaSource");
        PLACEHOLDER_TIMELINE = builder.build();
    }

    public final PeriodFactory periodFactory;
    public final MediaSource[] sources;
    public final Timeline[] timelines;
    /**
     * Children whose timeline has not yet arrived; the merged timeline is refreshed only when this
     * list empties.
     */
    public final ArrayList pendingSources;
    public final Cache cache;
    public MergeError mergeError;
    public long[][] periodOffsets;
    public final Map periodMap;
    /**
     * Set to -1 until the first child timeline arrives, then holds the period count every later
     * child must match.
     */
    public int periodCount;

    public MergingMediaSource(boolean adjustPeriodTimes, boolean clipTimelines, MediaSource... sources) {
        super();
        this.sources = sources;
        this.periodFactory = new PeriodFactory();
        this.pendingSources = new ArrayList(Arrays.asList(sources));
        this.periodCount = -1;
        this.timelines = new Timeline[sources.length];
        this.periodOffsets = new long[0][];
        this.periodMap = new HashMap();
        this.cache = CacheBuilder.initialKeys(8).initialValues(2).build();
    }

    @Override
    public final MediaPeriodId mapChildPeriodId(Object uid, MediaPeriodId id) {
        int index = (Integer) uid;
        // Only child index 0 passes its period id through unchanged; ids from every other child
        // map to null.
        return index == 0 ? id : null;
    }

    @Override
    public final void maybeThrowError() {
        try {
            if (this.mergeError != null) {
                // A period-count mismatch is reported ahead of any error from the children.
                throw this.mergeError;
            }
            super.maybeThrowError();
        } catch (Throwable t) {
            // rethrow lets any Throwable, checked or not, escape this method without a throws
            // clause.
            throw rethrow(t);
        }
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId period, final Allocator allocator, long positionUs) {
        Timeline tl = this.timelines[0];
        int count = this.sources.length;
        MediaPeriod[] periods = new MediaPeriod[count];
        // The period index is looked up in the first timeline and reused in every child's
        // timeline, which works because all period counts match.
        int pId = tl.indexOf(period.uid);
        for(int i = 0; i < count; ++i) {
            MediaPeriodId periodId = period.withUid(this.timelines[i].uidAt(pId));
            // Each child starts at the requested position minus that child's offset for this
            // period.
            periods[i] = this.sources[i].createPeriod(periodId, allocator, positionUs - this.periodOffsets[pId][i]);
        }
        PeriodFactory factory = this.periodFactory;
        long[] offsets = this.periodOffsets[pId];
        return new MergedMediaPeriod(factory, offsets, periods);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MergedMediaPeriod merged = (MergedMediaPeriod) mediaPeriod;
        int i = 0;

        while(i < this.sources.length) {
            MediaSource source = this.sources[i];
            // Every child releases its period from the same slot, which createPeriod filled in the
            // same order.
            source.releasePeriod(merged.getPeriod(i));
            ++i;
        }

    }

    @Override
    public final void prepareInternal(MediaSourceParams mp) {
        super.prepareInternal(mp);
        int i = 0;

        while(i < this.sources.length) {
            int index = i;
            MediaSource source = this.sources[index];
            // The child's index is its key, and onChildTimeline reads that key back as the index
            // into timelines.
            this.prepareChild(index, source);
            ++i;
        }

    }

    @Override
    public final void releaseInternal() {
        super.releaseInternal();
        Arrays.fill(this.timelines, null);
        this.periodCount = -1;
        this.mergeError = null;
        this.pendingSources.clear();
        // Every child is pending again, so a new prepare waits for all timelines before
        // refreshing.
        Collections.addAll(pendingSources, this.sources);
    }

    @Override
    public final void onChildTimeline(Object key, MediaSource ms, Timeline tl) {
        int count;
        // After a mismatch has been recorded, later timelines are ignored and no refresh happens.
        if (this.mergeError == null) {
            if (this.periodCount == -1) {
                count = tl.getPeriodCount();
                this.periodCount = count;
            } else {
                count = tl.getPeriodCount();
                int prev = this.periodCount;
                if (count != prev) {
                    // Example: if the first child reports 3 periods and the second reports 2, the
                    // error is set and the second timeline is not stored.
                    this.mergeError = new MergeError(0);
                    return;
                }

                count = prev;
            }

            if (this.periodOffsets.length == 0) {
                int numTimelines = this.timelines.length;
                // Allocated once, with one row per period and one column per child, for example 3
                // periods and 2 children give a 3×2 array.
                long[][] offsets = (long[][]) Array.newInstance(long.class, count, numTimelines);
                this.periodOffsets = offsets;
            }

            this.pendingSources.remove(ms);
            int index = (Integer) key;
            this.timelines[index] = tl;
            if (this.pendingSources.isEmpty()) {
                // The merged source publishes the first child's timeline only after the last child
                // has reported.
                super.refreshTimeline(timelines[0]);
            }

        }
    }

    @Override
    public final void updateMetadata(MediaMetadata metadata) {
        // Metadata updates are forwarded only to the first child.
        this.sources[0].updateMetadata(metadata);
    }

    @Override
    public final MediaMetadata getMetadata() {
        MediaSource[] sources = this.sources;
        return sources.length > 0 ? sources[0].getMetadata() : PLACEHOLDER_TIMELINE;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
