package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.model.File;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Uploads a local file to Drive through a resumable session: one POST opens the session, then PUT
 * requests send the file in chunks of up to 256 KB.
 */
public class DriveResumableUploader {

  /**
   * start resumable session to get sessionUrl
   *
   * @return sessionUrl, or null if the session could not be started
   */
  public static String startSession(
          GoogleAccountCredential credential, File fileMetadata, java.io.File fileContent) throws IOException, GoogleAuthException {

    long fileContentLength = fileContent.length();

    // With a metadata id the session targets that existing file's path; without one it posts to
    // the files collection.
    URL url = new URL(CloudConfig.driveBaseUrl + "upload/drive/v3/files"
            + (fileMetadata.getId() != null ? ("/" + fileMetadata.getId()) : "")
            + "?uploadType=resumable");
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    // Specify the HTTP method as POST and enable output stream
    connection.setRequestMethod("POST");
    connection.setDoInput(true);
    connection.setDoOutput(true);

    // Set the authorization header
    connection.setRequestProperty(
            "Authorization", "Bearer " + credential.getToken());

    // Set the media content type
    connection.setRequestProperty("X-Upload-Content-Type", fileMetadata.getMimeType());

    // Set the media content length
    connection.setRequestProperty(
            "X-Upload-Content-Length", String.valueOf(fileContentLength));

    // Set the content type
    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

    // Define the file metadata as a JSON object
    // file name, with quotes and backslashes escaped
    String jsonString = "{ \"name\": \""
            + String.valueOf(fileMetadata.getName()).replace("\\", "\\\\").replace("\"", "\\\"")
            + "\"";
    // file parent
    if (fileMetadata.getParents() != null) {
      // Only the first parent id is sent.
      jsonString += ", \"parents\":[\""
              + fileMetadata.getParents().get(0)
              + "\"]";
    }
    jsonString += " }";

    // Calculate the content length, set the header
    byte[] jsonBytes = jsonString.getBytes();
    // Content-Length counts encoded bytes, so a name with multi-byte characters gives a length
    // larger than the string length.
    int jsonContentLength = jsonBytes.length;
    connection.setRequestProperty(
            "Content-Length", String.format(Locale.ENGLISH, "%d", jsonContentLength ));

    // Get the output stream
    try (OutputStream outputStream = connection.getOutputStream()) {
      outputStream.write(jsonBytes);
    }

    // Make the request
    connection.connect();

    // Get the response code. Check for success
    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
      // Store this location URI value to be used when the client resumes
      // the upload.
      return connection.getHeaderField("location");
    } else {
      // Any status other than 200 yields null, which callers store as the session URL.
      return null;
    }
  }

  /**
   * resume file upload
   */
  public static void resumeUpload(
          GoogleAccountCredential credential, AudioFileItem audioFileItem)
          throws IOException, UploadException {


    Log.i("ResumableUpload", "Alex: resumeUploadFile: sessionUrl "
            + (audioFileItem.sessionUrl != null ? "<set>" : "null"));

    // credential
    if (credential == null) {
      // Missing credential and missing file both surface as NullPointerException, not
      // UploadException.
      throw new NullPointerException("GoogleAccountCredential = null");
    }
    Context context = credential.getContext();

    // local file
    java.io.File fileLocal = new java.io.File(audioFileItem.path);
    if (!fileLocal.exists()) {
      throw new NullPointerException("File local don't exists");
    }

    // Start the upload with the first chunk size.
    long lastRange = audioFileItem.getUploadedBytes() <= 0 ? 1 : audioFileItem.getUploadedBytes();
    long fileLength = fileLocal.length();
    long currentChunkSize = 1024 * 256; // 256KB

    // Example with a 600000-byte file: offsets 0 and 262144 send 262144 bytes each, then offset
    // 524288 sends 600000 - 524289 + 1 = 75712 bytes, ending at byte 599999.
    while (lastRange <= fileLength) {
      long currentRange = lastRange + 1024 * 256;
      // adjust the last chunk to not exceed the size of the file.
      if (currentRange >= fileLength) {
        currentChunkSize = fileLength - lastRange + 1;
      }

      int uploadState = uploadChunk(
              context,
              audioFileItem.sessionUrl,
              fileLocal,
              lastRange - 1,
              currentChunkSize
      );

      // check exception
      if (uploadState != HttpURLConnection.HTTP_OK && uploadState != HttpURLConnection.HTTP_CREATED && uploadState != 308) {
        throw new UploadException(uploadState);
      }

      // Stores the 1-based start of the chunk just sent, so a later resume sends this chunk again
      // from its start.
      audioFileItem.setUploadedBytes(lastRange);
      // Hands the progress to CloudUploadHelper after every accepted chunk, so an interrupted
      // upload can go on through resumeUpload.
      CloudUploadHelper.upload(context, audioFileItem);
      lastRange = currentRange;
    }
  }


  public static void startUpload(
          GoogleAccountCredential credential, File fileMetadata, AudioFileItem audioFileItem)
          throws IOException, UploadException, GoogleAuthException {

    // credential is dereferenced without the null check done in resumeUpload.
    Context context = credential.getContext();

    java.io.File fileLocal = new java.io.File(audioFileItem.path);

    // start a new resumable session
    audioFileItem.sessionUrl = startSession(credential, fileMetadata, fileLocal);
    // Null when the session could not be started.
    String sessionUrl = audioFileItem.sessionUrl;

    // Start the upload with the first chunk size.
    long fileLength = fileLocal.length();
    long lastRange = 1;
    long currentChunkSize = 1024 * 256; // 256KB

    while (lastRange <= fileLength) {
      // adjust the last chunk to not exceed the size of the file.
      long currentRange = lastRange + 1024 * 256;
      if (currentRange >= fileLength) {
        currentChunkSize = fileLength - lastRange + 1;
      }

      int uploadState = uploadChunk(
              context,
              sessionUrl,
              fileLocal,
              lastRange - 1,
              currentChunkSize
      );

      // check exception
      if (uploadState != HttpURLConnection.HTTP_OK && uploadState != HttpURLConnection.HTTP_CREATED && uploadState != 308) {
        throw new UploadException(uploadState);
      }

      audioFileItem.setUploadedBytes(lastRange);
      CloudUploadHelper.upload(context, audioFileItem);
      lastRange = currentRange;
    }
  }

  public static int uploadChunk(
          Context context,
          String sessionUrl,
          java.io.File fileLocal,
          long start,
          long currentChunkSize)
          throws IOException {

    // Inclusive end: start 0 with size 262144 gives the range 0-262143.
    long currentChunkEnd = start + currentChunkSize - 1;//chunk end in fact

    // Build the request
    URL url = new URL(sessionUrl);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod("PUT");
    connection.setDoOutput(true);
    connection.setDoInput(true);
    connection.setConnectTimeout(10000);
    // Set the chunk size and content length
    connection.setRequestProperty("Content-Type", "audio/*");
    connection.setRequestProperty("Content-Length", String.valueOf(currentChunkSize));
    connection.setRequestProperty(
            "Content-Range",
            "bytes " + start + "-" + (currentChunkEnd) + "/" + fileLocal.length());

    // Write the bytes to the request
    try (OutputStream outputStream = connection.getOutputStream()) {
      // The whole chunk is buffered in memory at once.
      int chunkSize = (int) currentChunkSize;

      byte[] buffer = new byte[chunkSize];

      // The cast requires the resolver to return a FileInputStream, whose channel is used to seek.
      try (FileInputStream fileInputStream = (FileInputStream)
              context.getContentResolver().openInputStream(
                      TimeFormat.toUri(context, fileLocal))) {

        // Seek to the start of the chunk.
        fileInputStream.getChannel().position(start);

        if (fileInputStream.read(buffer, 0, chunkSize) != -1) {
          // The full buffer is written, matching the Content-Length header set above.
          outputStream.write(buffer);
        }
      }
    }

    connection.connect();

    // Returns the raw status; callers treat 200, 201 and 308 as progress.
    return connection.getResponseCode();
  }

  /**
   * Carries only the HTTP status, in its message.
   */
  public static class UploadException extends Exception {
    public UploadException(int responseCode) {
      super("Unable to upload file! ResponseCode: " + responseCode);
    }
  }

}
