package com.solrivio.geoworld.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.AnalyticsTracker;

public class PreferencesActivity extends BaseActivity {

  /**
   * The fragment opens this for the "help" entry. googlePlusUri below is package-visible and is
   * used the same way for "google_plus".
   */
  public static final Uri userManualUri =
      Uri.parse("https://manual.example/user-manual");
  public static final Uri documentationUri = Uri.parse(
      "https://docs.example/document/user-guide");
  static final Uri googlePlusUri =
      Uri.parse("https://social.example/profile");

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsTracker.trackScreen("Preferences");

    // The up arrow is handled in onOptionsItemSelected as android.R.id.home.
    getActionBarHelper().setDisplayHomeAsUpEnabled(true);

    PreferencesActivity$PrefsFragment fragment = new PreferencesActivity$PrefsFragment();
    // The framework FragmentManager is used because PrefsFragment extends
    // android.preference.PreferenceFragment, not the support Fragment.
    getFragmentManager().beginTransaction()
        .replace(R.id.main_content, fragment, "preferences")
        .commit();
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_singlepane;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        NavUtils.navigateUpFromSameTask(this);
        break;
      default: {
        // The base class decides whether any other item is consumed.
        consumed = super.onOptionsItemSelected(item);
        break;
      }
    }
    return consumed;
  }
}
