/*
 * An audio editing screen that loads a sound file into a waveform, lets the user choose a range
 * with two markers and preview it, then writes a new file that keeps only the range, drops it, or
 * repeats it. Marker positions live in waveform pixels (mStartPos, mEndPos); updateMarkers is the
 * central refresh that copies them into mSelection as milliseconds, eases the scroll offset toward
 * mOffsetGoal and lays the markers out. A task that repeats every 200 ms writes the pixel
 * positions into the two time fields, and edits in those fields flow back through
 * afterTextChanged. Loading and saving run on background threads that post their UI work to
 * mHandler. A save turns pixels into seconds and frames, runs SaveThread, then records the new
 * file in AudioDatabase and posts a RingtoneSavedEvent.
 */
package com.milelia.voice.speech.easymemo.maker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.UtilsFun;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityCallback;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.Bookmark;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.EditSelection;
import unnamed.FileNameUtils;
import unnamed.PlaybackListener;
import unnamed.PlayerManager;
import unnamed.RingtoneSavedEvent;
import unnamed.SaveDialog;
import unnamed.TimeFormat;

/**
 * Callbacks from the marker views, the waveform, PlayerManager and both time fields all arrive at
 * this one object, so they all read and write the same position fields below.
 */
@SuppressLint({"NonConstantResourceId", "ClickableViewAccessibility"})
public class RingtoneEditActivity extends BaseActivity implements
		MarkerView.MarkerListener,
		WaveformView.WaveformListener,
		PlaybackListener,
		TextWatcher, ActivityCallback {

	// True while a finger is down on the waveform or a marker; while it is set, updateMarkers does
	// not ease the offset and setTargetOffset ignores new goals.
	public boolean mTouchScrolling;
	// Display density, used to turn the screen height into dp when deciding whether to hide the ad
	// area.
	public float mDensity;
	// Start marker in pixels of the current waveform segment, kept within 0..mMaxPos by the
	// clamping paths; saveSelectionFromMarkers turns it into mSelection.start in milliseconds.
	public int mStartPos;
	// End marker in segment pixels; it is turned into mSelection.end and capped there at the
	// player duration.
	public int mEndPos;
	// Assigned by SoundFileLoader on its background thread; null until loading finishes, and
	// released in onDestroy.
	public SoundFile mSoundFile;
	// mode: 0 = trim to selection, 1 = remove selection, 2 = duplicate selection
	public EditSelection mSelection;
	// Measured width of the waveform view, refreshed on every waveformDraw and zero before the
	// first draw; half of it is used to centre a marker when scrolling.
	public int mWidth;
	// Length of the current segment in pixels and the upper bound for both markers; zero until the
	// file has loaded.
	public int mMaxPos;
	// Values TextSyncTask last wrote into the time fields; -1 forces the next run to write them
	// again.
	public int mStartPosLast;
	public int mEndPosLast;
	// Time of the last progress-bar update, used to limit loading progress updates to one every
	// 100 ms.
	public long mLoadingLastUpdateTime;
	// Cleared when the loading dialog is cancelled. ProgressCallback hands it back to the loader,
	// and SoundFileLoader checks it after loading to finish instead of showing the file.
	public boolean mLoadingActive;
	// Shared by the loading dialog and the saving dialog; each flow creates a new one.
	public ProgressDialog mProgressDialog;
	// Main-thread handler created in onCreate; both background threads post UI work to it. It is
	// set to null in onDestroy.
	public Handler mHandler;
	// Set by the step moves (onRightMarkerMove, onLeftMarkerMove) and cleared by onKeyReleased or
	// onMarkerFocus; while set, waveformDraw does not keep easing the offset.
	public boolean mMarkerDragging;
	// Touch x at the start of a gesture, used both for scrolling the waveform and for dragging a
	// marker.
	public float mMarkerTouchX;
	public int mOffsetMarker;
	// Marker positions captured at touch start; a drag adds its x delta to these rather than to
	// the live values.
	public int mMarkerPosStart;
	public int mMarkerPosEnd;
	// Touch-down time; waveformTouchEnd treats touches shorter than 300 ms as taps.
	public long mTimeDown;
	public PlayerManager playerManager;
	// String form of the intent's data URI, used both as the database lookup key and as a file
	// path.
	public String mFileName;
	public File mFile;
	// Database record for the edited file; its bookmark list drives the rewind and forward jumps.
	public AudioFileItem mFileInfo;
	// Source extension with its dot, passed to FileNameUtils.getUniqueFileName so the saved file
	// gets the same extension.
	public String mFileExtension;
	// Path of the latest save, returned under "result" in the RESULT_OK intent.
	public String mOutputPath;

	// Shows how long the output would be in the current mode; updateTimerPreview sets it.
	@BindView(R.id.time_size_preview)
	TextView mTimerPreview;
	@BindView(R.id.info)
	TextView mInfo;
	@BindView(R.id.startmarker)
	MarkerView mStartMarker;
	@BindView(R.id.endmarker)
	MarkerView mEndMarker;
	@BindView(R.id.waveform)
	WaveformView mWaveformView;
	@BindView(R.id.audio_name)
	TextView mAudioName;
	@BindView(R.id.btn_trim)
	View mTrim;
	@BindView(R.id.btn_middle)
	View mMiddle;
	@BindView(R.id.btn_duplicate)
	View mDuplicate;
	@BindView(R.id.play)
	ImageView mPlayButton;
	@BindView(R.id.zoom_in)
	ImageView mZoomInButton;
	@BindView(R.id.zoom_out)
	ImageView mZoomOutButton;
	@BindView(R.id.starttext)
	TextView mStartText;
	@BindView(R.id.endtext)
	TextView mEndText;

	// Steps the start time 10 ms later. It parses the field, converts the time to pixels and
	// writes the value back with two decimals in Locale.US so parseDouble can read it again. Text
	// that does not parse throws, the exception is caught, and nothing changes. Focusing the start
	// marker sets a scroll goal that centres it.
	@OnClick
	public void OnClickStartTimeAhead() {
		try {
			double time = Math.max(0, Double.parseDouble(mStartText.getText().toString()) +0.01);
			mStartPos = mWaveformView.toPixelsScaled(time);
			mStartText.setText(String.format(Locale.US, "%.2f", time).replace(",", "."));
			updateTimerPreview();
			mStartMarker.requestFocus();
			onMarkerFocus(mStartMarker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Steps the start time 10 ms earlier, never below 0 (a field showing 0.00 stays 0.00), and
	// also moves the playhead through updatePlayPosition.
	@OnClick
	public void OnClickStartTimeBack() {
		try {
			double time = Math.max(0, Double.parseDouble(mStartText.getText().toString()) - 0.01);
			mStartPos = mWaveformView.toPixelsScaled(time);
			mStartText.setText(String.format(Locale.US, "%.2f", time).replace(",", "."));
			updateTimerPreview();
			mStartMarker.requestFocus();
			updatePlayPosition(false);
			onMarkerFocus(mStartMarker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Steps the end time 10 ms later, but drops any step whose pixel position would go past
	// mMaxPos, so the end stays within the segment.
	@OnClick
	public void OnClickEndTimeAhead() {
		try {
			double time = Math.max(0, Double.parseDouble(mEndText.getText().toString())+0.01);
			if (mMaxPos < mWaveformView.toPixelsScaled(time)){
				return;
			}
			mEndPos = mWaveformView.toPixelsScaled(time);
			mEndText.setText(String.format(Locale.US, "%.2f", time).replace(",", "."));
			updateTimerPreview();
			mEndMarker.requestFocus();
			onMarkerFocus(mEndMarker);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Steps the end time 10 ms earlier, never below 0.
	@OnClick
	public void OnClickEndTimeBack() {
		try {
			double time = Math.max(0, Double.parseDouble(mEndText.getText().toString()) - 0.01);
			mEndPos = mWaveformView.toPixelsScaled(time);
			mEndText.setText(String.format(Locale.US, "%.2f", time).replace(",", "."));
			updateTimerPreview();
			mEndMarker.requestFocus();
			onMarkerFocus(mEndMarker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// TextSyncTask instance; it reposts itself every 200 ms until onDestroy removes the handler's
	// callbacks.
	public Runnable mTimerRunnable;

	// Scroll offset of the drawn waveform in pixels; a marker's screen x is its position minus
	// this value.
	public int mOffset;
	// Offset that updateMarkers eases mOffset toward, a tenth of the gap per call.
	public int mOffsetGoal;
	// pixels the view scrolls while the end marker is dragged past the right edge
	public int mScrollStep;
	// Whether a marker is currently shown at full alpha; tracked so a hide or show happens only on
	// a change.
	public boolean mStartVisible;
	public boolean mEndVisible;
	// Display width in pixels; markers whose x falls outside it are hidden.
	public int mScreenWidth;

	// Chooses the edit mode from the button's id. It then refreshes the highlights and the length
	// preview, stops playback and seeks to where the new mode starts, and lays the markers out
	// again.
	@OnClick
	public void OnClickType(View v){
		int id = v.getId();
		if (id == R.id.btn_duplicate) {
			mSelection.mode = 2;
		} else if (id == R.id.btn_middle) {
			mSelection.mode = 1;
		} else if (id == R.id.btn_trim) {
			mSelection.mode = 0;
		}
		updateTypeButtons();
		updateTimerPreview();
		updatePlaybackState();
		updateMarkers();
	}

	// Highlights only the button that matches mSelection.mode.
	public final void updateTypeButtons() {
		mTrim.setBackgroundResource(
				mSelection.mode == 0 ?
						R.drawable.bg_kind_editor : R.drawable.bg_kind_normal);
		mMiddle.setBackgroundResource(mSelection.mode == 1 ?
				R.drawable.bg_kind_editor : R.drawable.bg_kind_normal);
		mDuplicate.setBackgroundResource(mSelection.mode == 2 ?
				R.drawable.bg_kind_editor : R.drawable.bg_kind_normal);
	}

	// While playing, jumps back to the nearest qualifying bookmark at least 800 ms behind the
	// current position, or 5 s back if none qualifies. The jump never lands before the selection
	// start in trim mode, or before 0 otherwise. Example in mode 2, playing at 12000 ms with
	// bookmarks at 3000 and 11500: 11500 is only 500 ms behind, so 3000 is used; with no bookmarks
	// the seek would go to 7000. When not playing, it focuses the start marker instead.
	@OnClick
	public void OnClickRewind(){
		if (playerManager.isPlaying()) {
			int newPos = playerManager.getCurrentPosition();
			int seekPos = mSelection.mode == 0 ? mSelection.start : 0;
			boolean found = false;
			// Scans from the last bookmark backward and takes the first one that qualifies.
			for (int i = mFileInfo.listBookmark.size() - 1; i >= 0; i--) {
				Bookmark bookmark = mFileInfo.listBookmark.get(i);
				long position = bookmark.position;
				// Bookmarks less than 800 ms behind are skipped, so pressing rewind just after
				// passing a bookmark does not jump to the same one again.
				if (newPos - position > 800) {
					if (mSelection.mode == 0) {
						// stop searching once a bookmark lies before the selection
						if (position < mSelection.start) {
							break;
						}
						if (position >= newPos) {
							continue;
						}
					} else if (mSelection.mode == 1) {
						// only bookmarks outside the removed part count
						boolean afterCut = newPos >= mSelection.end && position >= mSelection.end;
						boolean beforeCut = newPos <= mSelection.start && position < mSelection.start;
						// The player is past the removed part and the bookmark lies before it.
						boolean acrossCut = newPos >= mSelection.end && position < mSelection.start;
						if (position >= newPos || !(afterCut || beforeCut || acrossCut)) {
							continue;
						}
					} else if (position >= newPos) {
						continue;
					}
					seekPos = Math.max((int) position, seekPos);
					found = true;
					break;
				}
			}
			// Example in trim mode with selection start 4000: playing at 6000 with no bookmark
			// gives 1000, raised to 4000.
			if (!found) {
				newPos -= 5000;
				seekPos = Math.max(newPos, seekPos);
			}
			mWaveformView.setCurPos(mWaveformView.timeToPixel(seekPos));
			playerManager.seekTo(seekPos);
		} else {
			mStartMarker.requestFocus();
			onMarkerFocus(mStartMarker);
		}
	}

	// While playing, jumps to the first qualifying bookmark after the current position, or 5 s
	// ahead if none qualifies, and never past the cap chosen below. Example in trim mode with
	// selection end 20000, playing at 18000 with no bookmarks: 23000 is capped to 20000. When not
	// playing, it focuses the end marker.
	@OnClick
	public void OnClickForward() {
		if (playerManager.isPlaying()) {
			int newPos = playerManager.getCurrentPosition();
			// Forward seeks never go past the selection end, or past the file end outside trim mode.
			int seekPos = mSelection.mode == 0 ? mSelection.end : mSelection.durationMs;
			boolean found = false;
			for (Bookmark bookmark : mFileInfo.listBookmark) {
				long position = bookmark.position;
				if (mSelection.mode == 0) {
					if (position <= newPos || position > mSelection.end) {
						continue;
					}
				} else if (mSelection.mode == 1) {
					// only bookmarks outside the removed part count
					boolean afterCut = newPos >= mSelection.end && position >= mSelection.end;
					boolean beforeCut = newPos <= mSelection.start && position < mSelection.start;
					// The player is before the removed part and the bookmark lies after it.
					boolean acrossCut = newPos <= mSelection.start && position >= mSelection.end;
					if (position <= newPos || !(afterCut || beforeCut || acrossCut)) {
						continue;
					}
				} else if (position <= newPos) {
					continue;
				}
				seekPos = Math.min((int) position, seekPos);
				found = true;
				break;
			}
			if (!found) {
				newPos += 5000;
				seekPos = Math.min(newPos, seekPos);
			}
			mWaveformView.setCurPos(mWaveformView.timeToPixel(seekPos));
			playerManager.seekTo(seekPos);
		} else {
			mEndMarker.requestFocus();
			onMarkerFocus(mEndMarker);
		}
	}

	// Moves the waveform to its next segment and takes the view's start, end, segment length and
	// offset as this screen's own, because all pixel positions are relative to the segment.
	// Setting the offset and its goal to the same value skips the easing animation.
	@OnClick
	public void OnClickZoomIn(){
		mWaveformView.nextSegment();
		mStartPos = mWaveformView.getStart();
		mEndPos = mWaveformView.getEnd();
		mMaxPos = mWaveformView.getCurrentSegmentLength();
		int offset = mWaveformView.getOffset();
		mOffsetGoal = offset;
		mOffset = offset;
		updateZoomButtons();
		updatePlayPosition(false);
		updateMarkers();
	}

	// Each button is enabled only while there is a segment in its direction.
	public final void updateZoomButtons(){
		mZoomInButton.setEnabled(mWaveformView.hasNextSegment());
		mZoomOutButton.setEnabled(mWaveformView.hasPreviousSegment());
	}

	@OnClick
	public void OnClickZoomOut(){
		// Same as OnClickZoomIn, but toward the previous segment.
		mWaveformView.previousSegment();
		mStartPos = mWaveformView.getStart();
		mEndPos = mWaveformView.getEnd();
		mMaxPos = mWaveformView.getCurrentSegmentLength();
		int offset = mWaveformView.getOffset();
		mOffsetGoal = offset;
		mOffset = offset;
		updateZoomButtons();
		updatePlayPosition(false);
		updateMarkers();
	}

	// Runs on the main thread once SoundFileLoader succeeds. The first selection spans 10% to 90%
	// of the view width, with the end clipped to the segment length: width 1000 and max 700 give
	// start 100 and end 700. The info line lists file type, sample rate, average bitrate and
	// length.
	public final void finishOpeningSoundFile() {
		mWaveformView.setSoundFile(mSoundFile, mSelection);
		mMaxPos = mWaveformView.getCurrentSegmentLength();
		// -1 makes TextSyncTask write both fields on its next run.
		mStartPosLast = -1;
		mEndPosLast = -1;
		mTouchScrolling = false;
		mOffset = 0;
		mOffsetGoal = 0;
		// One scroll step is as many pixels as there are frames in 0.1 s.
		mScrollStep = mWaveformView.secondsToFrames(0.1);
		mStartPos = (int) (mWaveformView.getWidthSize() * 0.1);
		mEndPos = (int) (mWaveformView.getWidthSize() * 0.9);
		if (mEndPos > mMaxPos) {
			mEndPos = mMaxPos;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(mSoundFile.getFileType());
		sb.append(", ");
		sb.append(mSoundFile.getSampleRate());
		sb.append(" Hz, ");
		sb.append(mSoundFile.getAvgBitrate());
		sb.append(" kbps, ");
		sb.append(formatTime(mMaxPos));
		sb.append(" ");
		sb.append(getResources().getString(R.string.time_seconds));
		mInfo.setText(sb.toString());

		updateMarkers();
	}

	// Formats seconds with two decimals by rounding the hundredths manually: 1.5 gives "1.50" and
	// 2.05 gives "2.05". Hundredths below 10 get a leading zero.
	public final String formatSeconds(double seconds) {
		int intPart = (int) seconds;
		int segment = (int) (((seconds - intPart) * 100.0) + 0.5d);
		// A fraction of .995 or more rounds to 100 hundredths, which carries into the whole
		// seconds: 3.996 gives "4.00".
		if (segment >= 100) {
			intPart++;
			segment -= 100;
			if (segment < 10) {
				segment *= 10;
			}
		}
		if (segment < 10) {
			return "" + intPart + ".0" + segment;
		}
		return "" + intPart + "." + segment;
	}

	// Returns an empty string until the waveform has loaded, so the time fields stay blank during
	// loading.
	public final String formatTime(int pixels) {
		return mWaveformView != null && mWaveformView.isLoaded() ? formatSeconds(mWaveformView.pixelsToSeconds(pixels)) : "";
	}

	// A non-null exception marks a failure and sets RESULT_CANCELED. In both cases the dialog
	// cannot be cancelled, and OK finishes the activity.
	public final void showSaveResult(Exception ex, CharSequence message) {
		CharSequence title;
		if (ex != null) {
			title = getResources().getText(R.string.alert_title_failure);
			setResult(RESULT_CANCELED, new Intent());
		} else {
			title = getResources().getText(R.string.alert_title_success);
		}
		new AlertDialog.Builder(RingtoneEditActivity.this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(
						android.R.string.ok,
						(dialog, whichButton) -> finish())
				.setCancelable(false)
				.show();
	}

	// The intent data must be a URI whose string form is a path that AudioDatabase knows and that
	// exists on disk; otherwise the activity finishes before any layout is set. The selection and
	// player are created before initViews because it reads playerManager for the play icon, and
	// the handler before loadFromFile because the loading threads post to it.
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Uri uri = getIntent().getData();

		mFileName = uri.toString();
		mFileInfo = AudioDatabase.getInstance(this).getFileByPath(mFileName);
		if (mFileInfo == null || mFileInfo.getFile() == null || !mFileInfo.getFile().exists()) {
			Log.e("RingtoneEditActivity", "Robin: onCreate mFileInfo not exists");
			finish();
			return;
		}

		// A null bookmark list is replaced with an empty one so the waveform and the rewind and
		// forward loops can iterate it.
		if (mFileInfo.listBookmark == null) {
			mFileInfo.listBookmark = new ArrayList<>();
		}
		mSoundFile = null;
		mMarkerDragging = false;
		setAdController(this);
		mHandler = new Handler();
		mSelection = new EditSelection();
		playerManager = new PlayerManager(this, this, mSelection);
		mTimerRunnable = new TextSyncTask();
		initViews();
		// Starts the 200 ms loop that keeps the time fields in step with the markers.
		mHandler.postDelayed(mTimerRunnable, 200L);
		loadFromFile();
		updateTimerPreview();
		loadBottomAdDelayed();
	}

	// Binds the views and wires listeners. On the path from onCreate, mSoundFile is still null, so
	// mMaxPos stays 0 here and finishOpeningSoundFile sets the segment length later.
	public final void initViews() {
		setContentView(R.layout.activity_editor);
		ButterKnife.bind(this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mDensity = displayMetrics.density;
		mScreenWidth = displayMetrics.widthPixels;
		hideAdsIfSmall(displayMetrics.heightPixels / mDensity);
		mStartText.addTextChangedListener(this);
		mEndText.addTextChangedListener(this);
		mZoomInButton.bringToFront();
		mZoomOutButton.bringToFront();
		updateTypeButtons();

		updatePlayButtonImage();
		mWaveformView.setListener(this);
		mWaveformView.setListBookmark(mFileInfo.listBookmark);
		mMaxPos = 0;
		mStartPosLast = -1;
		mEndPosLast = -1;
		if (mSoundFile != null) {
			mWaveformView.setSoundFile(mSoundFile, mSelection);
			mMaxPos = mWaveformView.getCurrentSegmentLength();
		}
		mStartMarker.setListener(this);
		mStartMarker.setAlpha(1.0f);
		mStartMarker.setFocusable(true);
		mStartMarker.setFocusableInTouchMode(true);
		mStartVisible = true;
		mEndMarker.setListener(this);
		mEndMarker.setAlpha(1.0f);
		mEndMarker.setFocusable(true);
		mEndMarker.setFocusableInTouchMode(true);
		mEndVisible = true;
		mAudioName.setText(getFileDisplayName());

		updateMarkers();
	}

	// Hides the ad container on screens 479 dp tall or less: 640 px at density 2 is 320 dp, so it
	// is hidden.
	public final void hideAdsIfSmall(float heightDp) {
		LinearLayout adContainer = findViewById(R.id.layout_ads);
		if ((double) heightDp <= 479.0d) {
			adContainer.setVisibility(View.GONE);
		}
	}

	// Releases the player and sound file, closes any open dialog and removes every pending handler
	// task, which also ends the TextSyncTask loop because it only reposts itself when it runs.
	@Override
	public void onDestroy() {
		if (playerManager != null) {
			playerManager.release();
			playerManager = null;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (mSoundFile != null) {
			mSoundFile.release();
			mSoundFile = null;
		}
		if (mWaveformView != null) {
			mWaveformView.clearData();
			mWaveformView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Starts two threads at once: FileCheckThread prepares the player while SoundFileLoader
	// decodes the file for the waveform and reports progress. Cancelling the dialog only clears
	// mLoadingActive.
	public final void loadFromFile() {
		mFile = new File(mFileName);
		mFileExtension = getFileExtension(mFile);
		mLoadingLastUpdateTime = System.currentTimeMillis();
		mLoadingActive = true;
		mProgressDialog = new ProgressDialog(RingtoneEditActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle(R.string.progress_dialog_loading);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new CancelListener());
		mProgressDialog.show();
		new FileCheckThread().start();
		new SoundFileLoader(new ProgressCallback()).start();

	}

	// Returns the extension together with its dot, taken from the last dot in the name.
	public final String getFileExtension(File file) {
		String extension;
		if (file.exists()) {
			// The extension keeps its leading dot. A missing file yields ".null", a name with no dot
			// "" (the loader then reports the missing extension).
			extension = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
		} else {
			extension = ".null";
		}
		return extension;
	}

	// Returns the bare file name when the path exists, else the whole string.
	public final String getFileDisplayName() {
		String nameToDisplay = mFileName;
		File file = new File(mFileName);
		if (file.exists()) {
			nameToDisplay = file.getName();
		}
		return nameToDisplay;
	}

	/*
	 * WaveformListener
	 */

	@Override
	public void waveformTouchStart(float x) {
		// Records where and when the gesture started and the offset at that time, and hides the
		// keyboard so editing a time field ends.
		mTouchScrolling = true;
		mMarkerTouchX = x;
		mOffsetMarker = mOffset;
		mTimeDown = System.currentTimeMillis();
		if (getCurrentFocus() != null) {
			TimeFormat.hideKeyboard(this, getCurrentFocus().getWindowToken());
		}
	}

	@Override
	public void waveformTouchMove(float x) {
		// Dragging left raises the offset: starting offset 200, touch down at 300 and now at 250
		// give 250. The new value is applied only while more than one view width of waveform lies
		// to its right.
		int offset = (int) (mOffsetMarker + (mMarkerTouchX - x));
		offset = clampPosition(offset);
		if (mMaxPos - offset > mWaveformView.getWidthSize()) {
			mOffset = offset;
			updateMarkers();
		}
	}

	@Override
	public void waveformTouchEnd() {
		// Setting the goal to the current offset stops any easing where the finger left it.
		mTouchScrolling = false;
		mOffsetGoal = mOffset;
		// a short touch is treated as a tap that starts playback there
		if (System.currentTimeMillis() - mTimeDown >= 300L) {
			return;
		}
		// The tapped pixel must lie within the segment and inside audio that would be kept: inside
		// the selection in trim mode, outside it in remove mode.
		float newTouchX = mMarkerTouchX + mOffset;
		if (newTouchX >= mMaxPos) {
			return;
		}
		// A pixel position, compared against the marker pixels.
		int touchPixel = (int) newTouchX;
		if (mSelection.mode == 0) {
			if (touchPixel < mStartPos || touchPixel >= mEndPos) {
				return;
			}
		} else if (mSelection.mode == 1 && touchPixel >= mStartPos && touchPixel < mEndPos) {
			return;
		}

		// Clears awaitingEnd (which OnClickPreview sets), then plays from the tapped pixel.
		playerManager.awaitingEnd = false;
		playerManager.pause();
		int playMoment = (int) (mMarkerTouchX + mOffset);
		mWaveformView.setCurPos(playMoment);
		startPlaybackAt(playMoment);
	}

	@Override
	public void waveformFling(float vx) {
	}

	@Override
	public void waveformDraw() {
		// Each draw refreshes the markers while the offset is still easing (unless a step move is
		// running) or while playback runs. updateMarkers invalidates the waveform, so the redraws
		// keep going until the offset reaches its goal and playback stops.
		mWidth = mWaveformView.getMeasuredWidth();
		if (mOffsetGoal != mOffset && !mMarkerDragging) {
			updateMarkers();
		} else if (playerManager.isPlaying()) {
			updateMarkers();
		}
	}

	/*
	 * MarkerListener
	 */

	@Override
	public void onMarkerTouchMove(MarkerView marker, float x) {
		// Applies the drag delta to the positions captured at touch start, clamped to 0..mMaxPos,
		// and keeps the start at or before the end and the end at or after the start.
		float delta = x - mMarkerTouchX;
		if (marker == mStartMarker) {
			mStartPos = clampPosition((int) (mMarkerPosStart + delta));
			mStartPos = Math.min(mEndPos, mStartPos);
		} else {
			mEndPos = clampPosition((int) (mMarkerPosEnd + delta));
			mEndPos = Math.max(mEndPos, mStartPos);
			int pixelEnd = mEndPos - mOffset;
			// When the end marker is dragged past the view's right edge, the offset and goal both
			// move by mScrollStep and the method returns before refreshing.
			if (pixelEnd > mWaveformView.getWidthSize()) {
				mOffsetGoal = mOffset += mScrollStep;
				return;
			}
		}
		updatePlayPosition(false);
		updateMarkers();
	}

	// Clamps to 0..mMaxPos: -5 gives 0, and 900 with a max of 700 gives 700.
	public final int clampPosition(int pos) {
		if (pos < 0) {
			return 0;
		}
		return Math.min(pos, mMaxPos);
	}

	@Override
	public void onMarkerTouchStart(MarkerView markerView, float x) {
		// Captures both marker positions so onMarkerTouchMove can work from the starting values.
		mTouchScrolling = true;
		mMarkerTouchX = x;
		mMarkerPosStart = mStartPos;
		mMarkerPosEnd = mEndPos;
		TimeFormat.handleMarkerTouch(this, markerView);
	}

	@Override
	public void onMarkerTouchEnd(MarkerView markerView) {
		// On release, scrolls so the released marker sits near the centre and moves the playhead.
		mTouchScrolling = false;
		if (markerView == mStartMarker) {
			scrollToStartMarker();
		} else {
			scrollToEndMarker();
		}
		updatePlayPosition(false);
	}

	@Override
	public void onCenterPressed(MarkerView markerView) {
	}

	@Override
	public void onMarkerFocus(MarkerView marker) {
		// Sets a goal that centres the focused marker without refreshing; the RefreshTask posted
		// 100 ms later calls updateMarkers, and the redraw loop in waveformDraw then carries the
		// easing.
		mMarkerDragging = false;
		if (marker == mStartMarker) {
			scrollStartMarkerInstantly();
		} else {
			scrollEndMarkerInstantly();
		}
		mHandler.postDelayed(new RefreshTask(), 100L);
	}

	@Override
	public void onMarkerDraw() {

	}

	@Override
	public void onRightMarkerMove(MarkerView marker, int steps) {
		// Step moves of the start marker shift the whole selection, as the comment below shows.
		// Step moves of the end marker move only the end, clipped at mMaxPos.
		mMarkerDragging = true;
		if (marker == mStartMarker) {
			int oldStart = mStartPos;
			// Moving the start marker shifts the whole selection. Both ends clip at mMaxPos, so
			// near the end the selection shrinks. For example, start 100, end 300, steps 50, max 320
			// gives start 150, end 320.
			mStartPos += steps;
			if (mStartPos > mMaxPos) {
				mStartPos = mMaxPos;
			}
			mEndPos += mStartPos - oldStart;
			if (mEndPos > mMaxPos) {
				mEndPos = mMaxPos;
			}
			scrollToStartMarker();
		}
		if (marker == mEndMarker) {
			mEndPos += steps;
			if (mEndPos > mMaxPos) {
				mEndPos = mMaxPos;
			}
			scrollToEndMarker();
		}
		updateMarkers();
	}

	@Override
	public void onLeftMarkerMove(MarkerView marker, int steps) {
		// Moving the start marker left shifts the selection by the distance the start actually
		// moved. Start 30, end 200 and 50 steps give start 0 and end 170.
		mMarkerDragging = true;
		if (marker == mStartMarker) {
			int oldStart = mStartPos;
			mStartPos = clampPosition(oldStart - steps);
			mEndPos = clampPosition(mEndPos - (oldStart - mStartPos));
			scrollToStartMarker();
		}

		if (marker == mEndMarker) {
			// When both markers coincide, moving the end left moves both together, so the end
			// never falls before the start: both at 100 with 10 steps gives 90 for each.
			if (mEndPos == mStartPos) {
				mStartPos = clampPosition(mStartPos - steps);
				mEndPos = mStartPos;
			} else {
				mEndPos = clampPosition(mEndPos - steps);
			}
			scrollToEndMarker();
		}

		updateMarkers();
	}

	@Override
	public void onKeyReleased() {
		// Ends a run of step moves, so waveformDraw may ease the offset again.
		mMarkerDragging = false;
		updateMarkers();
	}

	// Sets a goal that centres the start marker, without refreshing; scrollToStartMarker does the
	// same and refreshes too.
	public final void scrollStartMarkerInstantly() {
		setTargetOffset(mStartPos - mWidth / 2);
	}

	public final void scrollToStartMarker() {
		scrollTo(mStartPos - mWidth / 2);
	}

	// Near the end, the goal is instead the last full view width of the segment. Max 2000, view
	// width 800 and end 1500 give 1200 rather than 1100.
	public final void scrollEndMarkerInstantly() {
		int goal = mEndPos - mWidth / 2;
		if (mEndPos + mWaveformView.getWidthSize() > mMaxPos) {
			goal = mMaxPos - mWaveformView.getWidthSize();
		}
		setTargetOffset(goal);
	}

	public final void scrollToEndMarker() {
		int goal = mEndPos - mWidth / 2;
		if (mEndPos + mWaveformView.getWidthSize() > mMaxPos) {
			goal = mMaxPos - mWaveformView.getWidthSize();
		}
		scrollTo(goal);
	}

	// Sets the goal, then calls updateMarkers to take the first easing step at once.
	public final void scrollTo(int userGoalOffset) {
		setTargetOffset(userGoalOffset);
		updateMarkers();
	}

	@SuppressLint("HandlerLeak")
	public final void showSaveDialog() {
		// Pauses playback before asking for a name. The Message targets an anonymous main-thread
		// handler; when it is delivered, its obj is taken as the caption and the save starts.
		playerManager.pauseAndNotify();
		new SaveDialog(this, mFile, Message.obtain(new Handler() {
			@Override
			public void handleMessage(Message message) {
				saveRingtoneFile((CharSequence) message.obj);
			}
		})).show();
	}

	// Turns the pixel markers into seconds and then frame ranges for the chosen mode, and gives
	// SaveThread the output length in whole seconds. With a 60 s file and selection 10 to 25 s,
	// remove mode keeps frames 0–10 s and 25–60 s (45 s), and duplicate mode writes 0–25 s then
	// 10–60 s (75 s). Trim mode rounds the length: 10.2 to 25.6 s gives 15. With no unique name,
	// an error dialog finishes the activity.
	public final void saveRingtoneFile(CharSequence caption) {
		int startFrame;
		int endFrame;
		int altStartFrame;
		int altEndFrame;
		int duration;

		String outPath = FileNameUtils.getUniqueFileName(this, caption, mFileExtension);

		if (outPath == null) {
			showErrorResource(new Exception(), R.string.no_unique_filename);
			return;
		}

		mOutputPath = outPath;

		double start = mWaveformView.pixelsToSeconds(mStartPos);
		double end = mWaveformView.pixelsToSeconds(mEndPos);

		// A start past the end collapses the selection to the end point.
		if (start > end) {
			start = end;
		}

		switch (mSelection.mode) {
			case 0:
				startFrame = mWaveformView.secondsToFrames(start);
				endFrame = mWaveformView.secondsToFrames(end);
				duration = (int) ((end - start) + 0.5d);
				altStartFrame = 0;
				altEndFrame = 0;
				break;
			case 1: {
				// keep the parts before and after the selection
				double total = mWaveformView.pixelsToSeconds(mMaxPos);
				startFrame = mWaveformView.secondsToFrames(0.0d);
				endFrame = mWaveformView.secondsToFrames(start);
				altStartFrame = mWaveformView.secondsToFrames(end);
				altEndFrame = mWaveformView.secondsToFrames(total);
				duration = (int) (total - (end - start));
				break;
			}
			case 2: {
				// the whole file up to the end marker, then again from the start marker
				double total = mWaveformView.pixelsToSeconds(mMaxPos);
				startFrame = mWaveformView.secondsToFrames(0.0d);
				endFrame = mWaveformView.secondsToFrames(end);
				altStartFrame = mWaveformView.secondsToFrames(start);
				altEndFrame = mWaveformView.secondsToFrames(total);
				duration = (int) (total + (end - start));
				break;
			}
			default:
				startFrame = 0;
				endFrame = 0;
				altStartFrame = 0;
				altEndFrame = 0;
				duration = 0;
		}

		// The saving dialog cannot be cancelled; SaveThread dismisses it when it finishes.
		mProgressDialog = new ProgressDialog(RingtoneEditActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle(R.string.progress_dialog_saving);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		new SaveThread(mSelection.mode, outPath, startFrame, endFrame, altStartFrame, altEndFrame, caption, duration).start();
	}

	// Output of 512 bytes or less is deleted and reported as a failure, which SaveThread shows as
	// too small. Otherwise it builds a record in the general category, with the length converted
	// from seconds to milliseconds, stores it and posts a RingtoneSavedEvent.
	public final boolean registerRingtone(CharSequence caption, String outPath, File f, int duration) {
		if (f.length() <= 512) {
			f.delete();
			return false;
		}

		AudioFileItem item = new AudioFileItem(outPath);
		File file = item.getFile();
		item.category = CategoryItem.KEY_GENERAL;
		item.fileSize = file.length();
		item.duration = duration * 1000L;
		item.fileName = file.getName();
		item.lastModified = file.lastModified();
		CategoryUtils.editMetadata(this, item);

		// add to database
		AudioDatabase.getInstance(this).save(item);

		// notify
		EventBus.getDefault().post(new RingtoneSavedEvent());

		return true;
	}

	// Maps the player position in milliseconds onto audio that would be kept: trim mode clamps it
	// into the selection (12000 with selection 5000 to 9000 gives 9000), and remove mode moves a
	// position inside the removed part to its end. A negative position leaves the view unchanged.
	// syncVisuals chooses setCurPosPlaying over setCurPos.
	public final void updatePlayPosition(boolean syncVisuals) {
		int where = playerManager.getCurrentPosition();
		if (where >= 0) {
			if (mSelection.mode == 0) {
				where = Math.max(mSelection.start, Math.min(where, mSelection.end));
			} else if (mSelection.mode == 1 && where > mSelection.start) {
				// skip over the removed part
				if (where < mSelection.end) {
					where = mSelection.end;
				}
			}
			int posToSet = mWaveformView.timeToPixel(where);
			if (syncVisuals) {
				mWaveformView.setCurPosPlaying(posToSet);
			} else {
				mWaveformView.setCurPos(posToSet);
			}
			mWaveformView.setCurrentPosition(formatSeconds(((double) where) / 1000.0d));
		}
	}

	// The central refresh. It copies the markers into mSelection first so the playhead clamp uses
	// the current range, eases the offset, passes the markers and offset to the waveform, then
	// positions each marker at its pixel minus the offset. Synchronized, like the other playback
	// updates.
	public final synchronized void updateMarkers() {
		saveSelectionFromMarkers();
		updatePlayPosition(true);

		// move the offset gradually toward its goal
		if (!mTouchScrolling) {
			// Each call closes a tenth of the gap: goal 500 from offset 200 gives 230, then 257.
			// Gaps of 10 or less close one pixel per call.
			int diff = mOffsetGoal - mOffset;
			if (diff > 10)
				diff = diff / 10;
			else if (diff > 0)
				diff = 1;
			else if (diff < -10)
				diff = diff / 10;
			else if (diff < 0)
				diff = -1;
			mOffset += diff;
		}

		mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
		mWaveformView.invalidate();

		int startX;
		// A marker is hidden once it lies entirely left of the screen or its left edge passes the
		// screen width; it is then parked at x 0 with alpha 0.
		boolean startMarkerTooFarLeft = mStartPos - mOffset + mStartMarker.getWidth() < 0;
		boolean startMarkerTooFarRight = mStartPos - mOffset > mScreenWidth;
		if (startMarkerTooFarLeft || startMarkerTooFarRight) {
			if (mStartVisible) {
				mStartMarker.setAlpha(0.0f);
				mStartVisible = false;
			}
			startX = 0;
		} else {
			if (!mStartVisible) {
				// Showing the marker again is posted instead of done here, and the visible flag is
				// set when the posted task runs.
				mHandler.postDelayed(new EnableStartMarkerTask(), 0L);
			}
			startX = mStartPos - mOffset;
		}

		int endX;
		boolean endMarkerTooFarLeft = mEndPos - mOffset + mStartMarker.getWidth() < 0;
		boolean endMarkerTooFarRight = mEndPos - mOffset >= mScreenWidth;
		if (endMarkerTooFarLeft || endMarkerTooFarRight) {
			if (mEndVisible) {
				mEndMarker.setAlpha(0.0f);
				mEndVisible = false;
			}
			endX = 0;
		} else {
			if (!mEndVisible) {
				mHandler.postDelayed(new EnableEndMarkerTask(), 0L);
			}
			endX = mEndPos - mOffset;
		}

		// The start marker sits at the top; the end marker sits at the bottom of the waveform,
		// above the space kept for the time axis.
		mStartMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX, 1));
		mEndMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endX,
				mWaveformView.getMeasuredHeight() - mEndMarker.getHeight() - mWaveformView.getSpaceTimeBottom()));
	}

	// Ignored during a touch gesture. The goal is clamped so the goal plus half the width stays
	// within mMaxPos, then raised to at least 0: max 1000, width 800 and a request of 700 give
	// 600. The lower clamp runs last, so a segment shorter than half the width gives 0.
	public final void setTargetOffset(int offset) {
		if (mTouchScrolling) {
			return;
		}
		mOffsetGoal = offset;
		if (mOffsetGoal + (mWidth / 2) > mMaxPos) {
			mOffsetGoal = mMaxPos - (mWidth / 2);
		}
		if (mOffsetGoal < 0) {
			mOffsetGoal = 0;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		updatePlaybackState();
		updateMarkers();
	}

	// Decodes the file off the main thread and posts every UI result through mHandler. A null
	// result produces an error naming the file's extension, or saying it has none. After a
	// successful load, a cancelled dialog finishes the activity instead of showing the waveform.
	public class SoundFileLoader extends Thread {
		public final SoundFile.ProgressListener progressCallback;

		public SoundFileLoader(SoundFile.ProgressListener listener) {
			progressCallback = listener;
		}

		@Override
		public void run() {
			try {
				mSoundFile = SoundFile.load(mFile.getAbsolutePath(), progressCallback);
				if (mSoundFile == null) {
					mProgressDialog.dismiss();
					// "Song.MP3" splits to ["song", "mp3"] and names "mp3"; "notes" has one part,
					// so the no-extension message is used.
					String[] parts = mFile.getName().toLowerCase(Locale.getDefault()).split("\\.");
					String errorMessage;
					if (parts.length < 2) {
						errorMessage = getResources().getString(R.string.no_extension_error);
					} else {
						errorMessage = getResources().getString(R.string.bad_extension_error) + " " + parts[parts.length - 1];
					}
					mHandler.post(new ErrorMessageTask(errorMessage));
					return;
				}
				mProgressDialog.dismiss();
				if (mLoadingActive) {
					mHandler.post(new LoadCompleteTask());
				} else {
					finish();
				}
			} catch (Exception e) {
				mProgressDialog.dismiss();
				e.printStackTrace();
				mHandler.post(new ErrorMessageTask(getResources().getString(R.string.read_error)));
			}
		}

		/**
		 * Posted to the main thread because finishOpeningSoundFile touches views.
		 */
		public class LoadCompleteTask implements Runnable {
			@Override
			public void run() {
				finishOpeningSoundFile();
			}
		}
	}


	// Converts the pixel to milliseconds, treating negatives as 0, and plays from there; any
	// exception only shows a short toast.
	public final synchronized void startPlaybackAt(int pixel) {
		try {
			playerManager.seekToStart(mWaveformView.pixelToTime(Math.max(0, pixel)));
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.play_error), Toast.LENGTH_SHORT).show();
		}
	}

	// Stops playback, seeks to the mode's start (the selection start in trim mode, 0 otherwise),
	// moves the playhead there and resets the play icon.
	public final synchronized void updatePlaybackState() {
		playerManager.pauseAndNotify();
		int where = getPlaybackStart();
		playerManager.seekTo(where);
		mWaveformView.setCurPos(mWaveformView.timeToPixel(where));
		updatePlayButtonImage();
		mWaveformView.invalidate();
	}

	// Returned in milliseconds, unlike the marker fields, which are pixels.
	public final int getPlaybackStart() {
		return mSelection.mode == 0 ?
				mSelection.start : 0;
	}

	public final void updatePlayButtonImage() {
		mPlayButton.setImageResource(playerManager.isPlaying() ?
				R.drawable.ic_pause_circle_24 :
				R.drawable.ic_play_circle_24);
	}

	@Override
	public void notifyAdLoaded() {

	}

	// Toggles the preview. While playing, it pauses and seeks back to the mode's start. Otherwise
	// it sets awaitingEnd and plays from the start marker in trim mode, or from the beginning in
	// the other modes.
	@OnClick
	public void OnClickPreview() {
		if (playerManager.isPlaying()) {
			playerManager.pauseAndNotify();
			int where = getPlaybackStart();
			playerManager.seekTo(where);
			updateMarkers();
			return;
		}
		playerManager.awaitingEnd = true;
		playerManager.pauseAndNotify();
		startPlaybackAt(mSelection.mode == 0 ?
				mStartPos : 0);
	}

	@Override
	public void onPlaybackSeek(int msec) {
		updatePlayPosition(false);
	}

	@Override
	public void onPlaybackUpdate() {
		updatePlaybackState();
		updateMarkers();
	}

	@Override
	public void onPlaybackReady() {
		// Posted to mHandler so the refresh runs on the main thread, whichever thread reports
		// readiness.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateMarkers();
			}
		});
	}

	@OnClick
	public void OnClickBack() {
		onBackPressed();
	}

	@OnClick
	public void OnClickSave() {
		showSaveDialog();
	}

	// Any player error shows a dialog that finishes the activity when confirmed.
	@Override
	public void onError(MediaPlayer mediaPlayer, int errWhat, int errExtra) {
		mHandler.post(new ErrorMessageTask(getResources().getString(R.string.play_error)));
	}

	public final void showErrorResource(Exception e, int resId) {
		showSaveResult(e, getResources().getText(resId));
	}

	// Cannot be cancelled; OK always finishes the activity.
	public final void showErrorAndExit(CharSequence message) {
		new AlertDialog.Builder(RingtoneEditActivity.this)
				.setTitle(R.string.alert_title_failure)
				.setMessage(message)
				.setPositiveButton(
						android.R.string.ok,
						(dialog, whichButton) -> finish())
				.setCancelable(false)
				.show();
	}

	@Override
	public void start() {
		updateMarkers();
		updatePlayButtonImage();
	}

	// Output length by mode in pixels, shown in seconds. With max 1000, start 200 and end 500,
	// trim gives 300, remove gives 700 and duplicate gives 1300 pixels.
	public final void updateTimerPreview() {
		int diff;
		switch (mSelection.mode) {
			case 0:
				diff = mEndPos - mStartPos;
				break;
			case 1:
				diff = mMaxPos - (mEndPos - mStartPos);
				break;
			case 2:
				diff = mMaxPos + (mEndPos - mStartPos);
				break;
			default:
				diff = 0;
		}
		double duration = mWaveformView.pixelToTime(diff);
		mTimerPreview.setText(formatSeconds(duration / 1000.0d));
	}

	public final void saveSelectionFromMarkers() {
		// The end is capped at the player's reported duration, so a marker at the last pixel
		// cannot go past the real audio.
		mSelection.start = mWaveformView.pixelToTime(mStartPos);
		int newEnd = mWaveformView.pixelToTime(mEndPos);
		int duration = playerManager.getDuration();
		mSelection.end = Math.min(newEnd, duration);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only a field with focus is parsed. TextSyncTask writes only fields without focus, so its
		// own updates do not loop back here. Empty or partial text that throws leaves the marker
		// where it was. The end is capped at mMaxPos.
		if (mStartText.hasFocus()) {
			try {
				mStartPos = mWaveformView.toPixelsScaled(Double.parseDouble(mStartText.getText().toString()));
				updateMarkers();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (mEndText.hasFocus()) {
			try {
				mEndPos = Math.min(mMaxPos, mWaveformView.toPixelsScaled(Double.parseDouble(mEndText.getText().toString())));
				updateMarkers();
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
			}
		}
		updateTimerPreview();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	// Writes the output and registers it. Each range is passed as a first frame plus a frame
	// count. The reload result is discarded, so only an exception from it counts, and it goes to
	// the write-error path. A registration that fails or throws shows the too-small dialog and
	// keeps the activity open. Success returns RESULT_OK with the path and leaves the screen.
	public class SaveThread extends Thread {
		public final String path;
		public final int startOffset;
		public final int endOffset;
		public final CharSequence title;
		public final int duration;
		public final int altStart;
		public final int altEnd;
		public final int editType;

		public SaveThread(int editType, String path, int startOffset, int endOffset, int altStart, int altEnd, CharSequence title, int duration) {
			this.path = path;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.title = title;
			this.duration = duration;
			this.altStart = altStart;
			this.altEnd = altEnd;
			this.editType = editType;
		}

		@Override
		public void run() {
			File outFile = new File(path);

			try {
				// Save the sound file in a background thread
				if (editType == 0) {
					mSoundFile.saveTrim(outFile, startOffset, endOffset - startOffset);
				} else if (editType == 1) {
					mSoundFile.saveMiddle(outFile, startOffset, endOffset - startOffset, altStart, altEnd - altStart);
				} else if (editType == 2) {
					mSoundFile.saveDuplicate(outFile, startOffset, endOffset - startOffset, altStart, altEnd - altStart);
				}

				// Try to load the new file to make sure it worked
				SoundFile.ProgressListener listener = fractionComplete -> true;
				SoundFile.load(path, listener);
				// Register the saved file
				boolean registered = false;
				try {
					registered = registerRingtone(title, path, outFile, duration);
				} catch (Throwable th) {
					// a failed registration is reported as a failed save below
				}
				final boolean success = registered;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						if (success) {
							Intent intent = new Intent();
							intent.putExtra("result", mOutputPath);
							setResult(RESULT_OK, intent);
							if (UtilsFun.isContextValid(RingtoneEditActivity.this)){
								Toast.makeText(RingtoneEditActivity.this, R.string.save_success_message, Toast.LENGTH_SHORT).show();
							}
							onBackPressed();
						} else {
							new AlertDialog.Builder(RingtoneEditActivity.this)
									.setTitle(R.string.alert_title_failure)
									.setMessage(R.string.too_small_error)
									.setPositiveButton(android.R.string.ok, null)
									.setCancelable(false)
									.show();
						}
					}
				});
			} catch (Exception e) {
				mProgressDialog.dismiss();
				// The message is compared as exact text; any other message is shown as a general
				// write error.
				CharSequence errorMessage = TextUtils.equals(e.getMessage(), "No space left on device") ?
						getResources().getText(R.string.no_space_error) :
						getResources().getText(R.string.write_error);
				mHandler.post(new ErrorMessageTask(errorMessage));
			}
		}
	}

	// Prepares playback off the main thread, alongside the waveform loader.
	public class FileCheckThread extends Thread {
		@Override
		public void run() {
			if (playerManager != null) {
				playerManager.prepare(mFile);
			} else {
				Log.e("Edit", "Robin: ThreadCheckFile playerManager = null");
			}
		}
	}

	public class TextSyncTask implements Runnable {
		@Override
		public void run() {
			// Adjust the text view if needed
			if (mStartPos != mStartPosLast && !mStartText.hasFocus()) {
				// A field that has focus is skipped so the user's typing is not overwritten; its
				// Last value stays stale until the focus moves.
				mStartText.setText(formatTime(mStartPos));
				mStartPosLast = mStartPos;
			}

			if (mEndPos != mEndPosLast && !mEndText.hasFocus()) {
				mEndText.setText(formatTime(mEndPos));
				mEndPosLast = mEndPos;
			}

			//Schedule next task
			mHandler.postDelayed(mTimerRunnable, 200L);
		}
	}

	// Restores a hidden end marker; run from a posted task that updateMarkers schedules.
	public class EnableEndMarkerTask implements Runnable {
		@Override
		public void run() {
			mEndVisible = true;
			mEndMarker.setAlpha(1.0f);
		}
	}

	public class EnableStartMarkerTask implements Runnable {
		@Override
		public void run() {
			mStartVisible = true;
			mStartMarker.setAlpha(1.0f);
		}
	}

	// Only marks loading as abandoned; SoundFileLoader acts on it.
	public class CancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			mLoadingActive = false;
		}
	}

	/*
	 * Inner classes
	 */
	public class ProgressCallback implements SoundFile.ProgressListener {
		/**
		 * Updates the bar at most once every 100 ms and hands mLoadingActive back, so a cancelled
		 * dialog reaches the loader through this return value.
		 */
		@Override
		public boolean onProgress(double fractionComplete) {
			long now = System.currentTimeMillis();
			if (now - mLoadingLastUpdateTime > 100) {
				mProgressDialog.setProgress((int) (mProgressDialog.getMax() * fractionComplete));
				mLoadingLastUpdateTime = now;
			}
			return mLoadingActive;
		}
	}

	// Carries an error text to the main thread and shows it in the dialog that finishes the
	// activity.
	public class ErrorMessageTask implements Runnable {
		public final CharSequence message;

		public ErrorMessageTask(CharSequence message) {
			this.message = message;
		}

		@Override
		public void run() {
			showErrorAndExit(message);
		}
	}

	// Posted by onMarkerFocus to begin easing toward the new goal 100 ms later.
	public class RefreshTask implements Runnable {
		@Override
		public void run() {
			updateMarkers();
		}
	}
}
