/*
 * Shows the app's settings screen, with the activity only hosting a preference fragment. The
 * fragment handles help, contact and about entries by opening dialogs, browser views or email
 * intents. It lets the user pick the grids and geoids folders through a folder picker, and applies
 * a chosen language by updating the locale and restarting the activity. A picked folder comes back
 * through onActivityResult with request code 0 or 1 and is stored in its folder preference only if
 * it is a local, writable path. A folder change also updates the summary and asks the content
 * provider to run its SetupGrids method.
 */
package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.prefs.MaterialListPreference;
import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.GeoCoordContract;
import com.solrivio.geocoord.provider.GridManager;
import com.solrivio.geoworld.ui.DialogController;
import com.solrivio.geoworld.ui.FolderPreference;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.LocaleHelper;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PreferencesActivity extends BaseActivity {

  /**
   * Opened in a browser by the fragment's help entry.
   */
  public static final Uri userManualUri =
      Uri.parse("https://manual.example/user-manual");
  public static final Uri documentationUri = Uri.parse(
      "https://docs.example/document/user-guide");
  /**
   * Opened in a browser by the fragment's google_plus entry.
   */
  static final Uri googlePlusUri =
      Uri.parse("https://social.example/profile");

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsTracker.trackScreen("Preferences");

    // Shows the up arrow; its click arrives in onOptionsItemSelected as android.R.id.home.
    getActionBarHelper().setDisplayHomeAsUpEnabled(true);

    // replace, not add, swaps out any fragment already in the container, so recreation does not
    // stack a second preferences fragment.
    PrefsFragment fragment = new PrefsFragment();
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
        // Up returns to the parent activity within the same task.
        NavUtils.navigateUpFromSameTask(this);
        break;
      default: {
        // Any other item goes to the base class, and its answer is returned as this method's
        // consumed flag.
        consumed = super.onOptionsItemSelected(item);
        break;
      }
    }
    return consumed;
  }

  public static class PrefsFragment extends PreferenceFragment
          implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Returns the empty string when the package lookup fails, so the about dialog then shows no
     * version.
     */
    private static String getAppVersion(Context context) {
        String packageName = context.getPackageName();
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are inflated here so that findPreference can find them by the time
        // onActivityCreated runs.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each key must exist in the preferences resource; findPreference returns null for an
        // absent key, and the listener call would then throw.
        findPreference("about").setOnPreferenceClickListener(this);
        findPreference("video_tutorial").setOnPreferenceClickListener(this);
        findPreference("help").setOnPreferenceClickListener(this);
        findPreference("version_history").setOnPreferenceClickListener(this);
        findPreference("google_plus").setOnPreferenceClickListener(this);

        findPreference("support").setOnPreferenceClickListener(this);
        findPreference("send_feedback").setOnPreferenceClickListener(this);
        findPreference("report_bug").setOnPreferenceClickListener(this);
        findPreference("allow_send_reports").setOnPreferenceClickListener(this);

        // Language only reacts to a change of its value, not to clicks.
        findPreference("language").setOnPreferenceChangeListener(this);

        GridManager gridManager = GridManager.getInstance();

        FolderPreference gridsPref = (FolderPreference) findPreference("grids_path");
        // Summaries start from the folders the grid manager currently uses, not from the stored
        // preference values.
        gridsPref.setSummary(gridManager.getGridsFolder().getAbsolutePath());
        // A click opens the folder picker; a change updates the summary and sets the grids up
        // again.
        gridsPref.setOnPreferenceClickListener(this);
        gridsPref.setOnPreferenceChangeListener(this);

        FolderPreference geoidsPref = (FolderPreference) findPreference("geoids_path");
        geoidsPref.setSummary(gridManager.getGeoidsFolder().getAbsolutePath());
        geoidsPref.setOnPreferenceClickListener(this);
        geoidsPref.setOnPreferenceChangeListener(this);

        ListPreference langPref = (ListPreference) findPreference("language");
        // Shows the default locale's display name, for example English (United States) for en_US.
        langPref.setSummary(Locale.getDefault().getDisplayName());
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays true for every key handled below and becomes false otherwise, so an unhandled
        // preference keeps its default click behaviour.
        boolean processed = true;
        String key = preference.getKey();
        if (key.equals("about")) {
            Dialog dialog = createAboutDialog();
            dialog.show();
        }
        else if (key.equals("video_tutorial")) {
            String videoGuideUrl = getString(R.string.geoworld_youtube_channel);
            if (videoGuideUrl != null) {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW", Uri.parse(videoGuideUrl));
                startActivity(viewIntent);
            }
        }
        else if (key.equals("help")) {
            startActivity(new Intent(Intent.ACTION_VIEW, PreferencesActivity.userManualUri));
        }
        else if (key.equals("version_history")) {
            DialogController controller = new DialogController(getActivity());
            Dialog dialog = controller.createVersionHistoryDialog();
            dialog.show();
        }
        else if (key.equals("google_plus")) {
            startActivity(new Intent(Intent.ACTION_VIEW, PreferencesActivity.googlePlusUri));
        }
        else if (key.equals("support")) {
            // The three email entries differ only in the recipient, subject and body resources
            // passed here.
            startActivity(GeoUtils.createEmailIntent(getActivity(), getString(R.string.mail_chooser_text),
                    getString(R.string.mail_support),
                    getString(R.string.mail_support_subject),
                    getString(R.string.mail_support_text)));
        }
        else if (key.equals("send_feedback")) {
            startActivity(GeoUtils.createEmailIntent(getActivity(), getString(R.string.mail_chooser_text),
                    getString(R.string.mail_feedback),
                    getString(R.string.mail_feedback_subject),
                    getString(R.string.mail_feedback_text)));
        }
        else if (key.equals("report_bug")) {
            startActivity(GeoUtils.createEmailIntent(getActivity(), getString(R.string.mail_chooser_text),
                    getString(R.string.mail_report_bug),
                    getString(R.string.mail_report_bug_subject),
                    getString(R.string.mail_report_bug_text)));
        }
        else if (key.equals("grids_path")) {
            // Request codes 0 and 1 tell onActivityResult which folder preference receives the
            // picked path.
            Intent intent = createFilePickerIntent(((FolderPreference) preference).getFolderPath());
            startActivityForResult(intent, 0);
        }
        else if (key.equals("geoids_path")) {
            Intent intent = createFilePickerIntent(((FolderPreference) preference).getFolderPath());
            startActivityForResult(intent, 1);
        }
        else {
            processed = false;
        }

        return processed;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();

        if ("grids_path".equals(key) || "geoids_path".equals(key)) {
            // newValue is cast to String, so a folder preference must report its value as a
            // String.
            preference.setSummary((String) newValue);
            // The provider's SetupGrids method is called with no argument and no extras after
            // every folder change.
            getActivity().getContentResolver().call(GeoCoordContract.BASE_URI, "SetupGrids", null, null);
        }
        else if (key.equals("language")) {
            LocaleHelper.updateLocale(getActivity(), (String) newValue, true);
            MaterialListPreference langPref = (MaterialListPreference) findPreference("language");
            // The new value is read as a language code; for example "de" gives the display name of
            // German in the current default locale.
            langPref.setSummary(new Locale((String) newValue).getDisplayName());

            // Restart the activity so the new locale takes effect
            Activity activity = getActivity();
            // The same intent is reused, so the restarted activity gets the extras it was first
            // opened with.
            Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
        }

        // Returning true lets every change, folder or language, be saved.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 picks the grids folder, 1 the geoids folder
        if (resultCode == Activity.RESULT_OK) {
            // Other request codes and cancelled picks are ignored.
            if (requestCode == 0 || requestCode == 1) {
                Uri uri = data.getData();

                // Only file URIs map to a local path; a null URI or any other scheme gets the
                // toast in the else branch.
                if (uri != null && "file".equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    String path = file.getAbsolutePath();
                    // A folder that cannot be written is rejected with a toast, and the preference
                    // keeps its old path.
                    if (!file.canWrite()) {
                        Toast.makeText(getActivity(), "Please select a writable folder!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (requestCode == 0) {
                            ((FolderPreference) findPreference("grids_path")).setFolderPath(path);
                            AnalyticsTracker.trackEvent("GeoCoord", "prefGridsPath", "");
                        }
                        else if (requestCode == 1) {
                            ((FolderPreference) findPreference("geoids_path")).setFolderPath(path);
                            AnalyticsTracker.trackEvent("GeoCoord", "prefGeoidsPath", "");
                        }
                    }
                }
                else {
                    Toast.makeText(getActivity(), "Please select a folder on the local file system!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private Intent createFilePickerIntent(String initPath) {
        Intent i = new Intent(getActivity(), FilePickerActivity.class);

        // Falls back to the external storage root when no path is stored or the stored folder no
        // longer exists.
        if (initPath == null || !new File(initPath).exists()) {
            i.putExtra("nononsense.intent.START_PATH",
                    Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        else {
            // the current, user-configured path is fine
            i.putExtra("nononsense.intent.START_PATH", initPath);
        }
        // Single selection only
        i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        // This makes the picker select folders only
        i.putExtra("nononsense.intent.MODE", 1);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", true);

        return i;
    }

    private Dialog createAboutDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.about, null);
        TextView versionTwv = (TextView) view.findViewById(R.id.text_version);
        // The version label comes from the package info, or stays empty when that lookup failed.
        versionTwv.setText(getAppVersion(getActivity()));

        // Clicks on the positive and neutral buttons go to the PrefsDialogCallback built with this
        // fragment.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .iconRes(android.R.drawable.ic_dialog_info)
                .title(R.string.about)
                .customView(view, false)
                .neutralText(R.string.licenses)
                .positiveText(android.R.string.ok)
                .callback(new PrefsDialogCallback(this));

        return builder.build();
    }

    /**
     * Builds a dialog listing each library name with its license text, one row per map from
     * buildLicenseList.
     */
    final MaterialDialog createLicensesDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.licenses, null);

        List<Map<String, String>> listdata = buildLicenseList();

        // The from and to arrays pair by index: KEY_LIB_NAME fills text1 and KEY_LICENSE_TEXT
        // fills text2, so these keys must match the ones buildLicenseList writes.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listdata, R.layout.license_item,
                new String[]{"KEY_LIB_NAME", "KEY_LICENSE_TEXT"},
                new int[]{android.R.id.text1, android.R.id.text2});

        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setAdapter(adapter);

        MaterialDialog.Builder licensesBuilder = new MaterialDialog.Builder(getActivity())
                .iconRes(android.R.drawable.ic_dialog_info)
                .title(R.string.licenses)
                .customView(view, true)
                .positiveText(android.R.string.ok);

        return licensesBuilder.build();
    }

    private List<Map<String, String>> buildLicenseList() {
        // Reads all twelve license texts from raw resources first, then adds one name-and-text map
        // per library; list order is the order in which rows appear in the dialog.
        ArrayList<Map<String, String>> result = new ArrayList<>();
        Activity activity = getActivity();
        String licProj4 = GeoUtils.readRawResource(activity, R.raw.proj4_license);
        String licProj4jAndr = GeoUtils.readRawResource(activity, R.raw.proj4j_android_license);
        String licSpatialite = GeoUtils.readRawResource(activity, R.raw.spatialite_license);
        String licPicasso = GeoUtils.readRawResource(activity, R.raw.picasso_license);
        String licCrouton = GeoUtils.readRawResource(activity, R.raw.crouton_license);
        String licSuperToolTips = GeoUtils.readRawResource(activity, R.raw.supertooltips_license);
        String licOpenCsv = GeoUtils.readRawResource(activity, R.raw.opencsv_license);
        String licWizardPager = GeoUtils.readRawResource(activity, R.raw.androidwizardpager_license);
        String licAcra = GeoUtils.readRawResource(activity, R.raw.acra_license);
        String licIcu4j = GeoUtils.readRawResource(activity, R.raw.icu_license);
        String licGeos38Capi = GeoUtils.readRawResource(activity, R.raw.geos_license);
        String licJts = GeoUtils.readRawResource(activity, R.raw.jts_license);

        Map<String, String> mapProj4 = new HashMap<>();
        mapProj4.put("KEY_LIB_NAME", "Proj4 4.8.0");
        mapProj4.put("KEY_LICENSE_TEXT", licProj4);
        result.add(mapProj4);
        Map<String, String> mapProj4jAndr = new HashMap<>();
        mapProj4jAndr.put("KEY_LIB_NAME", "proj4j-android");
        mapProj4jAndr.put("KEY_LICENSE_TEXT", licProj4jAndr);
        result.add(mapProj4jAndr);
        Map<String, String> mapSpatialite = new HashMap<>();
        mapSpatialite.put("KEY_LIB_NAME", "Spatialite 4.2.1-rc1");
        mapSpatialite.put("KEY_LICENSE_TEXT", licSpatialite);
        result.add(mapSpatialite);
        Map<String, String> mapPicasso = new HashMap<>();
        mapPicasso.put("KEY_LIB_NAME", "Picasso 2.2.0");
        mapPicasso.put("KEY_LICENSE_TEXT", licPicasso);
        result.add(mapPicasso);
        Map<String, String> mapCrouton = new HashMap<>();
        mapCrouton.put("KEY_LIB_NAME", "Crouton 1.8.3");
        mapCrouton.put("KEY_LICENSE_TEXT", licCrouton);
        result.add(mapCrouton);
        Map<String, String> mapSuperTooltips = new HashMap<>();
        mapSuperTooltips.put("KEY_LIB_NAME", "SuperToolTips");
        mapSuperTooltips.put("KEY_LICENSE_TEXT", licSuperToolTips);
        result.add(mapSuperTooltips);
        Map<String, String> mapOpenCsv = new HashMap<>();
        mapOpenCsv.put("KEY_LIB_NAME", "OpenCSV 2.4.0");
        mapOpenCsv.put("KEY_LICENSE_TEXT", licOpenCsv);
        result.add(mapOpenCsv);
        Map<String, String> mapWizardPager = new HashMap<>();
        mapWizardPager.put("KEY_LIB_NAME", "Android-WizardPager");
        mapWizardPager.put("KEY_LICENSE_TEXT", licWizardPager);
        result.add(mapWizardPager);
        Map<String, String> mapAcra = new HashMap<>();
        mapAcra.put("KEY_LIB_NAME", "ACRA 4.5.0");
        mapAcra.put("KEY_LICENSE_TEXT", licAcra);
        result.add(mapAcra);
        Map<String, String> mapIcu4j = new HashMap<>();
        mapIcu4j.put("KEY_LIB_NAME", "ICU4C");
        mapIcu4j.put("KEY_LICENSE_TEXT", licIcu4j);
        result.add(mapIcu4j);
        Map<String, String> mapGeos38Capi = new HashMap<>();
        mapGeos38Capi.put("KEY_LIB_NAME", "GEOS 3.4.2-CAPI-1.8.2 r0");
        mapGeos38Capi.put("KEY_LICENSE_TEXT", licGeos38Capi);
        result.add(mapGeos38Capi);
        Map<String, String> mapJts = new HashMap<>();
        mapJts.put("KEY_LIB_NAME", "JTS 1.13");
        mapJts.put("KEY_LICENSE_TEXT", licJts);
        result.add(mapJts);

        return result;
    }
  }
}
