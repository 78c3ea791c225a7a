// Part of the karaoke box stand-in: registers ShadowCooKaraClientLib's reset with Robolectric, which
// calls only ShadowProviders' resets after each test (a shadow named in robolectric.properties gets
// no resetter call of its own). Listed in META-INF/services/org.robolectric.internal.ShadowProvider.
package ktvbox;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class KtvBoxShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        if (classTracker.isClassLoaded("ktvbox.ShadowCooKaraClientLib")) ShadowCooKaraClientLib.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
