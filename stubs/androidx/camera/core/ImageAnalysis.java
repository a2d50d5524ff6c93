// Stand-in for CameraX's ImageAnalysis (androidx.camera.core): hands the camera's frames to an analyzer, on the
// analyzer's executor, as YUV_420_888 images (luma from the frame's pixels, chroma a neutral grey). Frames are
// kept only as latest: one that arrives while the analyzer still holds an unclosed frame is dropped. Frames come
// at the camera's size, whatever aspect ratio is aimed at.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;
    private boolean analyzing;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public void onFrame(int[] argb, int width, int height) {
        Executor executor;
        Analyzer analyzer;
        synchronized (this) {
            // A frame that arrives while the last one is still open is lost for good. CameraX
            // instead keeps the newest such frame under keep-only-latest and delivers it once the
            // open one is closed.
            if (this.analyzer == null || analyzing) return;
            analyzing = true;
            executor = this.executor;
            analyzer = this.analyzer;
        }
        Frame frame = new Frame(new YuvImage(argb, width, height));
        executor.execute(() -> analyzer.analyze(frame));
    }

    private synchronized void frameClosed() {
        analyzing = false;
    }

    private final class Frame implements ImageProxy {
        private final YuvImage image;
        private boolean closed;

        Frame(YuvImage image) {
            this.image = image;
        }

        @Override
        public Image getImage() {
            return image;
        }

        /**
         * Rotation is always 0 here, whereas CameraX reports how far each frame must be turned to
         * be upright.
         */
        @Override
        public ImageInfo getImageInfo() {
            // The camera is held upright.
            return () -> 0;
        }

        @Override
        public synchronized void close() {
            if (closed) return;
            closed = true;
            image.close();
            frameClosed();
        }
    }

    private static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;

        YuvImage(int[] argb, int width, int height) {
            this.width = width;
            this.height = height;
            byte[] luma = new byte[width * height];
            for (int i = 0; i < luma.length; i++) {
                int p = argb[i];
                // BT.601 luma of the pixel.
                luma[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
            }
            int chromaWidth = (width + 1) / 2;
            byte[] chroma = new byte[chromaWidth * ((height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {new YuvPlane(luma, width), new YuvPlane(chroma, chromaWidth),
                    new YuvPlane(chroma.clone(), chromaWidth)};
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    private static final class YuvPlane extends Image.Plane {
        private final byte[] data;
        private final int rowStride;

        YuvPlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data).asReadOnlyBuffer();
        }
    }

    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
