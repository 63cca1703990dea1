/*
 * Tests shooting, deathmatch firing and custom backgrounds against a live engine from
 * WallpaperHarness. Each test stores settings, starts the engine and shows a surface, then often
 * pins planes with lineUp. It acts through harness taps or by running the engine's own tasks, and
 * moves time forward with runFrames. Results are read from planes, from sounds and vibration on
 * Robolectric shadows, from pixels of the drawn bitmap, and from the engine's private fields
 * through the harness.
 */
package com.tallarix.ww2planes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own service,
	 * preferences and engine.
	 */
	private final WallpaperHarness wallpaper=new WallpaperHarness();

	/** Holds both planes still, the target 100 px to the right of the shooter, which heads right. */
	private Plane[] lineUp(String shooterKey, String targetKey) throws Exception {
		Plane shooter=wallpaper.plane(shooterKey), target=wallpaper.plane(targetKey);
		for (Plane plane : new Plane[] {shooter, target}) {
			plane.setTouched(true);
			plane.planeTurnedDegrees=0;
			// A direction can only be negated, so a -1 is toggled to make it 1; after this both
			// planes head right and down.
			if (plane.getSpeed().getxDirection() == -1) plane.getSpeed().toggleXDirection();
			if (plane.getSpeed().getyDirection() == -1) plane.getSpeed().toggleYDirection();
			plane.setY(400);
		}
		// Shooter at (150, 400), target at (250, 400): 100 px apart on one row.
		shooter.setX(150);
		target.setX(250);
		return new Plane[] {shooter, target};
	}

	@Test
	public void threeHitsCrashTheTargetAndRaiseTheShootersRank() throws Exception {
		// Stored before start so the engine already has this ranking when it is created.
		wallpaper.prefs.edit().putString("planeRanks", "1").commit();
		wallpaper.start("a_p51_mustang", "a_mig_15");
		wallpaper.show(480, 800);
		Plane[] planes=lineUp("a_p51_mustang", "a_mig_15");
		Plane shooter=planes[0], target=planes[1];
		SoundPool sounds=wallpaper.get("mSoundPoolFire");
		Vibrator vibrator=wallpaper.get("mVibrator");

		for (int hit=1; hit <= 3; hit++) {
			// (160, 410) is 10 px right of and below the shooter's position, and the test expects
			// it to count as a tap on the shooter.
			wallpaper.tap(160, 410);
			assertTrue(shooter.isShooting);
			// Each burst must add one hit, so damage reads 1, 2, then 3.
			assertEquals(hit, target.isDamaged);
			// 25 frames idle the looper for 834 ms, by which time the burst must be over.
			wallpaper.runFrames(25);
			assertFalse(shooter.isShooting);
		}
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.machinegunfire1));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.n_bullets_richocheting));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.n_plane_crash));
		// The kill is expected to raise the shooter to rank 1 and make the rank visible.
		assertEquals(1, shooter.rank.rankNum);
		assertTrue(shooter.rank.showRank);

		// 100 more frames let the crash finish; then the target must be gone from the engine's
		// list and switched off in the preferences.
		wallpaper.runFrames(100);
		assertNull(wallpaper.plane("a_mig_15"));
		assertFalse(wallpaper.prefs.getBoolean("a_mig_15", true));
		assertEquals(150, shadowOf(vibrator).getMilliseconds());
		// the bronze badge of rank 1 is drawn below and right of the shooter
		int badge=wallpaper.holder.bitmap.getPixel(150+10+12, 400+30+12);
		assertEquals(Color.rgb(137, 59, 0), badge);
	}

	/** Taps the shooter, heading (xDirection*xv, yDirection*yv), with the target 100 px away at angle degrees off that heading. */
	private int fireAt(Plane shooter, Plane target, int xDirection, int yDirection, int xv, int yv, int off) {
		// Directions can only be toggled, so each is flipped when it differs from the one wanted.
		if (shooter.getSpeed().getxDirection() != xDirection) shooter.getSpeed().toggleXDirection();
		if (shooter.getSpeed().getyDirection() != yDirection) shooter.getSpeed().toggleYDirection();
		shooter.getSpeed().setXv(xv);
		shooter.getSpeed().setYv(yv);
		// Heading from the signed components, e.g. (-1, 1, 3, 0) gives atan2(0, -3) = 180°. The
		// int cast truncates, so about 165.96° is stored as 165.
		double heading=Math.atan2(yDirection*yv, xDirection*xv);
		shooter.planeTurnedDegrees=(int) Math.toDegrees(heading);
		// The target sits 100 px from the shooter along the heading turned by off degrees, rounded
		// to whole pixels.
		target.setX(shooter.getX()+(int) Math.round(100*Math.cos(heading+Math.toRadians(off))));
		target.setY(shooter.getY()+(int) Math.round(100*Math.sin(heading+Math.toRadians(off))));
		int damage=target.isDamaged;
		wallpaper.tap(shooter.getX(), shooter.getY());
		wallpaper.runFrames(25);
		// Returns only the hits this burst added, whatever damage the target had before.
		return target.isDamaged-damage;
	}

	@Test
	public void theConeFollowsTheHeadingWhicheverWayThePlaneFlies() throws Exception {
		wallpaper.start("a_p51_mustang", "a_mig_15");
		wallpaper.show(480, 800);
		Plane[] planes=lineUp("a_p51_mustang", "a_mig_15");
		// With x at 240 and y at 400, a target 100 px off in any direction stays on the 480 x 800
		// surface.
		planes[0].setX(240);

		// These expect hits straight left, straight down (xv 0 gives heading 90°) and 10° off a
		// heading of about 166°. They expect misses 90° off a heading of -45° and 30° off a
		// heading of 0°. So the tests expect a cone wider than 10° but narrower than 30° off the
		// heading.
		assertEquals(1, fireAt(planes[0], planes[1], -1, 1, 3, 0, 0));
		assertEquals(1, fireAt(planes[0], planes[1], -1, 1, 0, 2, 0));
		assertEquals(1, fireAt(planes[0], planes[1], -1, 1, 4, 1, 10));
		assertEquals(0, fireAt(planes[0], planes[1], 1, -1, 2, 2, 90));
		assertEquals(0, fireAt(planes[0], planes[1], 1, 1, 2, 0, 30));
	}

	@Test
	public void aTapOnNothingOrOnTheZeppelinFiresNothing() throws Exception {
		wallpaper.start("a_p51_mustang", "a_lz_129_hindenburg");
		wallpaper.show(480, 800);
		// The zeppelin is put in the shooter's place at (150, 400).
		Plane[] planes=lineUp("a_lz_129_hindenburg", "a_p51_mustang");

		// (400, 700) is far from both planes on row 400; the second tap lands on the zeppelin.
		wallpaper.tap(400, 700);
		wallpaper.tap(150, 400);

		assertFalse(planes[0].isShooting || planes[1].isShooting);
		assertEquals(0, planes[1].isDamaged);
		SoundPool sounds=wallpaper.get("mSoundPoolFire");
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.machinegunfire1));
	}

	@Test
	public void theDeathmatchTaskFiresARandomPlaneAndSchedulesItselfAgain() throws Exception {
		wallpaper.start("a_p51_mustang");
		// Set after start, so the engine must pick it up from the preference change.
		wallpaper.prefs.edit().putBoolean("deathmatchMode", true).commit();
		Runnable task=wallpaper.get("mDeathmatchTask");

		task.run();
		// With a single plane there is nothing to fire at, so the test expects no shot.
		assertFalse(wallpaper.planes().get(0).isShooting);

		wallpaper.prefs.edit().putBoolean("a_mig_15", true).commit();
		// Read again because running the task may have put a new one in the field.
		task=wallpaper.get("mDeathmatchTask");
		task.run();
		assertTrue(wallpaper.planes().get(0).isShooting || wallpaper.planes().get(1).isShooting);
		// Each run is expected to replace the field with a fresh task for the next round.
		assertNotSame(task, wallpaper.get("mDeathmatchTask"));

		// a destroyed engine lets go of the thread that would run the next task
		ScheduledExecutorService worker=wallpaper.get("mFireWorker");
		wallpaper.engine.onDestroy();
		assertTrue(worker.isShutdown());
	}

	/**
	 * Writes a solid-colour PNG into the service's cache directory; PNG is lossless, so the
	 * quality of 100 does not change the pixels.
	 */
	private File writeImage(String name, int width, int height, int color) throws Exception {
		Bitmap image=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		File file=new File(wallpaper.service.getCacheDir(), name);
		try (FileOutputStream out=new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void aCustomBackgroundFileIsShownAndReloadedWhenTheCardIsMounted() throws Exception {
		File file=writeImage("custom.png", 300, 200, Color.RED);
		wallpaper.start();
		wallpaper.show(800, 480);
		wallpaper.prefs.edit().putString("customBackground", file.getPath()).putBoolean("useCustomBackground", true).commit();
		// A 300 x 200 image on an 800 x 480 surface is expected to come back turned, 200 wide and
		// 300 high.
		Bitmap background=wallpaper.get("mBackground");
		// turned a quarter for the landscape surface
		assertEquals(200, background.getWidth());
		assertEquals(Color.RED, background.getPixel(5, 5));

		wallpaper.prefs.edit().putString("customBackground", "/sdcard/missing.png").commit();
		// A path that can't be read must leave the previous bitmap in place.
		assertSame(background, wallpaper.get("mBackground"));

		wallpaper.prefs.edit().putString("customBackground", file.getPath()).commit();
		// The file is overwritten after the preference points at it, so only the mount broadcast
		// can bring in the green image.
		writeImage("custom.png", 200, 100, Color.GREEN);
		wallpaper.service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		// Idling the main looper delivers the broadcast to the engine's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		background=wallpaper.get("mBackground");
		assertEquals(100, background.getWidth());
		// Turned, the 200 x 100 image is 100 wide, and centring it gives (800 - 100) / 2 = 350.
		assertEquals(350, (int) wallpaper.get("mDrawX"));
		assertEquals(Color.GREEN, background.getPixel(5, 5));
	}
}
