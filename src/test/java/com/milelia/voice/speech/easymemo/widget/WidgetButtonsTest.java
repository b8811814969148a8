/*
 * Creates the home-screen widget through ShadowAppWidgetManager and clicks its record and save
 * images in turn. Each queued recorder command is handed over with RecorderHarness.deliver before
 * RecorderService, RecorderUtils, the recording notification and the saved database row are
 * checked. While recording, the save image pauses and resumes and the record image stops, so the
 * clicks must run in this order. setTypeRecord(app, false) fixes the file type before recording.
 */
package com.milelia.voice.speech.easymemo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.misoundrecorder.NotificationUtils;
import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.milelia.voice.speech.easymemo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.AudioDatabase;

/**
 * The home-screen widget: record, pause/resume and stop reach RecorderService, and stop saves;
 * the recording notification shows meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetButtonsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RecorderHarness.setUp();
        RecorderPreference.setTypeRecord(app, false);
    }

    @After
    public void tearDown() {
        RecorderHarness.tearDown();
    }

    @Test
    public void recordButtonStartsAndStopButtonSaves() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(VoiceAppWidget.class, R.layout.voice_app_widget);

        // getViewFor is called again before each click, so the click lands on the widget as last
        // updated.
        widgets.getViewFor(id).findViewById(R.id.iv_record).performClick();
        RecorderHarness.deliver();
        assertTrue(RecorderService.isRecording());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While recording, a notification is posted under NOTIFICATION_ID.
        assertNotNull(shadowOf(notifications).getNotification(NotificationUtils.NOTIFICATION_ID));
        RecorderHarness.speak(RecorderHarness.tone(4000, 1));

        View widget = widgets.getViewFor(id);
        // The save image is visible once recording runs.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_save).getVisibility());
        widget.findViewById(R.id.iv_save).performClick();
        RecorderHarness.deliver();
        assertTrue(RecorderUtils.isPause());

        widgets.getViewFor(id).findViewById(R.id.iv_save).performClick();
        RecorderHarness.deliver();
        assertTrue(RecorderUtils.isRecording());
        // The path is captured while recording, to look up the saved row after stopping.
        String path = RecorderService.getFilePath();

        widgets.getViewFor(id).findViewById(R.id.iv_record).performClick();
        RecorderHarness.deliver();
        assertFalse(RecorderService.isRecording());
        assertNotNull(AudioDatabase.getInstance(app).getFileByPath(path));
        // Stopping saves a row for the path, removes the notification and resets the timer text to
        // 00:00.
        assertNull(shadowOf(notifications).getNotification(NotificationUtils.NOTIFICATION_ID));
        assertEquals("00:00", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_time_recording)).getText().toString());
    }
}
