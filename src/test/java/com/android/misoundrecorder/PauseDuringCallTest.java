/*
 * Starts a recording through RecorderUtils and the harness, then has Robolectric's
 * TelephonyManager report a ringing call. It checks that the recording is paused and that the
 * service still counts as recording. The phone-state permission and the pause-during-calls
 * preference are set before any recording starts.
 */
package com.android.misoundrecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With "pause during calls" on, an incoming call pauses the recording. */
@RunWith(RobolectricTestRunner.class)
public class PauseDuringCallTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RecorderHarness.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RecorderPreference.setPauseDuring(app, true);
    }

    @After
    public void tearDown() {
        RecorderHarness.tearDown();
    }

    @Test
    public void incomingCallPausesTheRecording() throws Exception {
        RecorderUtils.preStartRecording(app);
        // Robolectric only queues started services, so deliver must pass the start intent to
        // RecorderService before isRecording can be true.
        RecorderHarness.deliver();
        assertTrue(RecorderUtils.isRecording());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Runs the queued main-looper work, so the call-state change is handled before the checks.
        RecorderHarness.idle();

        assertTrue(RecorderUtils.isPause());
        // A pause must not end the recording: both conditions have to hold together.
        assertTrue(RecorderService.isRecording());
    }
}
