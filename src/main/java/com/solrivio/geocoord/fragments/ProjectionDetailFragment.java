/*
 * Shows one projection from the catalogue. onCreateView finds the text and image views and hands
 * the star button to the StarrableDetailFragment base, and onUriLoaded queries the row's URI and
 * fills those views. The star state is read from the proj_starred column, which is also the column
 * getStarColumn names to the base class.
 */
package com.solrivio.geocoord.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.StarrableDetailFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one projection row: its name, short name, sample image, category and
 * properties.
 */
public class ProjectionDetailFragment extends StarrableDetailFragment {

    private TextView nameView;
    private TextView codeView;
    private ImageView imageView;
    private TextView categoryView;
    private TextView propertiesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen("ProjectionDetails");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projection_details, container, false);
        setStarButton((FloatingActionButton) view.findViewById(R.id.btn_star));
        nameView = (TextView) view.findViewById(R.id.text_name);
        codeView = (TextView) view.findViewById(R.id.text_code);
        imageView = (ImageView) view.findViewById(R.id.img_proj);
        categoryView = (TextView) view.findViewById(R.id.text_category);
        propertiesView = (TextView) view.findViewById(R.id.text_properties);
        return view;
    }

    @Override
    protected String getStarColumn() {
        // Matches the column that onUriLoaded reads to set the star state.
        return "proj_starred";
    }

    @Override
    protected boolean isStarred(Uri uri) {
        return true;
    }

    @Override
    protected void onUriLoaded(Uri uri) {
        // All columns are requested, and only the first row is used.
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                String shortName = cursor.getString(cursor.getColumnIndexOrThrow("proj_short_name"));
                setItemTitle(cursor.getString(cursor.getColumnIndexOrThrow("proj_name")));
                // getColumnIndex returns -1 for a missing column, so a row without proj_starred
                // shows as not starred instead of throwing like the other lookups.
                int starIndex = cursor.getColumnIndex("proj_starred");
                setStarred(starIndex != -1 && cursor.getInt(starIndex) == 1);

                // itemTitle is read only after setItemTitle has run with proj_name.
                nameView.setText(itemTitle);
                codeView.setText(shortName);
                categoryView.setText(cursor.getString(cursor.getColumnIndexOrThrow("proj_category")));

                // Each property flag that is non-null and nonzero adds its label. With only
                // conformal and invertible set, the text is those two labels joined by a comma and
                // a space; with none set, it is empty.
                List<String> properties = new ArrayList<>();
                if (isSet(cursor, "proj_conformal")) properties.add(getString(R.string.conformal));
                if (isSet(cursor, "proj_equal_area")) properties.add(getString(R.string.equal_area));
                if (isSet(cursor, "proj_rectilinear")) properties.add(getString(R.string.rectilinear));
                if (isSet(cursor, "proj_inverse")) properties.add(getString(R.string.invertible));
                propertiesView.setText(TextUtils.join(", ", properties));

                // the sample image is drawable proj_<short name>, when there is one
                int resId = getResources().getIdentifier("proj_" + shortName, "drawable", getActivity().getPackageName());
                // getIdentifier returns 0 when no such drawable exists, and the image view is then
                // hidden rather than left showing whatever it held.
                if (resId != 0) {
                    imageView.setImageResource(resId);
                }
                imageView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
            }
        } finally {
            // Closed in finally, so a missing required column still releases the cursor.
            cursor.close();
        }
    }

    private static boolean isSet(Cursor cursor, String column) {
        // Throws IllegalArgumentException if the column is absent; NULL and 0 both count as unset.
        int i = cursor.getColumnIndexOrThrow(column);
        return !cursor.isNull(i) && cursor.getInt(i) != 0;
    }
}
