/*
 * Preference screen that stores its values in a fixed shared-preferences file. It shows the
 * developer set when the hosting intent's "dev" extra is true, and the main set otherwise.
 */
package com.dortator.ane.androidsettings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

public class SettingsFragment extends PreferenceFragment {
   private final String DEFAULT_PREF_NAME="com.dortator.BannerSagaPrefs";

   public SettingsFragment() { }

   @Override
   public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // This must run before addPreferencesFromResource so that the loaded preferences bind to this
     // file.
     getPreferenceManager().setSharedPreferencesName(DEFAULT_PREF_NAME);
     if (!getActivity().getIntent().getBooleanExtra("dev", false)) {
         // Load the preferences from an XML resource
         Log.d("TBS2Settings", "Loading main settings");
         addPreferencesFromResource(R.xml.preferences);
     }
     else {
         Log.d("TBS2Settings", "Loading dev settings");
         addPreferencesFromResource(R.xml.dev_preferences);
     }
   }
}
