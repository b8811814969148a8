/*
 * Bottom-sheet dialog that asks the user to confirm deleting or discarding audio files and runs a
 * callback on confirm. Its texts depend on the host, on discard mode and on whether exactly one
 * item is given. Both buttons close the dialog, and the host and callback are dropped when its
 * view is destroyed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.trash.RecycleBinActivity;

import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class DeleteConfirmDialog extends BottomSheetDialogFragment {
  public Activity host;
  public ArrayList<AudioFileItem> items = new ArrayList<>();
  public ConfirmCallback callback;
  /**
   * Only read when the host is not a RecycleBinActivity; then it takes precedence over the item
   * count and hides the content line.
   */
  public boolean discardMode;

  public DeleteConfirmDialog(
      Activity host, ArrayList<AudioFileItem> items, ConfirmCallback callback) {
    this.host = host;
    this.items = items;
    this.callback = callback;
  }

  public DeleteConfirmDialog(
      Activity host,
      ArrayList<AudioFileItem> items,
      boolean discardMode,
      ConfirmCallback callback) {
    this.host = host;
    this.items = items;
    this.discardMode = discardMode;
    this.callback = callback;
  }

  /**
   * With no arguments, items stays an empty list and host stays null. The view then shows the
   * multi-file texts with a count of 0, and confirming only dismisses.
   */
  public DeleteConfirmDialog() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Applies the custom bottom-sheet theme before the dialog is built.
    setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final View root = inflater.inflate(R.layout.dialog_base, container, false);

    final TextView tvContent = root.findViewById(R.id.tv_content);
    final TextView tvTitle = root.findViewById(R.id.tv_title);
    final TextView tvOk = root.findViewById(R.id.btn_ok);
    if (host instanceof RecycleBinActivity) {

      if (items.size() == 1) {
        tvTitle.setText(getString(R.string.tr_title_dialog_delete));
        // Only the trash view passes the name through TrashFiles.stripTrashPrefix.
        tvContent.setText(TrashFiles.stripTrashPrefix(items.get(0).fileName));
      } else {

        // The title is the multi-file title, a space and the count; for example, three items make
        // it end in " 3".
        tvTitle.setText(getString(R.string.confirm_delete_multi_file_title) + " " + items.size());
        tvContent.setText(getString(R.string.tr_title_dialog_delete));
      }
    } else {
      if (discardMode) {
        tvTitle.setText(getString(R.string.discard_recording));
        tvContent.setVisibility(View.GONE);
        tvOk.setText(getString(R.string.str_discard));
      } else {
        if (items.size() == 1) {
          tvTitle.setText(getString(R.string.delete_file_title));
          tvContent.setText(items.get(0).fileName);
        } else {
          tvTitle.setText(getString(R.string.confirm_delete_multi_file_title) + " " + items.size());
          tvContent.setText(getString(R.string.confirm_delete_multi_file));
        }
      }
    }
    tvOk.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The callback may be null, never set or already cleared by onDestroyView; the dialog still
            // closes.
            if (callback != null) {
              callback.onConfirm();
            }
            dismiss();
          }
        });
    root.findViewById(R.id.btn_cancel)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dismiss();
              }
            });
    return root;
  }

  @Override
  public void onDestroyView() {
    // Dropping the host and callback here means the fragment no longer refers to the activity or
    // callback once its view is gone.
    callback = null;
    host = null;
    super.onDestroyView();
  }

  public interface ConfirmCallback {
    void onConfirm();
  }
}
