/*
 * Tests of how the List tab chooses and orders its rows: checked groups, search text, the classify
 * popup, the sort sheet and selection mode. setUp creates three recordings, two in the general
 * group and one in Music, then toggles Music so that only the two general recordings are listed.
 * This is why setUp waits for two rows and the classify test expects three after checking Music
 * again. names reads the displayed file names from the bound row views, so assertions follow what
 * the user sees in list order.
 */
package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.recording;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.popup.SortBottomFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;

/** The List tab: the list of checked groups, search, group filter, sort, and selection. */
@RunWith(RobolectricTestRunner.class)
public class RecordingListTest {
    private Application ctx;
    private ListFileActivity page;
    private View root;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        // Name order b < c < Réunion, date order c < Réunion < b, size order b < Réunion < c.
        recording("b talk.wav", CategoryItem.KEY_GENERAL, 3000, 0);
        recording("c song.wav", CategoryItem.KEY_MUSIC, 1000, 0, 0, 0);
        recording("Réunion.wav", CategoryItem.KEY_GENERAL, 2000, 0, 0);
        // Toggling Music here leaves c song.wav out of the list until a test checks the group
        // again.
        CategoryUtils.toggleSelectedCategory(ctx, CategoryItem.KEY_MUSIC);
        page = ListPageHost.start().page;
        root = page.getView();
        waitFor(() -> page.adapter.getItemCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Reads the name text from each bound row rather than from adapter.items, so both the order
     * and the binding are checked.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.listview_file);
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheRecordingsOfCheckedGroups() {
        // Newest first: the default sort is by date, descending.
        assertEquals("[b talk.wav, Réunion.wav]", names().toString());
        // The count label is the number of listed rows followed by the recordings string, with one
        // space between them.
        assertEquals("2 " + ctx.getString(R.string.recordings),
                ((TextView) root.findViewById(R.id.total_files)).getText().toString());
        RecyclerView list = root.findViewById(R.id.listview_file);
        assertEquals("00:01", ((TextView) row(list, 0).findViewById(R.id.iv_duration)).getText().toString());
    }

    @Test
    public void searchIgnoresAccentsAndCase() throws Exception {
        tap(root.findViewById(R.id.btn_search));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_search).getVisibility());
        ((EditText) root.findViewById(R.id.edt_seach)).setText("REUNION");
        waitFor(() -> page.adapter.getItemCount() == 1);
        assertEquals("[Réunion.wav]", names().toString());
    }

    @Test
    public void classifyPopupChecksAGroupIntoTheList() throws Exception {
        tap(root.findViewById(R.id.view_classify));
        RecyclerView groups = page.popupWindow.getContentView().findViewById(R.id.rc_classify);
        // Rows in the popup follow the order of getAllCategories, so Music's index there is its
        // row position.
        int music = CategoryUtils.getAllCategories(ctx).indexOf(CategoryItem.KEY_MUSIC);
        tap(row(groups, music));
        waitFor(() -> page.adapter.getItemCount() == 3);
        // Once every group is checked, the filter label reads str_all instead of naming groups.
        assertEquals(ctx.getString(R.string.str_all),
                ((TextView) root.findViewById(R.id.tv_classify)).getText().toString());
    }

    @Test
    public void sortSheetOrdersByNameThenBySize() throws Exception {
        tap(root.findViewById(R.id.btn_menu));
        tap(page.popupWindow.getContentView().findViewById(R.id.iv_sort));
        // The sort sheet is shown on the page's child fragment manager, so it is looked up there
        // after its transaction runs.
        page.getChildFragmentManager().executePendingTransactions();
        SortBottomFragment sheet = (SortBottomFragment) page.getChildFragmentManager().findFragmentByTag("SortBottomFragment");
        View v = sheet.getView();
        tap(v.findViewById(R.id.layout_sort_by_name));
        tap(v.findViewById(R.id.layout_sort_descending));
        tap(v.findViewById(R.id.btn_ok));
        assertEquals(RecorderPreference.SORT_TYPE_NAME, RecorderPreference.getSortType(ctx));
        // Name descending reverses the b < Réunion order given in setUp, so Réunion.wav comes
        // first.
        waitFor(() -> names().get(0).equals("Réunion.wav"));
        assertEquals("[Réunion.wav, b talk.wav]", names().toString());

        // Preferences changed directly do not re-sort the list by themselves; refreshSearch makes
        // the page reload with size ascending, which puts b talk.wav first.
        RecorderPreference.setSortType(ctx, RecorderPreference.SORT_TYPE_SIZE);
        RecorderPreference.setSortAscending(ctx, true);
        page.refreshSearch();
        waitFor(() -> names().get(0).equals("b talk.wav"));

        // A sheet the system made again, with no page handed in, refreshes the page that hosts it.
        SortBottomFragment again = new SortBottomFragment();
        // Shown under the same tag as the one btn_menu opens, but built with the no-argument
        // constructor.
        again.show(page.getChildFragmentManager(), "SortBottomFragment");
        page.getChildFragmentManager().executePendingTransactions();
        tap(again.getView().findViewById(R.id.layout_sort_by_name));
        tap(again.getView().findViewById(R.id.layout_sort_descending));
        tap(again.getView().findViewById(R.id.btn_ok));
        waitFor(() -> names().get(0).equals("Réunion.wav"));
    }

    @Test
    public void selectingRowsShowsTheControlBarWithItsCount() throws Exception {
        RecyclerView list = root.findViewById(R.id.listview_file);
        // Ticking a checkbox enters selection mode and shows the control bar with a count of 1.
        tap(row(list, 0).findViewById(R.id.checkbox));
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_control_item).getVisibility());
        assertEquals("1", ((TextView) root.findViewById(R.id.ctrl_tv_count)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_rename).getVisibility());
        // In selection mode a tap on a row toggles it too.
        tap(row(list, 1));
        assertEquals("2", ((TextView) root.findViewById(R.id.ctrl_tv_count)).getText().toString());
        // Rename is offered only while exactly one row is selected; with two selected it is
        // hidden.
        assertEquals(View.GONE, root.findViewById(R.id.btn_rename).getVisibility());
        // Closing the bar clears every selection and hides the bar.
        tap(root.findViewById(R.id.ctrl_close));
        assertEquals(0, page.adapter.getSelectedCount());
        assertEquals(View.GONE, root.findViewById(R.id.view_control_item).getVisibility());
    }
}
