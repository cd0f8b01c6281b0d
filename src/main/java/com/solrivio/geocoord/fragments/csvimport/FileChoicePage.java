/*
 * Lets the user pick the input file for the import. Pressing the button asks for storage
 * permission, and the system chooser then returns a content URI. The URI is kept in page data
 * under "fileUri" only if it resolves to an existing local file. After storing it, the page
 * notifies the wizard and tells the hosting activity that the page tree changed; later steps read
 * the file through the wizard's import settings.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.BatchTransformActivity;
import com.solrivio.geoworld.fragments.WizardPageFragment;
import com.solrivio.geoworld.util.FileInfo;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.ViewAnimations;

import java.io.File;

public class FileChoicePage extends WizardPageFragment
        implements Button.OnClickListener
{
    private static final String TAG = GeoLog.tagFor(FileChoicePage.class);

    private Button browseButton;

    public static FileChoicePage newInstance(String key)
    {
        Bundle args = new Bundle();
        args.putString("key", key);
        FileChoicePage fragment = new FileChoicePage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.fragment_file_choice_page, container, false);
        summaryView = rootView.findViewById(android.R.id.title);
        browseButton = (Button)rootView.findViewById(R.id.btn_browse);
        browseButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // After recreation the button shows the last path segment of the stored file, if there is
        // one.
        Uri fileUri = page.getData().getParcelable("fileUri");
        if (fileUri != null)
            browseButton.setText(fileUri.getLastPathSegment());
    }

    /** Handle Read Storage permission callback. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Simply call Permission callback
        StoragePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View view)
    {
        // Ask for storage access before picking a file.
        switch (view.getId()) {
            case R.id.btn_browse:
                // The click does not open the picker directly; it only starts the storage
                // permission request.
                StoragePermissions.requestStoragePermission(this);
                break;
        }
    }

    void launchFilePicker()
    {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        String mimeType = page.getData().getString("mimeType");
        if (!TextUtils.isEmpty(mimeType))
            getContentIntent.setType(mimeType);
        // Local files only, no need to download via network.
        getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // Now show a named Chooser.
        getContentIntent = Intent.createChooser(getContentIntent, getString(R.string.choose_file));
        // setFlags replaces any flags the chooser intent already had with the read-URI grant.
        getContentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(getContentIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result stops here; any other result code goes on to read the returned
        // URI.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 100:
                Uri fileUri = data.getData();
                // FileInfo turns the content URI into a File. When that yields no file or a
                // missing file, a dialog suggests using a file manager, and neither page data nor
                // the button changes.
                File file = FileInfo.fromUri(getActivity(), fileUri).getFile();
                if (file == null || !file.exists()) {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                            .content(R.string.try_with_filemanager)
                            .build().show();
                    return;
                }

                browseButton.setText(fileUri.getLastPathSegment());
                // The URI is stored before the notifications, so listeners and the activity see
                // the new file when they rebuild settings.
                page.getData().putParcelable("fileUri", fileUri);
                page.notifyDataChanged();
                ((BatchTransformActivity)getActivity()).onPageTreeChanged();
                ViewAnimations.dropViewNow(getActivity(), browseButton);
                break;
        }
    }

}
