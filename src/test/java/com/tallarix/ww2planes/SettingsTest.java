/*
 * Tests the real settings activity together with a running engine. clickRow finds the list row
 * whose preference has a given key and clicks it. choose opens a list preference's dialog and
 * picks one item from it. The tests then check the values stored in the wallpaper's shared
 * preferences, and that an engine started by WallpaperHarness follows those changes until it is
 * destroyed.
 */
package com.tallarix.ww2planes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * setupActivity runs onCreate, so the preference list is built before each test.
	 */
	private final WoWPSettings screen=Robolectric.setupActivity(WoWPSettings.class);

	/** Clicks the row of the preference with this key, as a finger on the list does. */
	private View clickRow(String key) {
		ListView list=screen.getListView();
		ListAdapter adapter=list.getAdapter();
		// Walks every adapter position, since the list can hold items that are not preferences. An
		// unknown key fails the test through the AssertionError below.
		for (int position=0; position < adapter.getCount(); position++) {
			Object item=adapter.getItem(position);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				// A null convertView makes the adapter inflate a fresh row, which is also returned
				// so its views can be inspected.
				View row=adapter.getView(position, null, list);
				list.performItemClick(row, position, adapter.getItemId(position));
				return row;
			}
		}
		throw new AssertionError("no row for "+key);
	}

	/** Opens the list of the preference with this key and picks the item. */
	private void choose(String key, int item) {
		clickRow(key);
		AlertDialog dialog=(AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView items=dialog.getListView();
		// The position is also passed as the item id.
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		// the dismiss that the pick posts to the dialog's decor view never ran under Robolectric here
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPlaneRowShowsItsIconAndCheckboxAndStoresItsKey() throws Exception {
		View row=clickRow("a_p51_mustang");
		ImageView icon=row.findViewById(R.id.icon);
		assertEquals(R.drawable.a_p51_mustang, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertNotNull((CheckBox) row.findViewById(android.R.id.checkbox));
		assertEquals(View.VISIBLE, row.findViewById(android.R.id.widget_frame).getVisibility());
		// The first click is expected to store true, and the second click below to store false.
		assertTrue(screen.getSharedPreferences(WoWPWallpaper.SHARED_PREFS_NAME, 0).getBoolean("a_p51_mustang", false));

		clickRow("a_p51_mustang");
		assertFalse(screen.getSharedPreferences(WoWPWallpaper.SHARED_PREFS_NAME, 0).getBoolean("a_p51_mustang", true));
		// Every Planes constant must have a preference keyed by its name.
		for (Planes plane : Planes.values()) {
			assertNotNull(plane.name(), screen.findPreference(plane.name()));
		}
	}

	@Test
	public void choicesInTheScreenChangeTheRunningWallpaper() throws Exception {
		WallpaperHarness wallpaper=new WallpaperHarness();
		// Only the MiG is stored at start, so the P-51 must appear through the click below.
		wallpaper.start("a_mig_15");
		clickRow("a_p51_mustang");
		Plane plane=wallpaper.plane("a_p51_mustang");
		assertNotNull(plane);

		clickRow("enableColors");
		// The test expects item 3 to give a maximum speed of 9 and planeRanks item 2 to give a
		// ranking of 2.
		choose("maxPlaneSpeed", 3);
		choose("planeRanks", 2);
		assertTrue(plane.grayscaleMode);
		Field maxSpeed=Plane.class.getDeclaredField("maxSpeed");
		maxSpeed.setAccessible(true);
		assertEquals(9, maxSpeed.getInt(plane));
		assertEquals(2, (int) wallpaper.get("mPlaneRanking"));
		assertTrue(plane.rank.showRank);

		clickRow("a_p51_mustang");
		assertNull(wallpaper.plane("a_p51_mustang"));

		// once the wallpaper is destroyed, its engine no longer follows the screen
		wallpaper.engine.onDestroy();
		clickRow("enableColors");
		assertTrue((boolean) wallpaper.get("mGrayscaleMode"));
	}
}
