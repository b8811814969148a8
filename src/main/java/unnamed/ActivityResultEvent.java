/*
 * An immutable holder that passes the three onActivityResult arguments as one object; data may be
 * null, as the platform allows.
 */
package unnamed;

/** An activity result of the host activity, passed on to its pages (NavigationActivity.onActivityResult). */
public class ActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    public final android.content.Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, android.content.Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
