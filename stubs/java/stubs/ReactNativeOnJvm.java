/*
 * Puts SoLoader and the feature flags into their test setups.
 */
package stubs;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.soloader.SoLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stand-in for React Native's native libraries, which cannot load on a JVM. Before each
 * Application is created, SoLoader goes into its own test mode and the feature flags take React
 * Native's JVM accessor, so that MainApplication.onCreate runs unchanged.
 */
public class ReactNativeOnJvm implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    SoLoader.setInTestMode();
    ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
  }
}
