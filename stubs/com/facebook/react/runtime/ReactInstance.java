// Stand-in for React Native's ReactInstance, a JS engine host: a.r holds the source URL, and the
// loads only record what they were asked to load.
package com.facebook.react.runtime;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ReactInstance {
    public final Host a = new Host();
    // The asset URLs and file names asked for, in order.
    public final List<String> loaded = new ArrayList<>();

    public static void a(ReactInstance instance, AssetManager assetManager, String assetURL) {
        instance.loaded.add(assetURL);
    }

    public static void b(ReactInstance instance, String fileName, String sourceURL) {
        instance.loaded.add(fileName);
    }

    public static class Host {
        public final AtomicReference<String> r = new AtomicReference<>();
    }
}
