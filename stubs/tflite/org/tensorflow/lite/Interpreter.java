// Stand-in for org.tensorflow:tensorflow-lite (served, but its native library can't load on the JVM): the
// interpreter of the phone detector model. It does not run the model: it answers the detections it is given
// (setDetections) in the output tensors of an SSD detector (locations, classes, scores, count).
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Interpreter implements AutoCloseable {

    /** One detection: box in fractions of the input (top, left, bottom, right), class index and score. */
    public static final class Detection {
        final float top, left, bottom, right, detectedClass, score;

        public Detection(float top, float left, float bottom, float right, int detectedClass, float score) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
            this.detectedClass = detectedClass;
            this.score = score;
        }
    }

    private static volatile List<Detection> detections = new ArrayList<>();

    /** What the stand-in model finds in every image from now on. */
    public static void setDetections(List<Detection> given) {
        detections = new ArrayList<>(given);
    }

    public static final class Options {
        public Options setNumThreads(int numThreads) {
            return this;
        }
    }

    public Interpreter(ByteBuffer model, Options options) {}

    /** Outputs 0..3 are float[1][N][4] locations, float[1][N] classes, float[1][N] scores and float[1] count. */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        float[][][] locations = (float[][][]) outputs.get(0);
        float[][] classes = (float[][]) outputs.get(1);
        float[][] scores = (float[][]) outputs.get(2);
        float[] count = (float[]) outputs.get(3);
        List<Detection> found = detections;
        int n = Math.min(found.size(), scores[0].length);
        for (int i = 0; i < n; i++) {
            Detection d = found.get(i);
            locations[0][i] = new float[] {d.top, d.left, d.bottom, d.right};
            classes[0][i] = d.detectedClass;
            scores[0][i] = d.score;
        }
        count[0] = n;
    }

    @Override
    public void close() {}
}
