/*
 * Each request starts from a fresh httpClient.newRequest(). The interceptor runs before the
 * method, body and response body are set, so those setters act after it. A null body or response
 * leaves those request fields as the client and interceptor left them.
 */
package unnamed;

/**
 * Factory responsible for building HTTP request DTOs (GET/PUT). It applies
 * the optional interceptor and sets HTTP method and body.
 */
public final class RequestFactory {
    public RequestFactory(HttpClient httpClient, RequestInterceptor interceptor) {
        this.interceptor = interceptor;
        this.httpClient = httpClient;
    }
    public HttpRequest get(RequestBody body) {
        // GET requests carry no response body.
        return buildRequest("GET", body, null);
    }
    public HttpRequest put(RequestBody body, ResponseBody response) {
        return buildRequest("PUT", body, response);
    }
    public HttpRequest buildRequest(String method, RequestBody body, ResponseBody response) {
        HttpRequest request = this.getHttpClient().newRequest();
        // A null interceptor is skipped, and the request is built without it.
        if (this.getInterceptor() != null)
            this.getInterceptor().intercept(request);
        request.setMethod(method);
        if (body != null)
            request.setBody(body);
        if (response != null)
            request.setResponseBody(response);
        return request;
    }
    public RequestInterceptor getInterceptor() {
        return interceptor;
    }
    public HttpClient getHttpClient() {
        return httpClient;
    }
    public final HttpClient httpClient;
    public final RequestInterceptor interceptor;
}
