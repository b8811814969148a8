package unnamed;

/**
 * A {@link Subscribable} object hands values to registered observers.
 *
 * @param <T> The type of the value.
 */
public interface Subscribable<T> {

	/**
	 * An {@link Observer} object is a callback for receiving values.
	 *
	 * @param <T> The type of the value.
	 */
	public interface Observer<T> {

		/**
		 * Called with the value.
		 *
		 * @param result The value.
		 */
		public void onEvent(ut1<T> result);
	}




	/**
	 * Sets an {@link Observer} that will process values.
	 *
	 * @param subscriber The subscriber that will process values in this Subscribable object.
	 */
	public void subscribe(Observer<T> subscriber);
	
}
