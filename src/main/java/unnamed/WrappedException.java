/*
 * Passes a cause and an integer type unchanged to BaseException's constructor.
 */
package unnamed;

public final class WrappedException extends BaseException {
    public WrappedException(Throwable cause, int type) {
        super(cause, type);
    }
}
