package cn.sylarel.yiqipai;

import com.bumptech.glide.Glide;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test gets a new Application, but Glide keeps the one it was first built with. Before every
 * test, whatever its class, Glide's instance is dropped so that the next use builds one on the new
 * Application. It is not torn down: a screen left over from an earlier test may still load through it.
 */
public class GlideReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
