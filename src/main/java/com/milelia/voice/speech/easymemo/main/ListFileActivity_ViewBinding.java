/*
 * Wires ListFileActivity to its layout. The constructor finds each required view in source, casts
 * some of them into the activity's fields, and attaches debounced click listeners that forward to
 * the activity's OnClick handlers. Views that are only clickable stay in this object's own fields.
 * A missing id or a wrong view type makes the constructor throw, so the layout must contain every
 * id used here. unbind clears only the target reference and refuses a second call.
 */
package com.milelia.voice.speech.easymemo.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ListFileActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the click calls; unbind sets it to null.
   */
  public ListFileActivity target;

  /**
   * Each View field from here down holds one view that got a click listener in the constructor,
   * one field per listener.
   */
  public View closeSearchView;

  public View totalFilesView;

  public View closeCtrlView;

  public View btnEditView;

  public View btnRenameView;

  public View btnInfoView;

  public View btnCloudView;

  public View btnPlayMiniView;

  public View viewMiniView;

  public View btnTrashView;

  public View btnMenuView;

  public View ctrlDeleteView;

  public View ctrlShareView;

  public View ctrlPlayView;

  public View btnSearchView;

  public View viewClassifyView;

  public View miniNextView;

  public View miniPreviousView;

  /**
   * Lookups run in order and stop at the first failure. The quoted descriptions appear only in the
   * exception text for a missing or mistyped view.
   */
  public ListFileActivity_ViewBinding(final ListFileActivity target, View source) {
    this.target = target;

    View view;
    // The search box is bound without a listener.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_seach, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.close_search, "field 'imageSearch' and method 'OnClickCloseSearch'");
    target.imageSearch = Utils.castView(view, R.id.close_search, "field 'imageSearch'", ImageView.class);
    closeSearchView = view;
    // DebouncingOnClickListener uses one static flag for all of these listeners. After a click,
    // any further click on any bound view is ignored until the view's posted reset runs, so a
    // double tap calls OnClickCloseSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickCloseSearch();
      }
    });
    // The file-count text and btn_search further down both route to OnClickSearch, each through
    // its own listener.
    view = Utils.findRequiredView(source, R.id.total_files, "field 'totalFiles' and method 'OnClickSearch'");
    target.totalFiles = Utils.castView(view, R.id.total_files, "field 'totalFiles'", TextView.class);
    totalFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickSearch();
      }
    });
    // These two are kept as plain View, so no type cast is checked.
    target.mLayoutSearch = Utils.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch'");
    target.mViewCtrlItem = Utils.findRequiredView(source, R.id.view_control_item, "field 'mViewCtrlItem'");
    target.tvCountChecked = Utils.findRequiredViewAsType(source, R.id.ctrl_tv_count, "field 'tvCountChecked'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listview_file, "field 'mRecyclerView'", RecyclerView.class);
    // ctrl_close is bound as a TextView, unlike the other buttons, which are ImageViews.
    view = Utils.findRequiredView(source, R.id.ctrl_close, "field 'closeCtrl' and method 'OnClickCtrlClose'");
    target.closeCtrl = Utils.castView(view, R.id.ctrl_close, "field 'closeCtrl'", TextView.class);
    closeCtrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickCtrlClose();
      }
    });
    // Held as ViewGroup, so any container type in the layout passes the cast.
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.ll_ads, "field 'viewAds'", ViewGroup.class);
    target.viewCount = Utils.findRequiredView(source, R.id.view_count, "field 'viewCount'");
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'OnClickEdit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rename, "field 'btnRename' and method 'OnClickRename'");
    target.btnRename = Utils.castView(view, R.id.btn_rename, "field 'btnRename'", ImageView.class);
    btnRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickRename();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "field 'btnInfo' and method 'OnClickInfo'");
    target.btnInfo = Utils.castView(view, R.id.btn_info, "field 'btnInfo'", ImageView.class);
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cloud, "field 'btnCloud' and method 'OnClickCloud'");
    target.btnCloud = Utils.castView(view, R.id.btn_cloud, "field 'btnCloud'", ImageView.class);
    btnCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickCloud();
      }
    });
    // Mini-player display views; only the seek bar and text views are bound, with no listeners.
    target.tvCurClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvCurClassify'", TextView.class);
    target.tvIndexPlaying = Utils.findRequiredViewAsType(source, R.id.tv_index_playing, "field 'tvIndexPlaying'", TextView.class);
    target.tvNamePlaying = Utils.findRequiredViewAsType(source, R.id.tv_name_file, "field 'tvNamePlaying'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mini_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.tvDurationMini = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'tvDurationMini'", TextView.class);
    // mini_play goes to OnClickPlayMini and is separate from ctrl_play, which calls OnClickPlay
    // below.
    view = Utils.findRequiredView(source, R.id.mini_play, "field 'btnPlay' and method 'OnClickPlayMini'");
    target.btnPlay = Utils.castView(view, R.id.mini_play, "field 'btnPlay'", ImageView.class);
    btnPlayMiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlayMini();
      }
    });
    // The whole mini-player view is clickable and goes to OnClickMini. It is stored as a plain
    // View.
    view = Utils.findRequiredView(source, R.id.view_player_mini, "field 'viewMini' and method 'OnClickMini'");
    target.viewMini = view;
    viewMiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMini();
      }
    });
    // From here on the views are wired only for clicks and set no activity field.
    view = Utils.findRequiredView(source, R.id.btn_trash, "method 'OnClickTrash'");
    btnTrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickTrash();
      }
    });
    // OnClickMenu, OnClickShare and OnClickClassify receive the clicked view; every other handler
    // here takes no argument.
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'OnClickMenu'");
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMenu(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctrl_delete, "method 'OnClickDeleteChecked'");
    ctrlDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickDeleteChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ctrl_share, "method 'OnClickShare'");
    ctrlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickShare(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctrl_play, "method 'OnClickPlay'");
    ctrlPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'OnClickSearch'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_classify, "method 'OnClickClassify'");
    viewClassifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickClassify(clickedView);
      }
    });
    // mini_next and mini_previous have no activity fields; the handlers reach them only through
    // these listeners.
    view = Utils.findRequiredView(source, R.id.mini_next, "method 'OnClickNext'");
    miniNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.mini_previous, "method 'OnClickPrevious'");
    miniPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPrevious();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call; only the target reference is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
