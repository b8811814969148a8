/*
 * Tests the List tab's mini player against PlayerService's queue. setUp resets PlayerScreen,
 * stores three recordings, and starts playback of the second before launching the app, so the page
 * starts with a running queue; tearDown closes the player and resets app state. The tests step
 * through the queue, watch the page join and leave the service's listener list as the activity
 * pauses and resumes, and check that deleted recordings leave the queue.
 */
package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.player.PlayerScreen;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioFileItem;
import unnamed.CategoryItem;

/** The List tab's mini player over a running play queue, and deletions leaving that queue. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    private ListPageHost host;
    private ListFileActivity page;
    private View root;
    private List<AudioFileItem> items;

    /** The second recording plays from the list (the player binds the service), then the List tab shows. */
    @Before
    public void setUp() throws Exception {
        PlayerScreen.reset();
        items = Arrays.asList(recording("a.wav", CategoryItem.KEY_GENERAL, 3000, new int[5]),
                recording("b.wav", CategoryItem.KEY_GENERAL, 2000, new int[5]),
                recording("c.wav", CategoryItem.KEY_GENERAL, 1000, new int[5]));
        // Index 1 of three items starts b.wav, which the mini player shows as "#2/3".
        PlayerScreen.playList(1, items.toArray(new AudioFileItem[0]));
        host = ListPageHost.start();
        page = host.page;
        root = page.getView();
        // The adapter fills asynchronously; all three rows are awaited.
        waitFor(() -> page.adapter.getItemCount() == 3);
    }

    @After
    public void tearDown() throws Exception {
        PlayerScreen.close();
        TestSupport.reset();
    }

    @SuppressWarnings("unchecked")
    private List<Object> listeners() throws Exception {
        Field f = PlayerService.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return (List<Object>) f.get(PlayerScreen.service.get());
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_player_mini).getVisibility());
        assertEquals("b.wav", ((TextView) root.findViewById(R.id.tv_name_file)).getText().toString());
        // The index shown counts from one: index 1 of 3 prints "#2/3".
        assertEquals("#2/3", ((TextView) root.findViewById(R.id.tv_index_playing)).getText().toString());
        // Next moves from 1 to 2; two previous taps then move from 2 back to 0.
        tap(root.findViewById(R.id.mini_next));
        assertEquals(2, MusicPlayer.getCurrentIndex());
        tap(root.findViewById(R.id.mini_previous));
        tap(root.findViewById(R.id.mini_previous));
        assertEquals(0, MusicPlayer.getCurrentIndex());
    }

    @Test
    public void listensToThePlayerOnlyWhileShown() throws Exception {
        assertTrue(listeners().contains(page));
        // The page is registered only between resume and pause, so pausing must remove it and
        // resuming must add it back.
        host.controller.pause();
        assertFalse(listeners().contains(page));
        host.controller.resume();
        assertTrue(listeners().contains(page));
    }

    @Test
    public void deletedRecordingsLeaveTheQueue() throws Exception {
        // The trash toggle is switched off before deleting.
        RecorderPreference.setToggleTrash(RuntimeEnvironment.getApplication(), false);
        RecyclerView list = root.findViewById(R.id.listview_file);
        tap(row(list, page.adapter.items.indexOf(items.get(0))).findViewById(R.id.checkbox));
        tap(row(list, page.adapter.items.indexOf(items.get(2))).findViewById(R.id.checkbox));
        tap(root.findViewById(R.id.ctrl_delete));
        // Pending transactions run so the delete dialog fragment is added and found by its tag
        // before OK is tapped.
        host.activity.getSupportFragmentManager().executePendingTransactions();
        tap(((DialogFragment) host.activity.getSupportFragmentManager()
                .findFragmentByTag("DeleteBottomFragment")).getView().findViewById(R.id.btn_ok));
        // Deleting items 0 and 2 leaves only b in the queue.
        assertEquals(Arrays.asList(items.get(1)), MusicPlayer.getQueue());
    }
}
