package unnamed;

public final class ExceptionConsumer implements Consumer {
    public final ErrorListener handler;

    public ExceptionConsumer(ErrorListener handler) {
        this.handler = handler;
    }

    /**
     * Hands the input to the handler as an Exception.
     */
    @Override
    public final void accept(Object throwable) {
        this.handler.onException((Exception) throwable);
    }
}
