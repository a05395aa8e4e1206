/*
 * Callback that receives success, or failure with its throwable, for a FlagSource.
 */
package app.core;

public interface ResultCallback {

    public abstract void onFailure(final FlagSource flagSource, final Throwable t);

    public abstract void onSuccess(final FlagSource flagSource);

}
