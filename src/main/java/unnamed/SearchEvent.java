package unnamed;

/** Search text typed on a page of the tabbed list (type 1 groups, 2 playlists). */
public class SearchEvent {
    public final int type;
    public final String query;

    public SearchEvent(int type, String query) {
        this.type = type;
        this.query = query;
    }
}
