/*
 * Tests the engine's start-up, frame loop, edge bounce and background turning through
 * WallpaperHarness, reading private fields and drawn pixels. It also checks that every generated
 * resource id matches a lookup of the same name.
 */
package com.tallarix.ww2planes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {
	private final WallpaperHarness wallpaper=new WallpaperHarness();

	@Test
	public void startsWithTheStoredPlanesAndTheBackground() throws Exception {
		wallpaper.start("a_p51_mustang", "a_mig_15");

		Set<String> keys=new HashSet<>();
		for (Plane plane : wallpaper.planes()) keys.add(plane.key);
		// The engine must hold exactly the planes whose keys were stored, with no duplicates or
		// extras.
		assertEquals(Set.of("a_p51_mustang", "a_mig_15"), keys);
		Bitmap background=wallpaper.get("mBackground");
		assertEquals(1280, background.getWidth());
		assertNotNull(wallpaper.get("mVibrator"));
		Intent mounted=new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
		// Exactly one receiver must be registered for a media-mounted intent with a file URI.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(mounted).size());
	}

	@Test
	public void framesRepeatWhileVisibleAndStopOnceHidden() throws Exception {
		wallpaper.start("a_p51_mustang", "a_mig_15");
		wallpaper.show(480, 800);
		Plane plane=wallpaper.planes().get(0);
		int x=plane.getX(), y=plane.getY();
		// Ten frames idle the looper for 334 ms.
		wallpaper.runFrames(10);

		assertTrue(wallpaper.holder.posted >= 10);
		assertTrue(x != plane.getX() || y != plane.getY());
		// the 1280 x 800 background is centred on the 480 px wide surface
		assertEquals(-400, (int) wallpaper.get("mDrawX"));
		assertEquals(Color.rgb(135, 206, 235), wallpaper.holder.bitmap.getPixel(2, 2));
		wallpaper.prefs.edit().putBoolean("useBackground", false).commit();
		wallpaper.runFrames(1);
		// With useBackground off, the next frame is expected to show black where the sky was.
		assertEquals(Color.BLACK, wallpaper.holder.bitmap.getPixel(2, 2));

		wallpaper.engine.onVisibilityChanged(false);
		int posted=wallpaper.holder.posted;
		wallpaper.runFrames(30);
		// Once hidden, 30 frames' worth of time must post nothing more.
		assertEquals(posted, wallpaper.holder.posted);
	}

	@Test
	public void planesTurnBackPastTheExtendedBounds() throws Exception {
		wallpaper.start("a_p51_mustang");
		wallpaper.show(480, 800);
		Plane plane=wallpaper.planes().get(0);
		// The plane is put 200 px past the edge it is heading for: right of the 480 px surface
		// when heading right, left of 0 when heading left.
		plane.setX(480+200);
		int xDirection=plane.getSpeed().getxDirection();
		if (xDirection == -1) plane.setX(-200);
		wallpaper.runFrames(1);

		// One frame must reverse the horizontal direction.
		assertEquals(-xDirection, plane.getSpeed().getxDirection());
	}

	@Test
	public void landscapeTurnsTheBackgroundAndPortraitTurnsItBack() throws Exception {
		wallpaper.start();
		wallpaper.show(800, 480);
		// A second landscape surface change must not turn the background again; 800 x 1280 is the
		// 1280 x 800 image turned once.
		wallpaper.show(800, 480);
		Bitmap background=wallpaper.get("mBackground");
		assertEquals(800, background.getWidth());
		assertEquals(1280, background.getHeight());

		wallpaper.show(480, 800);
		background=wallpaper.get("mBackground");
		assertEquals(1280, background.getWidth());
		assertEquals(800, background.getHeight());
	}

	@Test
	public void everyIdNamesTheResourceOfTheSameName() throws Exception {
		int checked=0;
		// Every public field of every nested R class is checked against getIdentifier for the same
		// name and type.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id=wallpaper.service.getResources().getIdentifier(field.getName(), type.getSimpleName(), "com.tallarix.ww2planes");
				assertEquals(type.getSimpleName()+"/"+field.getName(), field.getInt(null), id);
				checked++;
			}
		}
		// Fails when resources are added or removed without changing this count.
		assertEquals(161, checked);
	}
}
