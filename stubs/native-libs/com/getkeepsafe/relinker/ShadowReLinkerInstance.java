// Stand-in for the app's native libraries loaded through ReLinker (battery-research, wtginteract and
// the others App.loadLibrary names): they are not in the tree and cannot load on the JVM. A Robolectric
// shadow of ReLinkerInstance, registered in src/test/resources/robolectric.properties: loading a
// library records its name as loaded.
package com.getkeepsafe.relinker;

import android.content.Context;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.getkeepsafe.relinker.ReLinkerInstance")
public class ShadowReLinkerInstance {
    public static final Set<String> loaded = Collections.synchronizedSet(new LinkedHashSet<>());

    @Implementation
    protected void loadLibrary(Context context, String library) {
        loaded.add(library);
    }
}
