/*
 * Stands in for a MediaPeriod that does not exist yet: the period is created later from
 * mediaSource, and most calls are then forwarded to it. setMediaSource must run once before
 * createPeriod, and preparation starts in m if the period already exists, or in createPeriod if m
 * came first. A pending seek set through setPendingSeekUs replaces the start position when the
 * period is created or prepared, and for the first track selection at the start position. Calls
 * other than d, p, j and m need the period to exist.
 */
package unnamed;

import java.io.IOException;

public final class MediaPeriodHolder implements MediaPeriod, MediaPeriodCallback {

    private static final long TIME_UNSET = -9223372036854775807L;

    public final MediaPeriodId periodId;
    public final Allocator allocator;
    public final long startPositionUs;
    public MediaPeriodCallback callback;
    public long pendingSeekUs;
    public MediaSource mediaSource;
    public MediaPeriod mediaPeriod;

    public MediaPeriodHolder(MediaPeriodId periodId, Allocator allocator,
                             long startPositionUs) {
        this.periodId = periodId;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        // Starts with no pending seek, so resolvePositionUs returns the start position until
        // setPendingSeekUs is called.
        pendingSeekUs = TIME_UNSET;
    }

    public long getStartPositionUs() {
        return startPositionUs;
    }

    public long getPendingSeekUs() {
        return pendingSeekUs;
    }

    @Override
    public void a(long positionUs) {
        mediaPeriod.a(positionUs);
    }

    @Override
    public long c() {
        return mediaPeriod.c();
    }

    @Override
    public long b() {
        return mediaPeriod.b();
    }

    @Override
    public boolean d(LoadingInfo loadingInfo) {
        // Reports false, rather than failing, before the period exists.
        return mediaPeriod != null && mediaPeriod.d(loadingInfo);
    }

    @Override
    public void e(MediaPeriod mediaPeriod) {
        // Passes this holder, not the inner period, to the stored callback.
        callback.e(this);
    }

    @Override
    public TrackGroupArray f() {
        return mediaPeriod.f();
    }

    @Override
    public long g(long positionUs) {
        return mediaPeriod.g(positionUs);
    }

    @Override
    public long i() {
        return mediaPeriod.i();
    }

    @Override
    public void j() throws IOException {
        // Before the period exists the call falls back to the source, and with neither set it does
        // nothing.
        if (mediaPeriod != null) {
            mediaPeriod.j();
        } else if (mediaSource != null) {
            mediaSource.X();
        }
    }

    @Override
    public long k(long positionUs, SeekParameters seekParameters) {
        return mediaPeriod.k(positionUs, seekParameters);
    }

    @Override
    public void l(long positionUs, boolean toKeyframe) {
        mediaPeriod.l(positionUs, toKeyframe);
    }

    @Override
    public void m(MediaPeriodCallback callback, long positionUs) {
        // The callback is kept so createPeriod can prepare a period created later.
        this.callback = callback;
        if (mediaPeriod != null) {
            mediaPeriod.m(this, resolvePositionUs(startPositionUs));
        }
    }

    @Override
    public boolean p() {
        return mediaPeriod != null && mediaPeriod.p();
    }

    public void setPendingSeekUs(long pendingSeekUs) {
        this.pendingSeekUs = pendingSeekUs;
    }

    public void setMediaSource(MediaSource mediaSource) {
        // A second call fails the state check, so the source can be set only once.
        Checks.checkState(this.mediaSource == null);
        this.mediaSource = mediaSource;
    }

    @Override
    public void n(ContinuableLoader loader) {
        callback.n(this);
    }

    @Override
    public long o(SelectedTrack[] selections, boolean[] mayRetainStreamFlags, SampleStreamHolder[] streams, boolean[] streamResetFlags, long positionUs) {
        long resolvedPositionUs = positionUs;
        // The pending seek is used once: with startPositionUs 0 and pendingSeekUs 5000000, a call
        // at 0 selects at 5000000 and clears it, while a call at 1000 keeps it pending.
        if (pendingSeekUs != TIME_UNSET && positionUs == startPositionUs) {
            resolvedPositionUs = pendingSeekUs;
            pendingSeekUs = TIME_UNSET;
        }

        return mediaPeriod.o(selections, mayRetainStreamFlags, streams,
            streamResetFlags, resolvedPositionUs);
    }

    public long resolvePositionUs(long positionUs) {
        return pendingSeekUs != TIME_UNSET ? pendingSeekUs : positionUs;
    }

    public void createPeriod(MediaPeriodId id) {
        long resolvedPositionUs = resolvePositionUs(startPositionUs);
        mediaPeriod = mediaSource.b(id, allocator, resolvedPositionUs);
        if (callback != null) {
            mediaPeriod.m(this, resolvedPositionUs);
        }
    }

    public void releasePeriod() {
        if (mediaPeriod != null) {
            mediaSource.k(mediaPeriod);
        }
    }

}
