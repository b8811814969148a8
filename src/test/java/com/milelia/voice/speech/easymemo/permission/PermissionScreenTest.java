/*
 * Checks when NavigationActivity starts PermissionActivity and what that screen shows.
 * launchAndWait builds the main screen, runs its main looper past the delay, and picks the
 * permission screen out of the started activities. open builds that screen from the intent. Every
 * controller is kept in started, so tearDown can pause, stop and destroy each one after the test.
 */
package com.milelia.voice.speech.easymemo.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.milelia.voice.speech.easymemo.NavigationActivity;
import com.milelia.voice.speech.easymemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionUtils;

/** After permissions were asked for, the next launch opens the permission screen, which shows what recording still needs. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) controller.pause().stop().destroy();
    }

    /** Launches the main screen, waits past its 1 s delay and returns the permission screen it started, if any. */
    private Intent launchAndWait() {
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        started.add(nav);
        // Robolectric runs delayed posts only when the looper's clock advances, so idling 1100 ms
        // lets the 1 s delay fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next;
        // Other activities may be started as well. Intents with no component, or with another
        // class, are skipped until the permission screen or null is reached.
        do {
            next = shadowOf(nav.get()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !PermissionActivity.class.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    private PermissionActivity open(Intent intent) {
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        started.add(screen);
        return screen.get();
    }

    @Test
    public void opensOnlyWhenPendingAndShowsTheGrantState() {
        // With no prompt flag set, the main screen starts no permission screen.
        assertNull(launchAndWait());

        // The Record page marks this on the first recording.
        PermissionUtils.setPermissionPromptFlag(RuntimeEnvironment.getApplication(), true);
        Intent intent = launchAndWait();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());

        PermissionActivity screen = open(intent);
        // Opening the screen clears the flag, so it is no longer pending for the next launch.
        assertFalse(PermissionUtils.isPermissionPromptPending(screen));
        // No permissions are granted yet, so OK is gone and only back is offered, and back
        // finishes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_back).getVisibility());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh screen after both permissions are granted shows OK and hides back with
        // INVISIBLE, which keeps back's space in the layout.
        PermissionActivity granted = open(new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class));
        assertEquals(View.VISIBLE, granted.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.INVISIBLE, granted.findViewById(R.id.btn_back).getVisibility());
    }
}
