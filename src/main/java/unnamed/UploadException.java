package unnamed;

public class UploadException extends Exception {

    /**
     * Keep this fixed so that serialized instances stay readable.
     */
    private static final long serialVersionUID = -5437299376222011036L;

    /**
     * Constructs a new instance of {@code UploadException} with the specified
     * detail message.
     */
    public UploadException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new instance of {@code UploadException} with the specified
     * detail message and cause.
     * 
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the optional cause of this exception.
     */
    public UploadException(String detailMessage, Throwable throwable) {
        super(detailMessage);
        // The cause is set after super(message), which leaves it unset. A null throwable is
        // accepted as "no cause".
        initCause(throwable);
    }

}
