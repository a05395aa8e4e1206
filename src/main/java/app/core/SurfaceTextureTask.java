/*
 * Runnable that calls one of four static SurfaceTextureHelper methods on the stored helper. The
 * choice is fixed by kind at construction: 0, 1 and 2 each select their own method, and any other
 * value selects a fourth.
 */
package app.core;

import com.solvidor.webrtc.SurfaceTextureHelper;

public final class SurfaceTextureTask implements Runnable {

    public final int kind;

    public final SurfaceTextureHelper helper;

    public SurfaceTextureTask(SurfaceTextureHelper helper, int i) {
        this.kind = i;
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceTextureHelper.d(this.helper);
                return;
            case 1:
                SurfaceTextureHelper.a(this.helper);
                return;
            case 2:
                SurfaceTextureHelper.f(this.helper);
                return;
            // Any kind other than 0, 1 or 2 lands here; for example, both 3 and -1 call e.
            default:
                SurfaceTextureHelper.e(this.helper);
                return;
        }
    }
}
