/*
 * A WebView client whose string-URL shouldInterceptRequest passes the URL to the base class's
 * interceptRequest with null as the third argument.
 */
package unnamed;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class InterceptingWebClient extends InterceptingWebClientBase {
    public InterceptingWebClient(AdWebView adWebView, WebClientConfig config, boolean enabled, RequestListener listener) {
        super(adWebView, config, enabled, listener);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return interceptRequest(webView, url, null);
    }
}
