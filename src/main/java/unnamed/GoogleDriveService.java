/*
 * Holds one process-wide Drive client bound to the stored Google account. It runs folder lookup,
 * folder creation, sign-out and resumable uploads as tasks on a single-thread executor.
 * Construction looks for the device account that matches the stored account name and, if one is
 * found, builds the credential and the Drive client. The executor runs jobs one at a time in the
 * order they are submitted, so a folder lookup queued before an upload finishes first. folderId
 * and timestamp are shared between callers and the executor thread, and the new-file upload reads
 * folderId to choose the parent folder.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Helper for Google Drive. Finds or creates the app folder and uploads recordings; the Drive calls
 * run on a single background executor and are exposed as tasks.
 */
public class GoogleDriveService {

  final static String TAG = "GoogleDriveService";

  /**
   * Volatile so that the double-checked locking in getInstance hands other threads a fully
   * constructed object.
   */
  public static volatile GoogleDriveService instance;

  public final Context context;
  public Drive drive;
  public String folderId = "";
  public GoogleAccountCredential credential;
  public long timestamp = 0L;

  public final Executor executor = Executors.newSingleThreadExecutor();
  public final String folderMimeType = "application/vnd.google-apps.folder";
  public final String audioMimeType = "application/vnd.google-apps.audio";

  public GoogleDriveService(Context applicationContext) {
    // Only the application context is kept, so the singleton never holds on to an Activity passed
    // in by a caller.
    this.context = applicationContext.getApplicationContext();

    // Without a matching account the constructor stops here, and drive and credential stay null.
    if (findAccount() == null) {
      Log.e(TAG, "Robin: GoogleDriveServiceHelper init account null");
      return;
    }

    initDriveService(findAccount());
  }

  /** Returns the shared instance, creating it on first use. */
  public static GoogleDriveService getInstance(Context context) {
    // The first check skips locking once the instance exists. The second, under the class lock,
    // stops two threads that both saw null from each building one. The context argument matters
    // only on the call that creates the instance.
    if (instance == null) {
      synchronized (GoogleDriveService.class) {
        if (instance == null) {
          instance = new GoogleDriveService(context);
        }
      }
    }

    return instance;
  }

  public void setFolderId(String folderId) {
    this.folderId = folderId;
  }

  private String createFolder() throws IOException {

    // The new folder sits directly under the Drive root, with the folder MIME type and the same
    // fixed name that findFolder matches.
    File metadata =
            new File()
                    .setParents(Collections.singletonList("root"))
                    .setMimeType(folderMimeType)
                    .setName("memorecorder");

    File googleFolder = drive.files().create(metadata).execute();
    if (googleFolder == null) {
      Log.i(TAG, "Robin: createFolder null");
      throw new IOException("Null result when requesting Folder creation.");
    }

    Log.i(TAG, "Robin: createFolder " + googleFolder.getName());

    return googleFolder.getId();
  }

  private String findFolder() throws IOException {
    // Asks Drive for non-trashed items of the folder MIME type; the name is matched in the loop
    // below.
    FileList result =
            drive
                    .files()
                    .list()
                    .setQ("mimeType='" + folderMimeType + "' and trashed=false")
                    .execute();
    List<File> folders = result.getFiles();

    // The first folder with the exact name wins. The empty string returned when nothing matches is
    // what uploadLocalFile and resumeUpload test with isEmpty.
    for (File file : folders) {
      if (file.getName().equals("memorecorder")) {
        return file.getId();
      }
    }
    return "";
  }

  public static void logCreateFileError(Exception exception) {
    Log.e(TAG, "Robin: Couldn't create file.", exception);
  }

  public void initDriveService(Account account) {

    // The same scopes as the sign-in asks for (AutoUploadHelper.signInToGoogleDrive): drive.file
    // covers the folder listing, the folder creation and the uploads.
    credential = GoogleAccountCredential.usingOAuth2(context,
            Arrays.asList("https://www.googleapis.com/auth/drive.appdata", "https://www.googleapis.com/auth/drive.file"));
    // Binds the credential to the found account, so requests made through drive are authorised for
    // that account.
    credential.setSelectedAccount(account);

    // The Drive client uses the Android-compatible HTTP transport, Gson for JSON and the root URL
    // from CloudConfig.
    drive =
            new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                    .setApplicationName("com.milelia.voice.speech.easymemo")
                    .setRootUrl(CloudConfig.driveBaseUrl)
                    .build();

  }

  public Task<Boolean> signOut(Activity activity) {
    // Because this runs on the executor, it waits behind any queued Drive work. TRUE means signOut
    // was requested; the returned sign-out task is not awaited.
    return Tasks.call(executor, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();
        GoogleSignIn.getClient(activity, gso).signOut();
        return Boolean.TRUE;
      }
    });
  }

  /** Returns the device account whose name matches the stored account, or null. */
  public final Account findAccount() {
    Account[] listAccounts =
            AccountManager.get(context).getAccounts();

    // A null or empty stored name ends the search before any account is compared.
    String account = CloudUploadHelper.getActiveAccount(context);
    if (TextUtils.isEmpty(account)) {
      return null;
    }

    // Accounts are matched by exact name only; the type is only logged, so the first listed
    // account with that name is returned.
    for (Account a : listAccounts) {
      if (!TextUtils.isEmpty(account) && TextUtils.equals(a.name, account)) {
        Log.i(TAG, "Robin: getAccounts " + a.name + " type = " + a.type);
        return a;
      }
    }

    return null;
  }

  private Boolean doUpload(AudioFileItem audioFileItem) throws IOException, DriveResumableUploader.UploadException {
    // Records when the latest upload attempt started; doUploadLocalFile writes the same field.
    timestamp = System.currentTimeMillis();

    // Continues this item's upload through DriveResumableUploader. When the call returns, the
    // task's value is false; failures reach the task as exceptions thrown by the uploader.
    DriveResumableUploader.resumeUpload(credential, audioFileItem);
    return false;
  }

  /** Logs a failed upload. */
  public static void logUploadError(Exception exception) {
    Log.e(TAG, "Robin: uploadFileToGoogleDrive Couldn't create file.", exception);
  }

  public Task<Boolean> uploadLocalFile(String filePath, AudioFileItem audioFileItem) {

    // The lookup is queued on the single-thread executor ahead of the upload, so it runs first.
    // It stores the id on that thread, before the upload reads it.
    if (folderId.isEmpty()) {
      Log.e(TAG, "Robin: uploadFileToGoogleDrive: folder id not present");
      Tasks.call(executor, () -> { setFolderId(findFolder()); return folderId; })
              .addOnFailureListener(e -> logUploadError(e));
    }

    // Callers observe only this upload task; a failure of the queued lookup is only logged.
    return Tasks.call(executor, () -> doUploadLocalFile(filePath, audioFileItem));
  }

  public Task<Boolean> resumeUpload(AudioFileItem audioFileItem) {
    if (folderId.isEmpty()) {
      Log.e(TAG, "Robin: resumeUploadFileToGoogleDrive: folder id not present");
      // Here the lookup result is stored by a success listener rather than inside the executor
      // job, so the upload queued below does not wait for folderId; doUpload does not read
      // folderId.
      findFolderAsync().addOnSuccessListener(r -> setFolderId(r))
              .addOnFailureListener(e -> logCreateFileError(e));
    }

    return Tasks.call(executor, () -> doUpload(audioFileItem));
  }

  private Boolean doUploadLocalFile(String filePath, AudioFileItem audioFileItem) throws IOException, DriveResumableUploader.UploadException, com.google.android.gms.auth.GoogleAuthException {
    timestamp = System.currentTimeMillis();
    java.io.File file = new java.io.File(filePath);

    File metadata = new File();
    metadata.setName(file.getName());
    // The parent is whatever folderId holds when this runs on the executor, which an earlier
    // queued lookup may have filled.
    metadata.setParents(Collections.singletonList(folderId));
    metadata.setMimeType("audio/*");

    Log.i(TAG, "Robin: uploadFileToGoogleDrive: path: " + filePath + " folderId = " + folderId + " length = " + file.length());

    // Opens a new resumable session with this metadata, and the uploader uses the credential for
    // its requests.
    DriveResumableUploader.startUpload(credential, metadata, audioFileItem);
    return false;
  }

  /**
   * Both async helpers queue their Drive call behind any pending uploads on the same executor.
   */
  public Task<String> createFolderAsync() {
    return Tasks.call(executor, () -> createFolder());
  }

  public Task<String> findFolderAsync() {
    return Tasks.call(executor, () -> findFolder());
  }

}
