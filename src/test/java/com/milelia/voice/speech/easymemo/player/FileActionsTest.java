/*
 * Checks the player-menu actions that act on the playing file, and the round trip to the editor.
 * setUp uses PlayerScreen to reset the app, create two two-second recordings a and b, and start
 * the list at a, so each test begins with a playing. menu opens the popup, clicks one item and
 * idles the main looper, so the work that click posted has run before the test looks. tearDown
 * closes the service.
 */
package com.milelia.voice.speech.easymemo.player;

import static com.milelia.voice.speech.easymemo.TestSupport.*;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.*;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CategoryItem.KEY_GENERAL;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.RingtoneEditActivity;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.DeleteConfirmDialog;
import unnamed.FileDetailFragment;

/** Delete, share and info from the player's menu, and opening the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedShadowMediaPlayer.class)
public class FileActionsTest {
    AudioFileItem a, b;
    FilePlayActivity screen;

    @Before
    public void setUp() throws Exception {
        PlayerScreen.reset();
        a = recording("a.wav", KEY_GENERAL, 1000, 8000, 8000);
        b = recording("b.wav", KEY_GENERAL, 1000, 8000, 8000);
        screen = playList(0, a, b);
    }

    @After
    public void tearDown() {
        PlayerScreen.close();
    }

    void menu(int item) {
        tap(screen.findViewById(R.id.iv_menu));
        screen.popupWindow.getContentView().findViewById(item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteMovesThePlayingFileToTheTrashAndPlaysTheNext() throws Exception {
        menu(R.id.tv_delete);
        // The delete item opens a DeleteConfirmDialog under this tag, and its OK confirms the
        // delete.
        DeleteConfirmDialog dialog = (DeleteConfirmDialog) screen.getSupportFragmentManager().findFragmentByTag("DeleteBottomFragment");
        tap(dialog.getView().findViewById(R.id.btn_ok));
        // Deleting the playing file moves playback on to b. The file is gone from disk, the
        // database query with true returns one row, and the queue holds b only.
        waitFor(() -> playing(b));
        assertFalse(new File(a.path).exists());
        assertEquals(1, AudioDatabase.getInstance(screen).getAudios(true).size());
        assertEquals(Arrays.asList(b), MusicPlayer.getQueue());
    }

    @Test
    public void shareSendsTheFileAndInfoShowsItsDetails() {
        menu(R.id.tv_share);
        // Share starts a chooser whose wrapped intent is an ACTION_SEND that carries the file as a
        // stream Uri.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(R.id.tv_info);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("DetailBottomFragment") instanceof FileDetailFragment);
    }

    @Test
    public void editorOpensOnTheFileAndItsResultPlaysAlone() throws Exception {
        tap(screen.findViewById(R.id.image_split));
        // The split button starts the editor for a result, with the playing file's plain path as
        // the intent data. CutEditorTest.edit opens the editor the same way.
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals(a.path, edit.intent.getData().toString());
        assertEquals(RingtoneEditActivity.class.getName(), edit.intent.getComponent().getClassName());

        AudioFileItem cut = recording("a_edit.wav", KEY_GENERAL, 1000, 8000);
        // Simulates the editor finishing with RESULT_OK and the new file's path under "result".
        // The screen then plays that file alone, in START_APP_PLAY mode.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("result", cut.path));
        waitFor(() -> playing(cut));
        assertEquals(PlayerService.START_APP_PLAY, MusicPlayer.getStartMode());

        // A result the database does not know is refused, the queue stays, and there is nothing to share.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("result", cut.path + ".gone"));
        assertEquals(screen.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(cut), MusicPlayer.getQueue());
        // The earlier chooser intents are cleared, so the null check below sees only what this
        // share tap started.
        shadowOf(screen).clearNextStartedActivities();
        menu(R.id.tv_share);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
