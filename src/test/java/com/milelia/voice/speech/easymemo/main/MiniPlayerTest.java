package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.ListTestSupport.record;
import static com.milelia.voice.speech.easymemo.ListTestSupport.row;
import static com.milelia.voice.speech.easymemo.ListTestSupport.tap;
import static com.milelia.voice.speech.easymemo.ListTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.ListTestSupport;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AudioFileItem;
import unnamed.CategoryItem;

/** The List tab's mini player over a running play queue, and deletions leaving that queue. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    private PlayerService service;
    private ListPageHost host;
    private ListFileActivity page;
    private View root;
    private List<AudioFileItem> items;

    @Before
    public void setUp() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        ListTestSupport.reset();
        items = Arrays.asList(record(ctx, "a.wav", CategoryItem.KEY_GENERAL, 3000, 10),
                record(ctx, "b.wav", CategoryItem.KEY_GENERAL, 2000, 10),
                record(ctx, "c.wav", CategoryItem.KEY_GENERAL, 1000, 10));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        service = Robolectric.buildService(PlayerService.class).create().get();
        MusicPlayer.service = service;
        MusicPlayer.playQueue(new ArrayList<>(items), 1, 0);
        host = ListPageHost.start();
        page = host.page;
        root = page.getView();
        waitFor(() -> page.adapter.getItemCount() == 3);
    }

    @After
    public void tearDown() throws Exception {
        MusicPlayer.service = null;
        ListTestSupport.reset();
    }

    @SuppressWarnings("unchecked")
    private List<Object> listeners() throws Exception {
        Field f = PlayerService.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return (List<Object>) f.get(service);
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_player_mini).getVisibility());
        assertEquals("b.wav", ((TextView) root.findViewById(R.id.tv_name_file)).getText().toString());
        assertEquals("#2/3", ((TextView) root.findViewById(R.id.tv_index_playing)).getText().toString());
        tap(root.findViewById(R.id.mini_next));
        assertEquals(2, MusicPlayer.getCurrentIndex());
        tap(root.findViewById(R.id.mini_previous));
        tap(root.findViewById(R.id.mini_previous));
        assertEquals(0, MusicPlayer.getCurrentIndex());
    }

    @Test
    public void listensToThePlayerOnlyWhileShown() throws Exception {
        assertTrue(listeners().contains(page));
        host.controller.pause();
        assertFalse(listeners().contains(page));
        host.controller.resume();
        assertTrue(listeners().contains(page));
    }

    @Test
    public void deletedRecordingsLeaveTheQueue() throws Exception {
        RecorderPreference.setToggleTrash(RuntimeEnvironment.getApplication(), false);
        RecyclerView list = root.findViewById(R.id.listview_file);
        tap(row(list, page.adapter.items.indexOf(items.get(0))).findViewById(R.id.checkbox));
        tap(row(list, page.adapter.items.indexOf(items.get(2))).findViewById(R.id.checkbox));
        tap(root.findViewById(R.id.ctrl_delete));
        host.activity.getSupportFragmentManager().executePendingTransactions();
        tap(((DialogFragment) host.activity.getSupportFragmentManager()
                .findFragmentByTag("DeleteBottomFragment")).getView().findViewById(R.id.btn_ok));
        assertEquals(Arrays.asList(items.get(1)), MusicPlayer.getQueue());
    }
}
