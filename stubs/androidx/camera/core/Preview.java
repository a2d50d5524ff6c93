// Stand-in for CameraX's Preview (androidx.camera.core): shows the camera's frames on the surface its provider
// gives (a PreviewView); unbound, it shows no more, so the last picture stays.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    /** Where the frames are shown. */
    public interface SurfaceProvider {
        void show(Bitmap frame);
    }

    private volatile SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Override
    public void onFrame(int[] argb, int width, int height) {
        SurfaceProvider provider = surfaceProvider;
        if (provider != null) {
            provider.show(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
        }
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
