package com.tallarix.ww2planes;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that the wallpaper picker opens. It stores every option in the
 * wallpaper's own preferences, which the running engine listens to.
 */
public class WoWPSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(WoWPWallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
