/*
 * Works out the pixel size of an ImageView's content from its layout params, laid-out size and
 * padding. size returns at once when both dimensions are known. Otherwise it suspends: it
 * registers a pre-draw listener and a cancellation callback on the view tree observer, then
 * returns whatever the SessionController produces. Two resolvers are equal when they wrap equal
 * views.
 */
package app.core;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ViewSizeResolver implements SizeResolver {
    public final ImageView view;

    public ViewSizeResolver(ImageView imageView) {
        this.view = imageView;
    }

    /**
     * Works one axis at a time. A layout param of -2 (WRAP_CONTENT) yields UndefinedDimension.
     * Otherwise the param minus padding is used if positive, so 200 with 16+16 padding gives 168.
     * Failing that, the laid-out size minus padding is used, so MATCH_PARENT (-1) with width 300
     * gives 268. Null means the size is not known yet.
     */
    public static Dimension resolveDimension(int layoutParamSize, int viewDimen, int paddingTotal) {
        if (layoutParamSize == -2) {
            return UndefinedDimension.INSTANCE;
        }
        int lpContentSize = layoutParamSize - paddingTotal;
        if (lpContentSize > 0) {
            return new PixelDimension(lpContentSize);
        }
        int currentContentSize = viewDimen - paddingTotal;
        if (currentContentSize > 0) {
            return new PixelDimension(currentContentSize);
        }
        return null;
    }

    @Override
    public Object size(Continuation continuation) {
        Size cachedSize = computeSize();
        if (cachedSize != null) {
            return cachedSize;
        }
        SessionController sessionController = new SessionController(1, ContinuationUtils.intercepted(continuation));
        sessionController.initCancellability();
        ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
        SizePreDrawListener listener = new SizePreDrawListener(this, viewTreeObserver, sessionController);
        viewTreeObserver.addOnPreDrawListener(listener);
        sessionController.invokeOnCancellation(new ObserverCallback(this, viewTreeObserver, listener, 1));
        Object result = sessionController.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    public Size computeSize() {
        ImageView imageView = this.view;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int defaultSize = -1;
        // Missing layout params count as -1, which leaves the laid-out width to decide.
        int lpWidth = layoutParams != null ? layoutParams.width : -1;
        int viewWidth = imageView.getWidth();
        int paddingLeft = imageView.getPaddingLeft();
        Dimension widthDimension = resolveDimension(lpWidth, viewWidth, imageView.getPaddingRight() + paddingLeft);
        // Height is resolved only once width is known; either one being null makes the whole size
        // null.
        if (widthDimension != null) {
            ViewGroup.LayoutParams heightParams = imageView.getLayoutParams();
            int lpHeight = heightParams != null ? heightParams.height : defaultSize;
            int viewHeight = imageView.getHeight();
            int paddingTop = imageView.getPaddingTop();
            Dimension heightDimension = resolveDimension(lpHeight, viewHeight, imageView.getPaddingBottom() + paddingTop);
            if (heightDimension != null) {
                return new Size(widthDimension, heightDimension);
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ViewSizeResolver) && this.view.equals(((ViewSizeResolver) obj).view);
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the view's hash plus the constant hash of true, and like equals it
        // depends only on the view.
        return Boolean.hashCode(true) + (this.view.hashCode() * 31);
    }
}
