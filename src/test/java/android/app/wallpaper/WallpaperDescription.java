// Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
// its methods, which SDK 35 lacks, so WallpaperManager can't load without it. Nothing uses it.
package android.app.wallpaper;

/**
 * Only the class's presence on the classpath matters, so it declares no members.
 */
public final class WallpaperDescription {
}
