/*
 * Moves two recordings into the trash with TrashFiles.trimTrash, opens RecycleBinActivity on them
 * and drives its rows, popup menu and confirm sheets. Each test checks the files on disk named
 * with trash_, the AudioDatabase rows flagged as trash and the adapter count. Every test starts
 * from the two-item list built in setUp, and TestSupport.reset runs before and after so recordings
 * do not carry over. Row actions go through menuEntry, which opens a row's popup, and confirm,
 * which presses OK in the DeleteBottomFragment sheet.
 */
package com.milelia.voice.speech.easymemo.trash;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;

import java.io.File;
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
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.TrashFiles;

/** The recycle bin: list, play, restore, delete one, and empty (the size limit: SettingsTrashTest). */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    private Application ctx;
    private RecycleBinActivity bin;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        RecorderPreference.setSizeFileTrash(ctx, 10);
        ArrayList<AudioFileItem> items = new ArrayList<>(Arrays.asList(
                recording("first.wav", CategoryItem.KEY_GENERAL, 1000, 0),
                recording("second.wav", CategoryItem.KEY_MUSIC, 2000, 0)));
        // trimTrash is handed both items, after which both must appear in the bin list.
        TrashFiles.trimTrash(ctx, items);
        bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        list = bin.findViewById(R.id.list_trash);
        // The list loads asynchronously, so setUp waits until both rows are bound.
        waitFor(() -> bin.adapter.getItemCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private String name(int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_file_name)).getText().toString();
    }

    private View menuEntry(int i, int id) {
        tap(row(list, i).findViewById(R.id.iv_menu));
        // The entry is read from bin.popupWindow, which the tap on that row's menu icon opens.
        return bin.popupWindow.getContentView().findViewById(id);
    }

    private void confirm(String tag) {
        // Runs the pending fragment transaction so the confirm sheet is attached and has a view
        // before it is found by tag.
        bin.getSupportFragmentManager().executePendingTransactions();
        tap(((DialogFragment) bin.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(R.id.btn_ok));
    }

    private List<File> trashFiles() {
        List<File> files = new ArrayList<>();
        for (File f : CategoryUtils.getStorageDir().listFiles()) {
            // Only files whose names start with trash_ count, so a restored file under its plain
            // name is excluded.
            if (f.getName().startsWith("trash_")) files.add(f);
        }
        return files;
    }

    @Test
    public void listsTrashedRecordingsWithoutTheTrashPrefix() {
        // Row names drop the trash_ prefix, with second.wav listed first; the count label ends
        // with the number in brackets, here [2].
        assertEquals(Arrays.asList("second.wav", "first.wav"), Arrays.asList(name(0), name(1)));
        assertEquals(ctx.getString(R.string.tr_trash) + " [2]",
                ((TextView) bin.findViewById(R.id.total_files)).getText().toString());
    }

    @Test
    public void tappingARowPlaysIt() throws Exception {
        AudioFileItem item = bin.adapter.getItems().get(0);
        // Registers a 7000 ms duration for the row's file with ShadowMediaPlayer so the player can
        // prepare it; 7000 ms is shown as 00:07.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.fromFile(item.getFile())),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        tap(row(list, 0));
        waitFor(() -> bin.player.isPlaying());
        assertEquals(View.VISIBLE, bin.findViewById(R.id.layout_control).getVisibility());
        assertEquals("00:07", ((TextView) bin.findViewById(R.id.duration_time)).getText().toString());
        assertEquals("second.wav", ((TextView) bin.findViewById(R.id.tv_name_song)).getText().toString());
    }

    @Test
    public void restorePutsTheRecordingBackUnderItsName() throws Exception {
        // Row 1 is first.wav, so restoring must bring back first.wav.
        tap(menuEntry(1, R.id.view_restore));
        confirm("DeleteBottomFragment");
        File back = new File(CategoryUtils.getStorageDir(), "first.wav");
        assertTrue(back.exists());
        assertFalse(AudioDatabase.getInstance(ctx).getFileByPath(back.getPath()).isTrash);
        waitFor(() -> bin.adapter.getItemCount() == 1);
    }

    @Test
    public void deleteOneRemovesItsFileAndRow() {
        tap(menuEntry(0, R.id.view_delete_trash));
        confirm("DeleteBottomFragment");
        // Deleting row 0 (second.wav) leaves one trash file and one trashed database row.
        assertEquals(1, trashFiles().size());
        assertEquals(1, AudioDatabase.getInstance(ctx).getAudios(true).size());
        assertEquals(1, bin.adapter.getItemCount());
    }

    @Test
    public void emptyRemovesEveryFileAndRow() throws Exception {
        tap(bin.findViewById(R.id.btn_clear_all));
        confirm("DeleteBottomFragment");
        // Emptying removes every trash file and row; the adapter empties asynchronously, so that
        // is awaited.
        assertEquals(0, trashFiles().size());
        assertEquals(0, AudioDatabase.getInstance(ctx).getAudios(true).size());
        waitFor(() -> bin.adapter.getItemCount() == 0);
    }
}
