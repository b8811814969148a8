/*
 * connect returns a Session and reports results as an int plus a Bundle; sendMessage sends a
 * Bundle with two strings.
 */
package unnamed;

import android.os.Bundle;

public interface MessageBridge {
    public interface ResultCallback {
        public void onResult(int i, Bundle bundle);
    }

    public interface Session {
    }

    Session connect(String s, ResultCallback resultCallback);

    void sendMessage(String s, String s2, Bundle bundle);
}
