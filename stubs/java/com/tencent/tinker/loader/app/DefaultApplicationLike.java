// Stand-in for Tinker's DefaultApplicationLike (Tinker, com.tencent.tinker:tinker-android-lib, is not
// served here): only the superclass Bugly's TinkerApplicationLike needs in order to load. Hot patching is a
// device feature; the app does not start through a TinkerApplication, so no instance exists and Bugly's
// Beta.installTinker() finds none, logs that, and patches nothing.
package com.tencent.tinker.loader.app;

public class DefaultApplicationLike {
}
