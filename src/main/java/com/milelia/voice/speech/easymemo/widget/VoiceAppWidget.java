/*
 * Builds the recorder's home-screen widget, whose buttons send actions straight to
 * RecorderService. updateWidget reads the service's recording and pause state and the current
 * duration text, then rebuilds the whole RemoteViews. It must therefore be called again whenever
 * that state changes; onUpdate calls it when the system asks for a refresh. getActionIntent makes
 * each button's PendingIntent, with the action chosen from the current state.
 */
package com.milelia.voice.speech.easymemo.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.android.misoundrecorder.NotificationUtils;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.milelia.voice.speech.easymemo.R;

/**
 * Widget for recorder.
 */

public class VoiceAppWidget extends AppWidgetProvider {

    private static final String TAG = "VoiceAppWidget";


    /**
     * Every intent targets the same service component and differs only in its action. Because the
     * action is part of Intent equality, each action gets its own PendingIntent even though all
     * use request code 0, and FLAG_UPDATE_CURRENT reuses a matching one.
     */
    public static PendingIntent getActionIntent(Context context,
                                                ComponentName component, String action) {
        Intent intent = new Intent(action);
        intent.setComponent(component);
        // From Android O a widget tap has to start the service as a foreground service. From S a
        // PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                PendingIntent.getForegroundService(context, 0, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_UPDATE_CURRENT) :
                PendingIntent.getService(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static void updateWidget(Context context) {
        ComponentName componentName = new ComponentName(context, RecorderService.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.voice_app_widget);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews.setTextViewText(R.id.tv_time_recording, RecorderUtils.getCurDurationWidget());
        ComponentName appWidget = new ComponentName(context, VoiceAppWidget.class);
        remoteViews.setImageViewResource(R.id.iv_app_icon, R.mipmap.ic_launcher);
        //whole widget click
        remoteViews.setOnClickPendingIntent(R.id.view_widget, NotificationUtils.createPendingIntent(context));
        //record btn img
        remoteViews.setImageViewResource(R.id.iv_record,
                RecorderService.isRecording() ? R.drawable.btn_stop_widget : R.drawable.btn_start_widget);
        //mark btn img
        remoteViews.setImageViewResource(R.id.iv_mark,
                RecorderService.isRecording() ? R.drawable.ic_mark_widget : R.drawable.btn_mark_widget);
        //visibility for save btn when recording
        remoteViews.setViewVisibility(R.id.iv_save, RecorderService.isRecording() ? View.VISIBLE : View.INVISIBLE);

        // While recording, the record button sends stop; otherwise it sends the pre-start action.
        remoteViews.setOnClickPendingIntent(R.id.iv_record,
                getActionIntent(context, componentName,
                        RecorderService.isRecording() ? RecorderUtils.RECORD_ACTION_STOP : RecorderUtils.RECORD_ACTION_PRE_START));

        //mark button
        remoteViews.setOnClickPendingIntent(R.id.iv_mark, RecorderService.isRecording() ? getActionIntent(context,
                componentName, RecorderUtils.RECORD_ACTION_MARK) : null);

        //pause /resume btn
        remoteViews.setOnClickPendingIntent(R.id.iv_save, RecorderService.isRecording() ?
                getActionIntent(context, componentName, !RecorderUtils.isPause() ? RecorderUtils.RECORD_ACTION_PAUSE : RecorderUtils.RECORD_ACTION_RESUME) : null);

        // Applies the same views to every placed instance of this widget.
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(appWidget), remoteViews);

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Calls AppWidgetProvider first so it can dispatch onUpdate, onEnabled and the other
        // callbacks; the log only adds the action.
        Log.w(TAG, "onReceive method called" + (intent != null ? intent.getAction() : ""));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.w(TAG, "onUpdate method called");
        updateWidget(context);

    }

}
