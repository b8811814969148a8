/*
 * Builds, posts and updates the notification that keeps the recording service in the foreground,
 * and clears the cached notification state on release. showNotification makes a fresh builder,
 * creates the channel, picks a visible or minimal notification from the hide preference, posts it
 * and promotes the service with startForeground under NOTIFICATION_ID. updateNotification then
 * reuses the builder that showNotification stored to refresh the time and status text. release
 * drops the cached notification, builder and remote views, so updateNotification does nothing
 * until showNotification runs again. startFgr is a lighter path that starts the foreground state
 * on a separate minimum-importance channel.
 */
package com.android.misoundrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.milelia.voice.speech.easymemo.NavigationActivity;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.widget.VoiceAppWidget;

import unnamed.DeviceCompat;

public class NotificationUtils {
    /**
     * Must match the channel that createWorkingChannel registers, because the builder in
     * showNotification posts on this ID.
     */
    public static final String CHANNEL_ID_NEW = "id_chanel_memo_recorder";

    /**
     * Posting, startForeground and cancel all use this one ID, so each call replaces the same
     * notification in place.
     */
    public static final int NOTIFICATION_ID = 333;
    public static final int NOTIFICATION_ID_STOP = 666;

    /**
     * State shared by all static methods: showNotification fills mBuilder and mNotification,
     * updateNotification reads mBuilder, and release clears all three.
     */
    private static Notification mNotification;
    private static NotificationCompat.Builder mBuilder;
    private static RemoteViews mRemoteView;

    /**
     * Below Android S the flags are 0. On S and above the intent is immutable and updates a
     * matching pending intent. Request code 0 with the same target activity means repeated calls
     * resolve to one pending intent.
     */
    public static PendingIntent createPendingIntent(Context context) {
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return PendingIntent.getActivity(
                context,
                0,
                new Intent(context.getApplicationContext(), NavigationActivity.class),
                flag
        );
    }

    /**
     * Below Android O nothing happens, because channels only exist from O. The channel uses
     * default importance but has its sound and lights turned off.
     */
    public static void createWorkingChannel(RecorderService context) {
        Context mContext = context.getApplicationContext();
        if (mContext == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NEW,
                    mContext.getString(R.string.notification_recording),
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Passing null sound and null attributes makes the channel silent, so posts and
            // updates during a recording make no noise.
            channel.setSound(null, null);
            channel.enableLights(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channel.setAllowBubbles(false);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Cancels only NOTIFICATION_ID, and does nothing when context is null.
     */
    public static void hideNotification(Context context) {
        if (context == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Fills the cached RemoteViews with the current duration and status text. It wires the record
     * button to stop while recording, and to pre-start otherwise.
     */
    private static RemoteViews initRemote(RecorderService context) {
        Context mContext = context.getApplicationContext();

        ComponentName serviceComponent = new ComponentName(mContext, RecorderService.class);
        if (mRemoteView == null) {
            mRemoteView = new RemoteViews(mContext.getPackageName(), R.layout.remote_notification);
        }

        mRemoteView.setTextViewText(R.id.tv_time_recording, RecorderUtils.getCurDurationWidget());
        mRemoteView.setTextViewText(R.id.tv_status, mContext.getString(RecorderUtils.isRecording() ? R.string.notification_recording : R.string.pause));

        mRemoteView.setOnClickPendingIntent(R.id.iv_record, VoiceAppWidget.getActionIntent(
                mContext,
                serviceComponent,
                RecorderService.isRecording() ? RecorderUtils.RECORD_ACTION_STOP : RecorderUtils.RECORD_ACTION_PRE_START));
        // When the service is not recording, the mark and pause/resume buttons get a null pending
        // intent, so tapping them does nothing.
        mRemoteView.setOnClickPendingIntent(R.id.iv_mark, RecorderService.isRecording() ? VoiceAppWidget.getActionIntent(
                mContext,
                serviceComponent, RecorderUtils.RECORD_ACTION_MARK) : null);

        // While recording, this button resumes if the recorder is paused and pauses it otherwise.
        mRemoteView.setOnClickPendingIntent(R.id.iv_save, RecorderService.isRecording() ? VoiceAppWidget.getActionIntent(
                mContext,
                serviceComponent,
                RecorderUtils.isPause() ? RecorderUtils.RECORD_ACTION_RESUME : RecorderUtils.RECORD_ACTION_PAUSE) : null);

        // Icons are tinted black in day mode. In night mode the filter is Color.TRANSPARENT.
        int mColorIcon = Color.BLACK;
        if ((mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            mColorIcon = Color.TRANSPARENT;
        }

        //Change color icon accord Theme
        mRemoteView.setInt(R.id.iv_record, "setColorFilter", mColorIcon);
        mRemoteView.setInt(R.id.iv_mark, "setColorFilter", mColorIcon);
        mRemoteView.setInt(R.id.iv_save, "setColorFilter", mColorIcon);

        return mRemoteView;
    }

    public static void release() {
        mNotification = null;
        mBuilder = null;
        mRemoteView = null;
    }

    /**
     * Order matters here. The builder and channel are set up first, the notification is posted,
     * and then startForeground promotes the service under the same ID and notification.
     */
    public static void showNotification(RecorderService context) {
        Context mContext = context.getApplicationContext();
        if (mContext == null)
            return;

        PendingIntent mainIntent = createPendingIntent(mContext);
        mBuilder = new NotificationCompat.Builder(
                mContext,
                CHANNEL_ID_NEW
        );

        // Both paths post on this channel, so it is created before either.
        createWorkingChannel(context);
        // The minimal notification is used only when the user chose to hide it and the device
        // check does not require a visible one; otherwise the full ongoing notification is built.
        if (RecorderPreference.getHideNotification(mContext) && !DeviceCompat.requiresVisibleNotification()) {
            // On exactly API 26 a bare Notification is used. Other versions build a
            // minimum-priority notification with a transparent small icon.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                mNotification = new Notification();
            } else {
                mNotification = mBuilder.setContentIntent(mainIntent)
                        .setPriority(Notification.PRIORITY_MIN)
                        .setSmallIcon(android.R.color.transparent, 0)
                        .build();
            }
        } else {
            mNotification = mBuilder.setContentIntent(mainIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.appicon_noti)
                    .setTicker(mContext.getString(R.string.notification_recording))
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(mContext.getString(RecorderUtils.isRecording() ? R.string.notification_recording : R.string.pause))
                    .build();
        }

        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(mContext);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);

        // From Android Q the service type passed is microphone. Older versions use the
        // two-argument startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startForeground(NotificationUtils.NOTIFICATION_ID,
                    mNotification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            context.startForeground(NotificationUtils.NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * On versions below O nothing is started. On O and above it creates a "ForegroundService"
     * channel with minimum importance and no badge, then starts the foreground state with a
     * notification that carries only the app icon.
     */
    public static void startFgr(RecorderService context) {
        Context mContext = context.getApplicationContext();
        if (mContext == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "ForegroundService";
            String channelName = "ForegroundService";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(false);

            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(mContext, channelId);
            builder.setSmallIcon(R.drawable.appicon_noti);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.startForeground(NotificationUtils.NOTIFICATION_ID,
                        builder.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                context.startForeground(NotificationUtils.NOTIFICATION_ID, builder.build());
            }
        }
    }

    /**
     * Refreshes the timestamp and status text through the builder saved by showNotification. It
     * skips the update when the notification is hidden and not required, or when the builder is
     * null (before showNotification or after release).
     */
    public static void updateNotification(RecorderService context) {
        Context mContext = context.getApplicationContext();
        if (mContext == null)
            return;

        if ((!RecorderPreference.getHideNotification(mContext)) || DeviceCompat.requiresVisibleNotification()) {
            if (mBuilder != null) {
                mBuilder.setWhen(System.currentTimeMillis()).setContentText(mContext.getString(RecorderUtils.isRecording() ? R.string.notification_recording : R.string.str_paused));

                mNotification = mBuilder.build();
                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(mContext);
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        }
    }

    /**
     * Stopping the foreground notification is handed to the service's own stopFgr.
     */
    public static void stopNotification(RecorderService context) {
        context.stopFgr();
    }
}
