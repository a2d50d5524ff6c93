// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit.vision.barcode): finds codes in an image, with ZXing in place
// of ML Kit's model. It reads the luma (first) plane of a YUV camera image; turning is no matter to the decoder, so
// the rotation is not applied. As with ML Kit, an image with no code readable gives an empty list, and the Task's
// listeners run on the main thread unless given an executor.
package com.google.mlkit.vision.barcode;

import android.media.Image;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BarcodeScanner {
    private static final Executor DETECTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "stand-in barcode detector");
        thread.setDaemon(true);
        return thread;
    });

    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.call(DETECTOR, () -> detect(image.getMediaImage()));
    }

    /** Holds no detector of its own (ZXing's reader is made per image), so there is nothing to free. */
    public void close() {
    }

    private static List<Barcode> detect(Image image) {
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, luma.getRowStride(),
                image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            return Collections.singletonList(new Barcode(text));
        } catch (ReaderException e) {
            return Collections.emptyList();
        }
    }
}
