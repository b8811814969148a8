/*
 * Saves a 3-second DelayHelper setting, opens the tabbed screen through ListPageHost and taps
 * Record on its Record page. The countdown on NavigationActivity runs on the main looper, so the
 * test moves fake time with idleFor and then calls deliver so any start intent reaches
 * RecorderService. One test waits out the count, and the other presses record-now.
 */
package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderService;
import com.milelia.voice.speech.easymemo.main.ListPageHost;
import com.milelia.voice.speech.easymemo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.DelayHelper;
import unnamed.DelaySettings;

/** With a delay set, the record button counts down over the main screen before recording. */
@RunWith(RobolectricTestRunner.class)
public class DelayedStartTest {
    private ActivityController<NavigationActivity> nav;
    private View record;

    @Before
    public void setUp() throws Exception {
        Application app = RecorderHarness.setUp();
        DelaySettings delay = new DelaySettings();
        delay.enabled = true;
        delay.delay = 3;
        DelayHelper.save(app, delay);
        // The host starts the activity; the controller is kept for teardown, and record is the
        // MainActivity tab's view.
        ListPageHost host = ListPageHost.start();
        nav = host.controller;
        record = host.tab(MainActivity.class).getView();
    }

    @After
    public void tearDown() {
        RecorderHarness.tearDown();
        nav.pause().stop().destroy();
    }

    @Test
    public void recordsOnlyAfterTheCountdown() throws Exception {
        RecorderHarness.tap(record, R.id.btn_record_start);
        View overlay = nav.get().findViewById(R.id.view_delay);
        TextView count = nav.get().findViewById(R.id.tv_count_delay);
        // Right after the tap the overlay shows 3 and nothing records yet.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("3", count.getText().toString());

        // At 2.5 s the count shows 1 and deliver finds no start intent, so the service is still
        // not recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        RecorderHarness.deliver();
        assertFalse(RecorderService.isRecording());
        assertEquals("1", count.getText().toString());

        // One more second passes the 3 s mark, at 3.5 s in all: recording has started and the
        // overlay is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecorderHarness.deliver();
        assertTrue(RecorderService.isRecording());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void recordNowSkipsTheCountdown() throws Exception {
        RecorderHarness.tap(record, R.id.btn_record_start);
        assertFalse(RecorderService.isRecording());
        // The record-now button sits on the activity's overlay, not on the Record page.
        nav.get().findViewById(R.id.tv_record_now).performClick();
        RecorderHarness.deliver();
        assertTrue(RecorderService.isRecording());
    }
}
