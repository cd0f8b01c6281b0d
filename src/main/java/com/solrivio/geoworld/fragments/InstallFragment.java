/*
 * Runs a setup step: after a permission check it settles on a storage folder, checks free space,
 * records the location in the app's FileStorage and starts InstallTask. PermissionHelper is handed
 * the activity-created and permission-result callbacks, and the dialogs here pass their button and
 * item choices to callback classes that get this fragment. Both storage choices go through
 * prepareStorage, which either stops with a low-space dialog or stores the location and starts the
 * install. onInstallFinished shows the outcome, and on success the start button hands control to
 * the host's InstallActionListener.
 */
package com.solrivio.geoworld.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.SetupActivity;
import com.solrivio.geoworld.storage.FileStorage;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.DialogHelper;
import com.solrivio.geoworld.util.FileUtils;

import java.io.File;

public class InstallFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.progress)
    ProgressBar mProgress;

    @Bind(R.id.lbl_progress)
    TextView mTextProgress;

    @Bind(R.id.btn_start)
    Button mBtnStart;

    @Bind(R.id.lbl_freetrial)
    TextView mLblFreeTrial;

    static final String TAG = InstallFragment.class.getSimpleName();

    private InstallActionListener activityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement InstallActionListener; otherwise attaching throws
        // ClassCastException.
        activityListener = (InstallActionListener) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PermissionHelper.checkPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requestCode and grantResults are forwarded; the permission names are not passed on.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showStorageChoice() {
        boolean storageWriteable = FileUtils.isExternalStorageWritable();
        boolean permAccess = android.support.v4.content.ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Without write permission, internal storage is used. The storage choice appears when write
        // permission is granted but external storage is not writable. Otherwise external storage is used.
        if (!permAccess) useInternalStorage();
        else if (!storageWriteable) {
            // autoDismiss(false) together with cancelable(false) keeps the dialog open until
            // InstallOptionCallback acts on an item, with external storage listed first and
            // internal storage second.
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.install_insert_your_sdcard)
                    .items(new String[]{
                            getString(R.string.choice_external_mem),
                            getString(R.string.choice_internal_mem)
                    })
                    .itemsColorRes(R.color.alert_positive_text)
                    .autoDismiss(false).cancelable(false)
                    .itemsCallback(new InstallOptionCallback(this))
                    .build()
                    .show();
        } else useExternalStorage();
    }

    void showPermissionRationale() {
        // The dialog cannot be cancelled, so the user must press Skip, which goes to
        // InstallRetryCallback, or Grant, which goes to PermissionGrantCallback.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.grant_permissions)
                .content(R.string.install_permissions_why)
                .negativeText(R.string.skip)
                .positiveText(R.string.grant)
                .onNegative(new InstallRetryCallback(this))
                .onPositive(new PermissionGrantCallback(this))
                .cancelable(false)
                .build()
                .show();
    }

    void requestStoragePermission() {
        DialogHelper.showInfoDialog(getActivity(), new InstallDismissCallback(this));
    }

    final void useInternalStorage() {
        prepareStorage(getContext().getFilesDir(), "com.solrivio.geoworld.demo.storage.int.provider");
    }

    final void useExternalStorage() {
        // The external choice is a GeoWorld folder at the external storage root with its own
        // provider authority; the internal choice is the app's files directory.
        prepareStorage(new File(Environment.getExternalStorageDirectory(), "GeoWorld"), "com.solrivio.geoworld.demo.storage.ext.provider");
    }

    private void prepareStorage(File folder, String authority) {
        FileStorage storage = GeoWorldApp.getStorage();
        // A missing folder is created; a path that exists as a plain file stops setup with
        // IllegalArgumentException.
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        } else if (!folder.isDirectory())
            throw new IllegalArgumentException(folder.toString() + " is not a directory!");

        //-- 10 MB are required in the internal storage, 20 MB in the chosen folder
        final long intFreeSpace = getActivity().getFilesDir().getUsableSpace();
        // In bytes, 20L * 1024 * 1024 is 20,971,520 and 10L * 1024 * 1024 is 10,485,760.
        final boolean extSpaceLow = folder.getUsableSpace() < 20L * 1024 * 1024;

        // The internal check runs first, so when both spaces are short only this dialog appears,
        // and its OK goes to InstallExitCallback rather than InstallFinishCallback.
        if (intFreeSpace < 10L * 1024 * 1024) {
            String msg = getString(R.string.msg_int_space_required, 10L);
            new MaterialDialog.Builder(getActivity())
                    .iconRes(android.R.drawable.ic_dialog_alert)
                    .title(R.string.not_enough_space)
                    .content(msg)
                    .positiveText(android.R.string.ok)
                    .callback(new InstallExitCallback(this))
                    .cancelable(false)
                    .build()
                    .show();
            return;
        } else if (extSpaceLow) {
            // For the internal choice the folder is the files directory itself, so the message
            // names internal memory; any other folder gets the external message with the storage
            // root path.
            String msg = folder.equals(getActivity().getFilesDir()) ?
                    getString(R.string.msg_int_space_required, 20L) :
                    getString(R.string.msg_ext_space_required, 20L, Environment.getExternalStorageDirectory().getAbsolutePath());
            new MaterialDialog.Builder(getActivity())
                    .iconRes(android.R.drawable.ic_dialog_alert)
                    .title(R.string.not_enough_space)
                    .content(msg)
                    .positiveText(android.R.string.ok)
                    .callback(new InstallFinishCallback(this))
                    .cancelable(false)
                    .build()
                    .show();
            return;
        }

        // The location is stored only after both space checks pass, and the install starts right
        // after it.
        storage.setStorageLocation(folder, authority);

        startInstall();
    }

    private void startInstall() {
        // InstallTask receives the application context rather than the activity, along with this
        // fragment.
        new InstallTask(this, getContext().getApplicationContext()).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_geoworld_install, null, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * A null exception means success. The spinner hides in both cases, but the start button is
     * shown and given its listener only on success.
     */
    void onInstallFinished(Exception e) {
        mProgress.setVisibility(View.GONE);
        if (e == null) {
            mTextProgress.setText(R.string.setup_complete);
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnStart.setOnClickListener(this);
        } else {
            mTextProgress.setText(R.string.install_failed);
        }
    }

    @Override
    public void onClick(View v) {
        // The id is checked because this fragment is the click listener; starting is delegated to
        // the host through activityListener.
        if (v.getId() == R.id.btn_start) {
            SetupActivity activity = (SetupActivity) getActivity();
            activityListener.onStartInstall();
        }
    }

    void showError(String msg) {
        // runOnUiThread lets background work call this; SetProgressTextRunnable applies the
        // message on the main thread.
        getActivity().runOnUiThread(new SetProgressTextRunnable(this, msg));
    }

    final boolean isProBuild() {
        return "pro".equals("demo");
    }

    final boolean isGeoCoordUpToDate() {
        try {
            int versionCode = CommonUtils.getVersionCode(getContext(), "com.solrivio.geocoord");
            // Example: a version code of 2999 is not up to date, while 3000 or higher is.
            return versionCode >= 3000;
        } catch (Exception e) {
            // Any failure in the version lookup counts as not up to date.
            return false;
        }
    }

    final boolean isGeoCoordOutdated() {
        try {
            int versionCode = CommonUtils.getVersionCode(getContext(), "com.solrivio.geocoord");
            // This is not the exact negation of isGeoCoordUpToDate: when the lookup throws, both
            // methods return false.
            return versionCode < 3000;
        } catch (Exception e) {
            return false;
        }
    }
}
