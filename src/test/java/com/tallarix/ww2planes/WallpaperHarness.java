/*
 * Runs the wallpaper's engine without a system server. start stores the chosen plane keys with
 * clouds off, creates the engine and puts a BitmapHolder into its surface holder field, so every
 * lockCanvas draws into a plain bitmap. show then sets the bitmap's size and reports a surface
 * change and visibility. runFrames moves the main looper's clock forward, tap sends a tap command,
 * and get reads a private field of the engine by reflection.
 */
package com.tallarix.ww2planes;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Starts the wallpaper as Android does and gives its engine a surface that draws into a bitmap.
 */
class WallpaperHarness {
	final WoWPWallpaper service=Robolectric.setupService(WoWPWallpaper.class);
	final SharedPreferences prefs=service.getSharedPreferences(WoWPWallpaper.SHARED_PREFS_NAME, 0);
	WallpaperService.Engine engine;
	final BitmapHolder holder=new BitmapHolder();

	/** Stores the settings, then creates the engine, as when the wallpaper is chosen. */
	WallpaperService.Engine start(String... planeKeys) throws Exception {
		// Clouds are switched off in every test.
		SharedPreferences.Editor editor=prefs.edit().putBoolean("enableClouds", false);
		for (String key : planeKeys) {
			editor.putBoolean(key, true);
		}
		editor.commit();
		engine=service.onCreateEngine();
		// The field is declared on the base Engine class, so it is looked up there; the system
		// never attaches this engine to a real surface.
		Field field=WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		return engine;
	}

	void show(int width, int height) {
		// The bitmap must exist before the surface change, which may draw a frame into it.
		holder.bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.onSurfaceChanged(holder, 0, width, height);
		engine.onVisibilityChanged(true);
	}

	void runFrames(int frames) {
		// Frames at 1000 / 30 ms each, plus 1 ms so the last one is due: 25 frames idle for 834
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frames*1000L/30+1));
	}

	void tap(int x, int y) {
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name) throws Exception {
		// getDeclaredField looks only at the engine's own class, so a field declared in a
		// superclass is not found.
		Field field=engine.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(engine);
	}

	List<Plane> planes() throws Exception {
		return get("mPlanes");
	}

	Plane plane(String key) throws Exception {
		for (Plane plane : planes()) {
			if (plane.key.equals(key)) return plane;
		}
		// Null means no plane in the engine's list has this key.
		return null;
	}

	static class BitmapHolder extends BaseSurfaceHolder {
		Bitmap bitmap;
		/**
		 * Counts unlockCanvasAndPost calls, one for each finished frame.
		 */
		int posted;

		@Override public void onUpdateSurface() {}
		@Override public void onRelayoutContainer() {}
		@Override public boolean onAllowLockCanvas() { return true; }
		@Override public boolean isCreating() { return false; }
		@Override public void setKeepScreenOn(boolean screenOn) {}
		/**
		 * A new canvas over the current bitmap on each lock, so a bitmap swapped in by show is
		 * drawn into next time.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
	}
}
