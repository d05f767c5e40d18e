// Test host only, not app code: Robolectric 4.18.1's WallpaperManager shadow names this API 36
// class in a method signature, and the SDK 35 jar lacks it, so the shadow could not load and
// WallpaperManager.getInstance threw NoClassDefFoundError. The empty class lets it load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
