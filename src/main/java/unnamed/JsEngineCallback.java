/*
 * Handles failure to obtain a JavaScript engine: it logs the rejection, completes callback with an
 * EngineException and then calls release on engineHolder.
 */
package unnamed;

public final class JsEngineCallback implements EngineListener {
  public final CompletableResult callback;

  public final EngineHolder engineHolder;

  public JsEngineCallback(
          JsEngineFactory jsEngineFactory,
          CompletableResult callback,
          EngineHolder engineHolder
  ) {
    this.callback = callback;
    this.engineHolder = engineHolder;
  }

  @Override
  public final void onFailure() {
    JsLog.error("callJs > getEngine: Promise rejected");
    EngineException exception = new EngineException("Unable to obtain a JavascriptEngine.");
    callback.setException(exception);
    engineHolder.release();
  }
}
