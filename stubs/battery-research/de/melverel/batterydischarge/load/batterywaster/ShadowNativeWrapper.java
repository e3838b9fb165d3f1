// Stand-in for the native library "battery-research" (libbattery-research.so, which is not in the
// tree and could not load on the JVM anyway). A Robolectric shadow of NativeWrapper, registered in
// src/test/resources/robolectric.properties: the library load is skipped and the JNI functions are
// done in Java; each wasteBattery() call busy-loops on floating-point work until teardown.
package de.melverel.batterydischarge.load.batterywaster;

import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeWrapper.class)
public class ShadowNativeWrapper {
    private static final long BILLION = 1_000_000_000L;
    private final AtomicLong cycles = new AtomicLong();
    private volatile boolean wasting;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String stringFromJNI() {
        return "battery-research";
    }

    @Implementation
    protected void prepareBatteryWasting() {
        cycles.set(0);
        wasting = true;
    }

    @Implementation
    protected void wasteBattery() {
        double x = 1.0;
        while (wasting) {
            x = Math.sqrt(x * x + Math.tan(x)) + 1.0;
            cycles.incrementAndGet();
        }
    }

    @Implementation
    protected long getCycleCount() {
        return cycles.get() % BILLION;
    }

    @Implementation
    protected int getTimes() {
        return (int) (cycles.get() / BILLION) + 1;
    }

    @Implementation
    protected void teardownBatteryWasting() {
        wasting = false;
    }
}
