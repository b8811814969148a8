/*
 * Robolectric tests that drive the List tab of the launched app by tapping its real views, then
 * check the storage directory, AudioDatabase, the adapter and the intents the host activity
 * started. setUp resets app state, creates two general-group recordings, launches the app through
 * ListPageHost and waits until the adapter shows both rows, so each test starts from the same
 * two-row list. Most actions need a selection first. select ticks a row's checkbox, then a
 * control-bar button hands off to a dialog held in page.mDialog or to a bottom sheet found by
 * fragment tag. tearDown resets again so files and preferences don't leak into the next test.
 */
package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.RingtoneEditActivity;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.FileListHolder;

/** What the List tab does with selected recordings: rename, change group, delete, share, details, edit, play. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActionsTest {
    private Application ctx;
    private ListPageHost host;
    private ListFileActivity page;
    private View root;
    private RecyclerView list;
    /**
     * The two recordings made in setUp. Tests find their rows through page.adapter.items and check
     * them against database entries by path.
     */
    private AudioFileItem older;
    private AudioFileItem newer;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Resetting before the recordings are created makes these two the only files the list can
        // show.
        TestSupport.reset();
        older = recording("older.wav", CategoryItem.KEY_GENERAL, 1000, 0);
        newer = recording("newer.wav", CategoryItem.KEY_GENERAL, 2000, 0, 0);
        host = ListPageHost.start();
        page = host.page;
        root = page.getView();
        list = root.findViewById(R.id.listview_file);
        // The list is filled after launch rather than at once, so tests wait for both rows before
        // looking them up by index.
        waitFor(() -> page.adapter.getItemCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** Selects the row showing the given recording. */
    private void select(AudioFileItem item) {
        // The row is found by the item's current index in adapter.items, so it follows the sort
        // order instead of a fixed position. The checkbox is tapped rather than the row, because a
        // row tap with nothing selected opens the player (see
        // playOpensThePlayerOnTheListOrTheSelection).
        tap(row(list, page.adapter.items.indexOf(item)).findViewById(R.id.checkbox));
    }

    /**
     * show() commits the sheet later, so pending transactions are run first; without that
     * findFragmentByTag returns null and getView throws. These sheets live on the activity's
     * fragment manager, unlike the sort sheet, which is on the page's child manager.
     */
    private View sheet(String tag) {
        host.activity.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) host.activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void renameMovesTheFileAndItsRow() throws Exception {
        select(older);
        tap(root.findViewById(R.id.btn_rename));
        // Kept in a local so later checks can tell whether page.mDialog has been replaced by
        // another dialog.
        Dialog dialog = page.mDialog;
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("meeting");
        tap(dialog.findViewById(R.id.btn_ok));
        // Only the base name is typed, and the file is expected as "meeting.wav" in the storage
        // directory, so the extension is kept from the old file.
        File renamed = new File(CategoryUtils.getStorageDir(), "meeting.wav");
        assertTrue(renamed.exists());
        assertFalse(older.getFile().exists());
        // The database entry must move with the file: found under the new path and gone under the
        // old one.
        assertNotNull(AudioDatabase.getInstance(ctx).getFileByPath(renamed.getPath()));
        assertNull(AudioDatabase.getInstance(ctx).getFileByPath(older.path));
        // A fresh AudioFileItem built from the path is matched through equals, so this waits until
        // the refreshed list holds an item with the new path.
        waitFor(() -> page.adapter.items.contains(new AudioFileItem(renamed.getPath())));
    }

    @Test
    public void renameToATakenNameKeepsTheFileAndSaysWhy() throws Exception {
        select(older);
        tap(root.findViewById(R.id.btn_rename));
        Dialog dialog = page.mDialog;
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("newer");
        tap(dialog.findViewById(R.id.btn_ok));
        assertTrue(older.getFile().exists());
        // The rename dialog stays open so the name can be corrected, and a second dialog, now in
        // page.mDialog, is shown over it.
        assertTrue(dialog.isShowing());
        assertTrue(page.mDialog != dialog && page.mDialog.isShowing());
    }

    @Test
    public void changeGroupStoresTheNewGroup() throws Exception {
        select(newer);
        tap(root.findViewById(R.id.btn_rename));
        Dialog dialog = page.mDialog;
        AutoCompleteTextView groups = dialog.findViewById(R.id.tv_auto_complete);
        // Entry 0 is "select group"; entry 2 is the second group, Music.
        groups.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // Picking a group must enable OK; the file name is left unchanged here.
        assertTrue(dialog.findViewById(R.id.btn_ok).isEnabled());
        tap(dialog.findViewById(R.id.btn_ok));
        assertEquals(CategoryItem.KEY_MUSIC, AudioDatabase.getInstance(ctx).getFileByPath(newer.path).category);
    }

    @Test
    public void groupCreatedFromTheRenameDialogIsApplied() throws Exception {
        select(newer);
        tap(root.findViewById(R.id.btn_rename));
        AutoCompleteTextView groups = page.mDialog.findViewById(R.id.tv_auto_complete);
        // Entry 0 opens the new-group form, which replaces page.mDialog and holds the
        // edit_category field.
        groups.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) page.mDialog.findViewById(R.id.edit_category)).setText("Interviews");
        tap(page.mDialog.findViewById(R.id.btn_ok));
        // The rename dialog comes back with the new group, and OK applies it.
        Dialog rename = page.mDialog;
        assertEquals("Interviews", ((AutoCompleteTextView) rename.findViewById(R.id.tv_auto_complete)).getText().toString());
        tap(rename.findViewById(R.id.btn_ok));
        assertEquals("Interviews", AudioDatabase.getInstance(ctx).getFileByPath(newer.path).category);
        // The group typed in is also added to the list of all groups, not only stored on the file.
        assertTrue(CategoryUtils.getAllCategories(ctx).contains("Interviews"));
    }

    @Test
    public void deleteWithTrashOnMovesTheSelectionToTheTrash() throws Exception {
        // The preference is set directly, so only it decides whether the confirmed delete trashes
        // or removes the file.
        RecorderPreference.setToggleTrash(ctx, true);
        select(older);
        tap(root.findViewById(R.id.ctrl_delete));
        tap(sheet("DeleteBottomFragment").findViewById(R.id.btn_ok));
        assertFalse(older.getFile().exists());
        // getAudios(true) lists the trash; exactly one entry means only the selected file was
        // moved.
        assertEquals(1, AudioDatabase.getInstance(ctx).getAudios(true).size());
        // The trashed entry keeps the original name after a prefix that ends in an underscore.
        assertTrue(AudioDatabase.getInstance(ctx).getAudios(true).get(0).fileName.endsWith("_older.wav"));
        // The trashed recording also leaves the visible list.
        waitFor(() -> page.adapter.getItemCount() == 1);
    }

    @Test
    public void deleteWithTrashOffDeletesForGood() throws Exception {
        RecorderPreference.setToggleTrash(ctx, false);
        select(older);
        // Both rows are selected, so a single confirm must remove both files.
        select(newer);
        tap(root.findViewById(R.id.ctrl_delete));
        tap(sheet("DeleteBottomFragment").findViewById(R.id.btn_ok));
        assertFalse(older.getFile().exists());
        assertFalse(newer.getFile().exists());
        // With trash off nothing reaches the trash table, so the files are gone for good.
        assertEquals(0, AudioDatabase.getInstance(ctx).getAudios(true).size());
        waitFor(() -> page.adapter.getItemCount() == 0);
    }

    @Test
    public void shareSendsTheSelectedFilesThroughTheFileProvider() {
        select(older);
        select(newer);
        tap(root.findViewById(R.id.ctrl_share));
        // Share starts a chooser; the actual send intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Each file goes out as a content URI under the app's "<package>.provider" authority, not
        // as a file path.
        assertEquals("content", uris.get(0).getScheme());
        assertEquals(ctx.getPackageName() + ".provider", uris.get(0).getAuthority());
    }

    @Test
    public void detailsShowTheSelectedRecording() {
        select(older);
        tap(root.findViewById(R.id.btn_menu));
        // Details are reached through the overflow popup that btn_menu opens.
        tap(page.popupWindow.getContentView().findViewById(R.id.view_info));
        View details = sheet("DetailBottomFragment");
        assertEquals("older.wav", ((TextView) details.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("00:01", ((TextView) details.findViewById(R.id.tv_detail_duration)).getText().toString());
    }

    @Test
    public void longPressShowsTheDetailsWithoutPlaying() {
        View row = row(list, page.adapter.items.indexOf(older));
        // A long press is built by hand. ACTION_DOWN is sent, the main looper is run 100 ms past
        // the long-press timeout so the long-click callback fires, then ACTION_UP is sent with the
        // same down time at the same point.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("older.wav", ((TextView) sheet("DetailBottomFragment").findViewById(R.id.tv_detail_name)).getText().toString());
        // No activity may have started: the release that ends the long press must not count as a
        // tap that opens the player.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void editOpensTheEditorOnTheFile() {
        select(newer);
        tap(root.findViewById(R.id.btn_edit));
        // The editor is started for a result, so it is read from the for-result queue.
        Intent edit = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(RingtoneEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newer.path, edit.getData().getPath());
    }

    @Test
    public void playOpensThePlayerOnTheListOrTheSelection() {
        // With nothing selected, tapping row 1 plays. The intent carries the whole list (2 files)
        // and the tapped position 1.
        tap(row(list, 1));
        Intent play = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        FileListHolder all = (FileListHolder) play.getSerializableExtra(ListFileActivity.EXTRA_FILE_INFO_KEY);
        assertEquals(2, all.getFiles().size());
        assertEquals(1, play.getIntExtra(ListFileActivity.EXTRA_FILE_INFO_POST_KEY, -1));

        // Once a row is selected, ctrl_play sends only the selection, and afterwards the selection
        // is cleared.
        select(older);
        tap(root.findViewById(R.id.ctrl_play));
        FileListHolder selected = (FileListHolder) shadowOf(host.activity).getNextStartedActivity()
                .getSerializableExtra(ListFileActivity.EXTRA_FILE_INFO_KEY);
        assertEquals(1, selected.getFiles().size());
        assertEquals(older, selected.getFiles().get(0));
        assertEquals(0, page.adapter.getSelectedCount());
    }
}
