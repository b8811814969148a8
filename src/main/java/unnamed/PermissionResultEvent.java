/*
 * Carries a permission answer. The one-argument constructor fills both arrays empty, so receivers
 * can loop over them without a null check. The arrays are stored as given.
 */
package unnamed;

/** A permission request answered to the host activity (NavigationActivity.onRequestPermissionsResult). */
public class PermissionResultEvent {
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultEvent(int requestCode) {
        this(requestCode, new String[0], new int[0]);
    }

    public PermissionResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
