package com.milelia.voice.speech.easymemo.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.misoundrecorder.RecorderHarness;
import com.milelia.voice.speech.easymemo.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Hosts the Record page as NavigationActivity's pager does; permission results go to the bus there. */
public class RecordPageHost extends AppCompatActivity {
    public MainActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        page = new MainActivity();
        getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
    }

    public static ActivityController<RecordPageHost> start() {
        return Robolectric.buildActivity(RecordPageHost.class).setup();
    }

    /** A tap on a Record page button, then the service gets the intents it sent. */
    public static void tap(View page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(id).performClick();
        RecorderHarness.deliver();
    }
}
