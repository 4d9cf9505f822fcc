package com.vellanor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Runs before each test (registered in META-INF/services): ButterKnife's click debounce is a static flag that is
 * set again only by a post to the clicked view, which a test that ends right after a click never runs. Left off,
 * it would swallow every bound click of the later tests in the same JVM.
 */
public class ClickDebounceReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
