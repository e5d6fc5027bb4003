package com.brinenex.be;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The notificationCharge switch is saved in the default shared preferences,
 * where MainActivity.onResume reads it.
 */
public class PreferencesScreen extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preferences);
	}
}
