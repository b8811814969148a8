/*
 * Prepares the Robolectric cloud tests. start resets the app's test state and the Drive service
 * singleton, launches the local Drive server, points CloudConfig.driveBaseUrl at it and makes
 * Wi-Fi the active network; stop undoes the URL and the singleton. signedIn stores what a sign-in
 * leaves and initialises the Drive service, so it must come after start, which cleared that
 * singleton. uploaded finds a finished upload on the server by name inside the app's folder.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.milelia.voice.speech.easymemo.TestSupport;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.drive.LocalDriveServer;

/** Shared set-up of the cloud tests: a fresh app state, the local Drive server, the network kind. */
public final class CloudTestRig {
    public static final String EMAIL = "tester@example.com";

    private CloudTestRig() {
    }

    /** Clears the singletons the cloud code keeps, starts the Drive server and points the app at it. */
    public static LocalDriveServer start(Context ctx) throws Exception {
        TestSupport.reset();
        // Cleared so that no Drive service from an earlier test, built against another URL or
        // account, carries over into this one.
        GoogleDriveService.instance = null;
        LocalDriveServer server = LocalDriveServer.start();
        // Set before signedIn creates the Drive service, so every request of the run goes to the
        // local server.
        CloudConfig.driveBaseUrl = server.getBaseUrl();
        // Wi-Fi by default, so the Wi-Fi-only upload rule lets uploads through unless a test
        // switches the transport.
        network(ctx, NetworkCapabilities.TRANSPORT_WIFI);
        return server;
    }

    public static void stop(LocalDriveServer server) {
        server.stop();
        // Restores the production base URL so code running after this test does not keep calling a
        // server that has stopped.
        CloudConfig.driveBaseUrl = "https://www.googleapis.com/";
        GoogleDriveService.instance = null;
    }

    /** The active network becomes one of the given transport. */
    public static void network(Context ctx, int transport) {
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(transport);
        // Replaces, in the shadow, the capabilities of the current active network, so code asking
        // ConnectivityManager for them sees only the given transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** The state a finished Drive sign-in leaves (what CloudActivity stores). */
    public static void signedIn(Context ctx) {
        CloudUploadHelper.setActiveAccount(ctx, EMAIL);
        CloudUploadHelper.setCloudType(ctx, 1);
        GoogleDriveService.getInstance(ctx).initDriveService(new Account(EMAIL, "com.google"));
    }

    /** The finished file of this name that the server holds in the app's folder, or null. */
    public static LocalDriveServer.DriveFile uploaded(LocalDriveServer server, String name) {
        // The folder is recognised by name and folder MIME type; its id is what the file's parents
        // must contain.
        String folder = null;
        for (LocalDriveServer.DriveFile f : server.getFiles()) {
            if ("memorecorder".equals(f.name) && LocalDriveServer.FOLDER_MIME.equals(f.mimeType)) folder = f.id;
        }
        for (LocalDriveServer.DriveFile f : server.getFiles()) {
            // A null content is skipped, so a file whose upload has not finished does not count as
            // uploaded.
            if (name.equals(f.name) && f.content != null && f.parents.contains(folder)) return f;
        }
        return null;
    }
}
