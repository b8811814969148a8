package unnamed;

import android.os.Build;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

public class HttpTransportFactory {

	public static HttpTransport create() {	
		// NetHttpTransport from API 9 (Gingerbread), otherwise ApacheHttpTransport; new instance each call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return new NetHttpTransport();
		} else {
			return new ApacheHttpTransport();
		}
	}
}
