/*
 * Future that runs once its input is done: it reads the input's result, passes it with the stored
 * function to the abstract transform, and publishes the outcome through setResult. Input failures
 * and transform exceptions become this future's exception, and input cancellation cancels it.
 * afterDone passes this future's cancellation back to the input and drops both references.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public abstract class TransformFuture extends AbstractFuture implements Runnable {
   public SignalFuture inputFuture;
   public Object function;
   public static final int NO_FLAGS;

   @Override
   public final void run() {
      SignalFuture inputFuture = this.inputFuture;
      Object function = this.function;
      // The non-short-circuit | evaluates every test; run exits if this future is cancelled or
      // either field is already null, which makes a second run a no-op.
      if (!(this.isCancelled() | inputFuture == null | function == null)) {
         // Cleared before any work, so afterDone, fired when this future completes, no longer
         // cancels an input that has already finished.
         this.inputFuture = null;
         if (inputFuture.isCancelled()) {
            this.cancelWithFuture(inputFuture);
         } else {
            Object result;
            try {
               result = Futures.getDone(inputFuture);
            } catch (CancellationException e) {
               this.cancel(false);
               return;
            } catch (ExecutionException e) {
               // The input's failure is unwrapped to its cause before being set.
               this.setException(e.getCause());
               return;
            } catch (RuntimeException e) {
               this.setException(e);
               return;
            } catch (Error e) {
               this.setException(e);
               return;
            }

            try {
               result = this.transform(function, result);
            } catch (Throwable e) {
               try {
                  // Fatal throwables are rethrown and never stored; on either path the finally
                  // block drops the function.
                  Exceptions.rethrowIfFatal(e);
                  this.setException(e);
                  return;
               } finally {
                  this.function = null;
               }
            }

            this.function = null;
            this.setResult(result);
         }
      }
   }

   public TransformFuture(SignalFuture inputFuture, Object function) {
      // Fails fast on a null input future.
      inputFuture.getClass();
      this.inputFuture = inputFuture;
      this.function = function;
   }

   public abstract Object transform(Object function, Object input) throws Exception;

   public abstract void setResult(Object result);

   @Override
   public final void afterDone() {
      this.maybePropagateCancellationTo(this.inputFuture);
      this.inputFuture = null;
      this.function = null;
   }

   @Override
   public final String pendingToString() {
      SignalFuture localInputFuture = this.inputFuture;
      Object localFunction = this.function;
      String superString = super.pendingToString();
      String resultString;
      if (localInputFuture != null) {
         resultString = "inputFuture=[" + localInputFuture + "], ";
      } else {
         resultString = "";
      }

      if (localFunction != null) {
         return resultString + "function=[" + localFunction + "]";
      } else {
         // Once the function is cleared, the string comes from the superclass alone, prefixed with
         // the input if it is still held; null from the superclass gives null.
         return superString != null ? resultString.concat(superString) : null;
      }
   }

   static {
      NO_FLAGS = 0;
   }
}
