// Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle): the device's one camera, at the back.
// Its frames come from the image file that the system property "evneto.camera.image" names, read anew for each
// frame (about ten a second), so the scene can change; with no such file the camera sees nothing and sends no
// frames. Use cases bound to a lifecycle get the frames while it is at least STARTED, and are unbound once it is
// destroyed.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    public static final String IMAGE_PROPERTY = "evneto.camera.image";
    private static final long FRAME_INTERVAL_MS = 100;
    private static ProcessCameraProvider instance;

    private final Map<UseCase, Lifecycle> bound = new LinkedHashMap<>();
    private Thread camera;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            synchronized (ProcessCameraProvider.class) {
                if (instance == null) instance = new ProcessCameraProvider();
                completer.set(instance);
            }
            return "ProcessCameraProvider";
        });
    }

    public synchronized void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        if (!cameraSelector.selects(CameraSelector.LENS_FACING_BACK)) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        for (UseCase useCase : useCases) bound.put(useCase, lifecycleOwner.getLifecycle());
        if (camera == null) {
            camera = new Thread(this::run, "stand-in camera");
            camera.setDaemon(true);
            camera.start();
        }
    }

    public synchronized void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) bound.remove(useCase);
    }

    public synchronized void unbindAll() {
        bound.clear();
    }

    private void run() {
        while (true) {
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            List<UseCase> active = new ArrayList<>();
            synchronized (this) {
                for (Iterator<Map.Entry<UseCase, Lifecycle>> i = bound.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<UseCase, Lifecycle> entry = i.next();
                    Lifecycle.State state = entry.getValue().getCurrentState();
                    if (state == Lifecycle.State.DESTROYED) {
                        i.remove();
                    } else if (state.isAtLeast(Lifecycle.State.STARTED)) {
                        active.add(entry.getKey());
                    }
                }
            }
            BufferedImage scene = active.isEmpty() ? null : readScene();
            if (scene == null) continue;
            int width = scene.getWidth();
            int height = scene.getHeight();
            int[] argb = scene.getRGB(0, 0, width, height, null, 0, width);
            for (UseCase useCase : active) useCase.onFrame(argb, width, height);
        }
    }

    /** What the camera sees now: the image file the setting names, or null. */
    private static BufferedImage readScene() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || !new File(path).isFile()) return null;
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
