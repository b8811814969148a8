/*
 * Builds and shows PlayerService's playback notification. attach must run first, because every
 * method reads the service field. start enters the foreground and sets active; refresh reposts
 * only while active is set; release clears it and removes the notification. pause leaves the
 * foreground without touching active, so refresh still updates the detached notification. Each
 * build creates the channel if missing, reads the playing state and track text, and adds the
 * buttons, leaving only the style to the subclass.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.playback.PlayerService;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;

/**
 * The foreground playback notification of PlayerService: title, "3/10" label, and previous,
 * play/pause, next and close buttons that send the service's command actions. start() puts the
 * service in the foreground, refresh() redraws after a state change, pause() leaves the foreground
 * but keeps the notification, release() removes it. PlatformBridgeV21 adds the media style with the
 * session token; PlatformBridgeLegacy is the plain notification.
 */
public abstract class PlatformBridge {
    /**
     * The same id serves startForeground, notify and cancel, so every refresh replaces the one
     * notification.
     */
    public static final int NOTIFICATION_ID = 334;
    public static final String CHANNEL_ID = "voice_player_playback";

    protected PlayerService service;
    protected boolean active;

    public void attach(PlayerService service) {
        this.service = service;
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        Notification notification = build();
        // From Android 10 the type passed must be among the foreground service types declared for
        // the service, here media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            service.startForeground(NOTIFICATION_ID, notification);
        }
        active = true;
    }

    public void refresh() {
        // Before start or after release nothing is posted, so a late state change cannot bring
        // back a removed notification.
        if (!active) {
            return;
        }
        try {
            // Notifying with the same id replaces the shown notification; setOnlyAlertOnce keeps
            // the update from alerting again.
            NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, build());
        } catch (SecurityException e) {
            // notification permission refused: the service keeps playing without an update
        }
    }

    public void pause() {
        // STOP_FOREGROUND_DETACH, from API 24, leaves the notification shown but no longer tied to
        // the service; below that, stopForeground(false) also keeps it shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_DETACH);
        } else {
            service.stopForeground(false);
        }
    }

    public void release() {
        active = false;
        // True removes the notification tied to the foreground state; cancel also removes one that
        // pause left detached.
        service.stopForeground(true);
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID);
    }

    /** Adds the style of the platform level to the common builder. */
    protected abstract void applyStyle(NotificationCompat.Builder builder);

    /** Playing state, read only once the service has its player and session. */
    protected boolean isPlaying() {
        // Checking the session first makes a service not yet set up report not playing instead of
        // querying its player.
        return service.getMediaSession() != null && service.isPlaying();
    }

    protected Notification build() {
        createChannel();
        boolean playing = isPlaying();
        // Title and label stay empty until the session and current item exist, so an early start
        // still builds a valid notification.
        String title = "";
        String label = "";
        if (service.getMediaSession() != null && service.getCurrentItem() != null) {
            title = service.getTrackTitle();
            label = service.getTrackLabel();
        }
        // Tapping the notification opens the player screen on the running playback.
        Intent open = new Intent(service, FilePlayActivity.class);
        // SINGLE_TOP delivers a tap to an existing top instance of the player screen instead of
        // stacking a second one.
        open.setAction("START_ACTION_SHOW");
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent content = PendingIntent.getActivity(service, 0, open, TimeFormat.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

        // Ongoing only while playing, so a paused notification can be swiped away;
        // VISIBILITY_PUBLIC shows its controls on the lock screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon_noti)
                .setContentTitle(title)
                .setContentText(label)
                .setContentIntent(content)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing);
        // START_APP_PLAY mode leaves out previous and next, giving 2 actions instead of 4. The
        // order (previous, play/pause, next, close) is what PlatformBridgeV21's compact-view
        // indexes refer to.
        boolean single = service.getStartMode() == PlayerService.START_APP_PLAY;
        if (!single) {
            builder.addAction(R.drawable.ic_list_previous, service.getString(R.string.player_action_previous), command(PlayerService.ACTION_REWIND));
        }
        builder.addAction(playing ? R.drawable.ic_pause_24 : R.drawable.ic_play_24,
                service.getString(playing ? R.string.player_action_pause : R.string.player_action_play),
                command(PlayerService.ACTION_TOGGLE_PAUSE));
        if (!single) {
            builder.addAction(R.drawable.ic_list_next, service.getString(R.string.player_action_next), command(PlayerService.ACTION_SKIP));
        }
        builder.addAction(R.drawable.ic_list_close, service.getString(R.string.player_action_close), command(PlayerService.ACTION_QUIT_OR_PAUSE));
        // The style goes last, after all actions, because PlatformBridgeV21 counts the actions
        // already added.
        applyStyle(builder);
        return builder.build();
    }

    /** A PendingIntent that starts the service with one of its command actions. */
    protected PendingIntent command(String action) {
        // The request code comes from the action's hash, giving one PendingIntent per button.
        Intent intent = new Intent(service, PlayerService.class).setAction(action);
        int flags = TimeFormat.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android 8, getForegroundService lets a button tap start the service while the app
        // is in the background, provided the service then calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(service, action.hashCode(), intent, flags);
        }
        return PendingIntent.getService(service, action.hashCode(), intent, flags);
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created only when missing; the null check skips recreating a channel the system
            // already holds with the user's settings.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                // IMPORTANCE_LOW shows the notification without sound.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        service.getString(R.string.player_channel_name), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        }
    }
}
