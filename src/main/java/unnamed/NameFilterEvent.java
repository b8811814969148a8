package unnamed;

/** Name filter of a page of the tabbed list (page 0 = files). */
public class NameFilterEvent {
    public final int page;
    public final String name;

    public NameFilterEvent(int page, String name) {
        this.page = page;
        this.name = name;
    }
}
