// Stand-in for androidx.camera:camera-core (not served by the registry): a focus and metering request.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 2;
    public static final int FLAG_AWB = 4;

    public static final class Builder {
        public Builder(MeteringPoint point) {}

        public Builder(MeteringPoint point, int flags) {}

        public Builder disableAutoCancel() {
            return this;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit unit) {
            return this;
        }

        /**
         * Unlike CameraX, the built action keeps no point, flag or auto-cancel setting.
         */
        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
