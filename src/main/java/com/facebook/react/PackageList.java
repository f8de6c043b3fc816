/*
 * Gives ReactNativeHost a new, mutable list on each call, holding only MainReactPackage so callers
 * can append their own; the host argument is unused.
 */
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * React Native's build generates this class from the autolinked libraries. None are linked in this
 * project, so it lists only React Native's own MainReactPackage.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
  }
}
