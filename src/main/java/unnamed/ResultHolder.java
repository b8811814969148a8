/*
 * Holds a request, app info, options and a timeout; a() returns the request as an n59 and b()
 * returns the options. The v39 argument is not stored.
 */
package unnamed;

public final class ResultHolder extends m59 {
  public final g49 request;
  public final dc9 appInfo;
  public final cc9 options;
  public final Integer timeout;

  public ResultHolder(
      g49 request,
      dc9 appInfo,
      cc9 requestBody,
      Integer timeout,
      v39 unused) {
    this.request = request;
    this.appInfo = appInfo;
    this.options = requestBody;
    this.timeout = timeout;
  }

  public final g49 getRequest() {
    return request;
  }

  public final dc9 getAppInfo() {
    return appInfo;
  }

  @Override
  public final n59 a() {
    return request;
  }

  @Override
  public final cc9 b() {
    return options;
  }
  
}
