/*
 * Host stand-ins, for the start command and the tests only: installs what Robolectric's
 * host lacks (see MediaStoreProvider; the toast view is registered in robolectric.properties),
 * and lays out its storage as a device does.
 */
package com.dormelio.host;

import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

public final class HostStandIns {

    private HostStandIns() {
    }

    public static void install() {
        // On a device the public folders (DCIM...) lie inside external storage; Robolectric
        // puts them elsewhere, out of the FileProvider's external-path.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it resolved in a static cache, which would outlive
        // each run's temporary folders.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
