/*
 * Tests how the Settings tab's recycle-bin switch and size choice change what deleting and
 * trashing do to files and to the trash entries in AudioDatabase. Each test creates its
 * recordings, opens the app through SettingsTestHost, acts on the Settings tab, and where needed
 * carries on in that host's List tab, so both tabs share one app state. sheet finds a bottom sheet
 * on the activity's fragment manager after running pending transactions.
 */
package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;

/** The recycle bin switch and size of the Settings tab govern what deleting and trashing do. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTrashTest {
    private Application ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.reset();
    }

    private View sheet(SettingsTestHost host, String tag) {
        host.activity.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) host.activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void trashSwitchedOffMakesDeleteRemoveTheFileForGood() throws Exception {
        AudioFileItem item = recording("memo.wav", CategoryItem.KEY_GENERAL, 1000, 0);
        SettingsTestHost host = SettingsTestHost.open();
        // Trash is on after reset, so one tap turns it off, and the row for choosing the trash
        // size is hidden.
        host.tap(R.id.ln_toggle_trash);
        assertFalse(RecorderPreference.getToggleTrash(ctx));
        assertEquals(View.GONE, host.view(R.id.layout_trash_file).getVisibility());

        // The List tab of the same app, so the switch just changed applies to the delete below.
        ListFileActivity page = host.list();
        RecyclerView list = page.getView().findViewById(R.id.listview_file);
        waitFor(() -> page.adapter.getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.checkbox));
        tap(page.getView().findViewById(R.id.ctrl_delete));
        tap(sheet(host, "DeleteBottomFragment").findViewById(R.id.btn_ok));
        assertFalse(item.getFile().exists());
        // count(true) counts trash entries; zero means the file was not moved to the trash.
        assertEquals(0, AudioDatabase.getInstance(ctx).count(true));
    }

    @Test
    public void sizeSheetSetsTheLimitThatTrashingKeeps() throws Exception {
        SettingsTestHost host = SettingsTestHost.open();
        // Twelve entries are marked as trash and saved, so there are two more than the limit
        // picked below.
        for (int i = 0; i < 12; i++) {
            AudioFileItem item = recording("trash_" + i + "_memo.wav", CategoryItem.KEY_GENERAL, 1000 + i, 0);
            item.isTrash = true;
            AudioDatabase.getInstance(ctx).update(item);
        }
        host.tap(R.id.layout_trash_file);
        // Picking 10 both stores the limit and trims the trash down to it at once.
        tap(sheet(host, "SizeTrashBottomFragment").findViewById(R.id.rb_size_10));

        assertEquals(10, RecorderPreference.getSizeFileTrash(ctx));
        assertEquals(10, AudioDatabase.getInstance(ctx).count(true));
        // The size row shows the new limit followed by the files string.
        assertEquals("10 " + ctx.getString(R.string.st_files),
                ((TextView) host.view(R.id.tv_size_trash)).getText().toString());
    }
}
