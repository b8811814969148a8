/*
 * Uploads recordings to Google Drive and records each outcome on the recording through
 * CloudUploadHelper. Automatic uploads run autoUploadFile, then findFolderAsync, then
 * ensureUploadFolder, which creates the folder when the returned id is empty, then uploadFile. The
 * manual path from the file list runs startUploadToDrive, ensureClickFolder and uploadCheckedFiles
 * in the same way. Every asynchronous step ends in a small static handler that logs and calls
 * markUploadSuccess, markUploadFailed or markUploadNone. The folder id is stored on the shared
 * GoogleDriveService instance before any file upload starts, and isUploading checks skip
 * recordings already marked uploading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;

import java.util.ArrayList;

/**
 * Static entry points that upload recordings (AudioFileItem) to Google Drive and record each outcome
 * through the CloudUploadHelper markUpload calls.
 */
public class AutoUploadHelper {

    /**
     * Retries an earlier upload. A session already uploading is left as it is; one with no
     * sessionUrl is uploaded again from its path. Otherwise the upload continues on the stored
     * session.
     */
    public static void resumeUploadFile(Context context, AudioFileItem mUploadSession) {
        if (mUploadSession.isUploading()) {
            Log.e("GoogleDrive", "Binh: resumeUploadFile file already uploading " + mUploadSession);
            return;
        }
        // The session is marked uploading before any request starts, so no other pass starts it
        // again, and it keeps its first upload time for the seven-day limit. It stays uploading
        // until one of the handlers below records another outcome.
        long timeUpload = mUploadSession.timeUpload;
        CloudUploadHelper.markUploading(context, mUploadSession);
        mUploadSession.timeUpload = timeUpload;
        // With no sessionUrl there is no session to continue, so a fresh upload starts from the
        // stored path. Its failure goes to onSessionCreatedFailure, which marks the file failed
        // and applies no age limit.
        if (TextUtils.isEmpty(mUploadSession.sessionUrl)) {
            Log.e("GoogleDrive", "Binh: resumeUploadFileFails fileInfo.mSessionUrl = null " + mUploadSession.path);
            GoogleDriveService driveService = GoogleDriveService.getInstance(context);
            driveService.uploadLocalFile(mUploadSession.path, mUploadSession)
                    .addOnSuccessListener(aBoolean -> onSessionCreatedSuccess(mUploadSession, context, aBoolean))
                    .addOnFailureListener(e -> onSessionCreatedFailure(mUploadSession, context, e));
        } else {
            // Only this branch's failure handler, onResumeUploadFailure, can give up on a file.
            GoogleDriveService.getInstance(context).resumeUpload(mUploadSession)
                    .addOnSuccessListener(aBoolean -> onResumeUploadSuccess(mUploadSession, context, aBoolean))
                    .addOnFailureListener(e -> onResumeUploadFailure(mUploadSession, context, e));
        }
    }

    /**
     * Handles success of a fresh upload started by resumeUploadFile. The Boolean result is not
     * checked, so any success callback marks the upload successful.
     */
    public static void onSessionCreatedSuccess(AudioFileItem mUploadSession, Context context, Boolean aBoolean) {
        Log.i("AutoUploadCloud", "Binh: autoUploadFile success " + mUploadSession.path);
        CloudUploadHelper.markUploadSuccess(context, mUploadSession);
    }

    public static void onSessionCreatedFailure(AudioFileItem mUploadSession, Context context, Exception e) {
        Log.e("AutoUploadCloud", "Binh: autoUploadFile onFailure " + mUploadSession, e);
        CloudUploadHelper.markUploadFailed(context, mUploadSession);
    }

    public static void onResumeUploadSuccess(AudioFileItem mUploadSession, Context context, Boolean aBoolean) {
        Log.i("GoogleDrive", "Binh: resumeUploadFileFails success " + mUploadSession);
        CloudUploadHelper.markUploadSuccess(context, mUploadSession);
    }

    public static void onResumeUploadFailure(AudioFileItem mUploadSession, Context context, Exception e) {
        // Give up when the local file is gone or the upload has been failing for more than a week
        if (TextUtils.equals(e.getMessage(), "File local don't exists")
                || System.currentTimeMillis() - mUploadSession.timeUpload > 7 * 24 * 60 * 60 * 1000) {
            // The message match is exact, so other wording in the exception falls to the retry
            // branch. The age limit is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven
            // days after timeUpload and still fits in an int.
            Log.e("GoogleDrive", "Binh: resumeUploadFileFails onFailure removeFileFail " + mUploadSession.path + " data = " + mUploadSession, e);
            CloudUploadHelper.markUploadNone(context, mUploadSession);
        } else {
            Log.e("GoogleDrive", "Binh: resumeUploadFileFails onFailure " + mUploadSession.path + " data = " + mUploadSession, e);
            CloudUploadHelper.markUploadFailed(context, mUploadSession);
        }
    }

    /**
     * Starts the Google sign-in flow with the default options plus two Drive scopes and the
     * account email. The result returns to the given activity under request code 1231, which its
     * result handling must match.
     */
    public static void signInToGoogleDrive(Activity context) {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"),
                                new Scope("https://www.googleapis.com/auth/drive.file"))
                        .requestEmail()
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(context, signInOptions);
        context.startActivityForResult(client.getSignInIntent(), 1231);
    }

    /**
     * Marks the recording uploading before the request is sent but does not check isUploading
     * itself; autoUploadFile and uploadCheckedFiles make that check first. The file at localPath
     * is uploaded, while the recording object carries the upload state.
     */
    public static void uploadFile(Context mContext, String localPath, AudioFileItem mUploadSession) {
        CloudUploadHelper.markUploading(mContext, mUploadSession);
        GoogleDriveService driveService = GoogleDriveService.getInstance(mContext);
        driveService.uploadLocalFile(localPath, mUploadSession)
                .addOnSuccessListener(aBoolean -> onAutoUploadSuccess(localPath, mContext, mUploadSession, aBoolean))
                .addOnFailureListener(e -> onAutoUploadFailure(mUploadSession, mContext, e));
    }

    /**
     * The isUploading check happens only here, before the folder lookup; the recording is not
     * marked uploading until uploadFile runs after the folder step.
     */
    public static void autoUploadFile(Context mContext, String localPath, AudioFileItem mUploadSession) {
        if (mUploadSession.isUploading()) {
            Log.e("GoogleDrive", "Binh: autoUploadFile file đang upload, không cần xử lý nữa " + mUploadSession);
            return;
        }
        GoogleDriveService driveService = GoogleDriveService.getInstance(mContext);
        // The lookup result decides the next step in ensureUploadFolder; a failed lookup marks the
        // recording failed.
        driveService.findFolderAsync()
                .addOnSuccessListener(folderId -> ensureUploadFolder(mContext, localPath, mUploadSession, folderId))
                .addOnFailureListener(e -> onAutoUploadFolderFailure(mContext, mUploadSession, e));
    }

    /**
     * An empty folderId means no upload folder was found, so one is created first; otherwise the
     * found id is stored and the upload starts at once. folderId must not be null here.
     */
    public static void ensureUploadFolder(Context mContext, String localPath, AudioFileItem mUploadSession, String folderId) {
        if (folderId.isEmpty()) {
            GoogleDriveService driveService = GoogleDriveService.getInstance(mContext);
            driveService.createFolderAsync()
                    .addOnSuccessListener(newFolderId -> onAutoUploadFolderCreated(mContext, localPath, mUploadSession, newFolderId))
                    .addOnFailureListener(e -> onAutoUploadFileCreateFailure(mContext, mUploadSession, e));
        } else {
            GoogleDriveService.getInstance(mContext).setFolderId(folderId);
            uploadFile(mContext, localPath, mUploadSession);
        }
    }

    /**
     * Handles a newly created folder with the same steps as the found-folder branch of
     * ensureUploadFolder.
     */
    public static void onAutoUploadFolderCreated(Context mContext, String localPath, AudioFileItem mUploadSession, String folderId) {
        Log.e("GoogleDrive", "Binh: autoUploadFile createFolder folder id: " + folderId);
        GoogleDriveService.getInstance(mContext).setFolderId(folderId);
        uploadFile(mContext, localPath, mUploadSession);
    }

    public static void onAutoUploadSuccess(String localPath, Context mContext, AudioFileItem mUploadSession, Boolean aBoolean) {
        Log.i("AutoUploadCloud", "Binh: autoUploadFile success " + localPath);
        CloudUploadHelper.markUploadSuccess(mContext, mUploadSession);
    }

    /**
     * Reached when creating the folder fails; the recording is marked failed without any upload
     * attempt.
     */
    public static void onAutoUploadFileCreateFailure(Context mContext, AudioFileItem mUploadSession, Exception e) {
        Log.e("GoogleDrive", "Binh: autoUploadFile Couldn't create file.", e);
        CloudUploadHelper.markUploadFailed(mContext, mUploadSession);
    }

    /**
     * Reached when the folder lookup itself fails; the outcome is the same as a failed folder
     * creation.
     */
    public static void onAutoUploadFolderFailure(Context mContext, AudioFileItem mUploadSession, Exception e) {
        Log.e("GoogleDrive", "Binh:autoUploadFile  Couldn't create file..", e);
        CloudUploadHelper.markUploadFailed(mContext, mUploadSession);
    }

    /**
     * Handles a failed file upload in the automatic path; unlike onResumeUploadFailure, it makes
     * no age or missing-file check.
     */
    public static void onAutoUploadFailure(AudioFileItem mUploadSession, Context mContext, Exception e) {
        Log.e("AutoUploadCloud", "Binh: autoUploadFile onFailure " + mUploadSession, e);
        CloudUploadHelper.markUploadFailed(mContext, mUploadSession);
    }

    /**
     * Uploads the items selected in the list's adapter, working against
     * listFileActivity.hostActivity. Unlike autoUploadFile, it marks nothing until the folder step
     * finishes, and folder failures go to queueAllFilesForRetry.
     */
    public static void startUploadToDrive(ListFileActivity listFileActivity) {
        Activity mContext = listFileActivity.hostActivity;
        GoogleDriveService driveService = GoogleDriveService.getInstance(mContext);
        driveService.findFolderAsync()
                .addOnSuccessListener(folderId -> ensureClickFolder(mContext, listFileActivity, folderId))
                .addOnFailureListener(e -> onClickUploadFailure(listFileActivity, e));
    }

    /**
     * Makes the same decision as ensureUploadFolder, but the upload covers every selected item
     * through uploadCheckedFiles.
     */
    public static void ensureClickFolder(Activity mContext, ListFileActivity listFileActivity, String folderId) {
        if (folderId.isEmpty()) {
            GoogleDriveService driveService = GoogleDriveService.getInstance(mContext);
            driveService.createFolderAsync()
                    .addOnSuccessListener(newFolderId -> onClickFolderCreated(mContext, listFileActivity, newFolderId))
                    .addOnFailureListener(e -> onClickFolderCreateFailure(listFileActivity, e));
        } else {
            GoogleDriveService.getInstance(mContext).setFolderId(folderId);
            uploadCheckedFiles(listFileActivity);
        }
    }

    public static void onClickFolderCreated(Activity mContext, ListFileActivity listFileActivity, String folderId) {
        Log.e("GoogleDrive", "Binh: clickUploadFile createFolder folder id: " + folderId);
        GoogleDriveService.getInstance(mContext).setFolderId(folderId);
        uploadCheckedFiles(listFileActivity);
    }

    /**
     * Folder creation failed, so no selected file is uploaded now; all are recorded as failed
     * through queueAllFilesForRetry.
     */
    public static void onClickFolderCreateFailure(ListFileActivity listFileActivity, Exception e) {
        Log.e("GoogleDrive", "Binh: clickUploadFile Couldn't create file.", e);
        queueAllFilesForRetry(listFileActivity);
    }

    /**
     * The folder lookup failed, which is handled exactly like a failed folder creation.
     */
    public static void onClickUploadFailure(ListFileActivity listFileActivity, Exception e) {
        Log.e("GoogleDrive", "Binh: clickUploadFile Couldn't create file..", e);
        queueAllFilesForRetry(listFileActivity);
    }

    /**
     * Runs when the folder step fails. Every checked file gets the current cloud type and time,
     * has its upload marked pending (cacheFileUploading) and is marked failed. The new timeUpload restarts the seven-day limit
     * in onResumeUploadFailure.
     */
    public static void queueAllFilesForRetry(ListFileActivity listFileActivity) {
        Activity mContext = listFileActivity.hostActivity;
        // The selection is copied into a new list before the loop, so changes to the adapter's
        // selection during the loop do not change which items are processed.
        ArrayList<? extends AudioFileItem> selectedFiles = new ArrayList<>(listFileActivity.adapter.getSelectedItems());
        for (AudioFileItem mUploadSession : selectedFiles) {
            // The type and time are set on the item before markUploadFailed receives it.
            mUploadSession.typeCloud = CloudUploadHelper.getCloudType(mContext);
            mUploadSession.timeUpload = System.currentTimeMillis();
            mUploadSession.cacheFileUploading = true;
            CloudUploadHelper.markUploadFailed(mContext, mUploadSession);
        }
    }

    /**
     * A file already uploading is skipped; the files after it in the list are still started.
     */
    public static void uploadCheckedFiles(ListFileActivity listFileActivity) {
        Activity mContext = listFileActivity.hostActivity;
        // The selection is copied for the same reason as in queueAllFilesForRetry; each item is
        // uploaded from its own path field.
        ArrayList<? extends AudioFileItem> selectedFiles = new ArrayList<>(listFileActivity.adapter.getSelectedItems());
        for (AudioFileItem mUploadSession : selectedFiles) {
            if (mUploadSession.isUploading()) {
                Log.e("GoogleDrive", "Binh: uploadFileChecked file đang upload, không cần xử lý nữa " + mUploadSession);
                continue;
            }
            // The loop only starts each upload; each outcome arrives later through that file's
            // handlers.
            AutoUploadHelper.uploadFile(mContext, mUploadSession.path, mUploadSession);
        }
    }

}
