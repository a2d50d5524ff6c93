// Stand-in for CameraX's PreviewView (androidx.camera.view): the view a Preview shows the camera's frames on.
package androidx.camera.view;

import android.content.Context;
import android.widget.ImageView;
import androidx.camera.core.Preview;

public class PreviewView extends ImageView {
    public PreviewView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return frame -> post(() -> setImageBitmap(frame));
    }
}
