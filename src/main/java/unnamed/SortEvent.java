package unnamed;

/** Sort chosen on a page of the tabbed list (type = page: 0 files, 2 playlists). */
public class SortEvent {
    public final int type;
    public final int sortType;
    public final boolean ascending;

    public SortEvent(int type, int sortType, boolean ascending) {
        this.type = type;
        this.sortType = sortType;
        this.ascending = ascending;
    }
}
