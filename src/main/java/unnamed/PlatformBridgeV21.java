/*
 * Adds MediaStyle, linked to the session token when a session exists, and picks which buttons stay
 * visible when the notification is collapsed.
 */
package unnamed;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

/** The playback notification with the media style and the service's session token (API 21+). */
public class PlatformBridgeV21 extends PlatformBridge {
    @Override
    protected void applyStyle(NotificationCompat.Builder builder) {
        MediaStyle style = new MediaStyle();
        if (service.getMediaSession() != null) {
            style.setMediaSession(service.getMediaSession().getSessionToken());
        }
        int actions = builder.mActions.size();
        // Indexes follow the order build() added the actions. With 4 (previous, play/pause, next,
        // close) the first three show; with 2 (play/pause, close) both show.
        style.setShowActionsInCompactView(actions >= 3 ? new int[]{0, 1, 2} : actions == 2 ? new int[]{0, 1} : new int[]{0});
        builder.setStyle(style);
    }
}
