/*
 * Performs a binary search over a media input for the byte position of a target timestamp.
 * startSearch creates a SearchState bounded by the seek map's floor and ceiling. search then moves
 * to each guessed position, has the TimestampSeeker classify the data there, and raises the floor
 * or lowers the ceiling until the range fits within seekThreshold or a direct hit is reported. A
 * return of 0 means the input is already at the wanted position; a return of 1 means the caller
 * must reposition to output.position and call search again.
 */
package unnamed;

public class BinarySeeker {
    public SearchState currentSearch;
    public final TimestampSeeker positionReader;
    public final int seekThreshold;
    public final BinarySeekMap seekMap;

    public BinarySeeker(TimestampConverter timestampSearcher, TimestampSeeker positionReader, long duration, long ignoredValue, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, int seekThreshold) {
        this.positionReader = positionReader;
        this.seekThreshold = seekThreshold;
        this.seekMap = new BinarySeekMap(timestampSearcher, duration, 0L, floorTime, ceilingTime, floorPosition, ceilingPosition);
    }

    public static final boolean maybeSkipTo(MediaInput input, long position) {
        long length = position - input.getPosition();
        // Only forward moves of at most 262144 bytes are done by skipping in place. A backward
        // move or a longer jump returns false, so the caller has to reposition.
        if (length < 0 || length > 262144) {
            return false;
        }
        ((DefaultMediaInput) input).skipFully((int) length, false);
        return true;
    }

    /**
     * Returns 0 when no repositioning is needed. Otherwise it writes the target into output and
     * returns 1.
     */
    public static final int setSearchResult(MediaInput input, long position, SeekPosition output) {
        if (position == input.getPosition()) {
            return 0;
        }
        output.position = position;
        return 1;
    }

    public final SeekIndex getSeekMap() {
        return this.seekMap;
    }

    public final void startSearch(long targetTimestamp) {
        SearchState search = this.currentSearch;
        // Calling again with the same target keeps the existing state, so the narrowing already
        // done is not lost.
        if (search == null || SearchState.getSeekTime(search) != targetTimestamp) {
            this.currentSearch = new SearchState(targetTimestamp, seekMap.timeToTarget(targetTimestamp), 0L, BinarySeekMap.getFloorTime(this.seekMap), BinarySeekMap.getCeilingTime(this.seekMap), BinarySeekMap.getFloorPosition(this.seekMap), BinarySeekMap.getCeilingPosition(this.seekMap));
        }
    }

    public final boolean isSearching() {
        return this.currentSearch != null;
    }

    public final int search(MediaInput input, SeekPosition output) {
        while (true) {
            SearchState search = this.currentSearch;
            Checks.checkNotNull(search);
            long firstSyncPosition = SearchState.getFloorPosition(search);
            long searchRange = SearchState.getCeilingPosition(search) - firstSyncPosition;
            int seekThreshold = this.seekThreshold;
            long position = SearchState.getNextSearchPosition(search);
            // Once the range is small enough, the search ends at the floor. For example, with
            // floor 1000, ceiling 1500 and threshold 1000, the range is 500, so the result is a
            // seek to 1000.
            if (searchRange <= seekThreshold) {
                resetSearch(false, firstSyncPosition);
                return setSearchResult(input, firstSyncPosition, output);
            }
            // If the guess cannot be reached by skipping, the caller repositions. On the next call
            // the input is already there, so the skip length is 0 and the search continues.
            if (!maybeSkipTo(input, position)) {
                return setSearchResult(input, position, output);
            }
            input.resetPeekPosition();
            TimestampSearchResult outputFrameHolder = this.positionReader.searchForTimestamp(input, SearchState.getTargetTimestamp(search));
            int inputPosition = TimestampSearchResult.getType(outputFrameHolder);
            // A result type of -3 ends the search at the guessed position, -2 raises the floor,
            // and -1 lowers the ceiling. Any other type is taken as the final position.
            if (inputPosition == -3) {
                resetSearch(false, position);
                return setSearchResult(input, position, output);
            }
            if (inputPosition == -2) {
                SearchState.updateFloor(search, TimestampSearchResult.getTimestamp(outputFrameHolder), TimestampSearchResult.getPosition(outputFrameHolder));
            } else if (inputPosition != -1) {
                // Skipping to the found position when it is close enough lets setSearchResult
                // return 0 instead of asking for a seek.
                maybeSkipTo(input, TimestampSearchResult.getPosition(outputFrameHolder));
                resetSearch(true, TimestampSearchResult.getPosition(outputFrameHolder));
                return setSearchResult(input, TimestampSearchResult.getPosition(outputFrameHolder), output);
            } else {
                SearchState.updateCeiling(search, TimestampSearchResult.getTimestamp(outputFrameHolder), TimestampSearchResult.getPosition(outputFrameHolder));
            }
        }
    }

    public final void resetSearch(boolean finished, long resetPosition) {
        // Clearing the state makes isSearching false, and the reader is told that the seek has
        // finished.
        this.currentSearch = null;
        this.positionReader.onSeekFinished();
    }
}
