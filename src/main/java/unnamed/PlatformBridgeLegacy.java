/*
 * Below Android 8, priority sets how prominent a notification is; LOW keeps it quiet and low in
 * the shade.
 */
package unnamed;

import androidx.core.app.NotificationCompat;

/** The playback notification below API 21: the plain builder with its action buttons. */
public class PlatformBridgeLegacy extends PlatformBridge {
    @Override
    protected void applyStyle(NotificationCompat.Builder builder) {
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
    }
}
