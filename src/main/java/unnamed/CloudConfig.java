/*
 * Two mutable static switches that cloud code reads: whether cloud features are shown, and the
 * base URL of the Drive API.
 */
package unnamed;

/** Whether the cloud backup (Google Drive) rows and actions are offered. */
public class CloudConfig {
    public static boolean enabled = true;
    /** Base URL of the Drive API, read by GoogleDriveService and DriveResumableUploader; a run or a
     *  test points it at the local Drive server (standin.drive.LocalDriveServer.getBaseUrl()). */
    public static String driveBaseUrl = "https://www.googleapis.com/";
}
