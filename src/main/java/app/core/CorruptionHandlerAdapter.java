/*
 * Adapts a one-argument function into a DataStore corruption callback, passing the
 * CorruptionException in and returning the function's result.
 */
package app.core;

import androidx.datastore.core.CorruptionException;

public final class CorruptionHandlerAdapter implements CorruptionCallback {
	@Override
	public Object onCorruption(CorruptionException exception) {
		return handler.invoke(exception);
	}

	public UnaryFunction handler;

	public CorruptionHandlerAdapter(UnaryFunction handler) {
		this.handler = handler;
	}

	public CorruptionHandlerAdapter() {}
}
