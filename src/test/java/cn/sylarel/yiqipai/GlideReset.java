package cn.sylarel.yiqipai;

import com.bumptech.glide.Glide;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test gets a new Application, but Glide keeps the one it was first built with; it is torn
 * down before every test, whatever its class, so that no test depends on the ones before it.
 */
public class GlideReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Glide.tearDown();
    }
}
