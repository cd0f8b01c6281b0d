/*
 * Shows the details of one ellipsoid record. onCreateView inflates the layout and keeps each label
 * and value TextView. onUriLoaded then queries the item URI, fills those views and hides each
 * label/value pair whose data is absent. The star state comes from the ellipsoid_starred column
 * and is passed to setStarred. The radii and inverse flattening are parsed from the proj4 text by
 * ProjParam.parseArgs and formatted with the default locale's digit grouping.
 */
package com.solrivio.geocoord.fragments;

import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geoworld.fragments.StarrableDetailFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;


import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EllipsoidDetailsFragment extends StarrableDetailFragment {

    private static final String TAG       = GeoLog.tagFor(EllipsoidDetailsFragment.class);
    private static final String CLASS_NAME = EllipsoidDetailsFragment.class.getSimpleName();

    private TextView nameView;
    private TextView tagsView;
    private TextView codeView;
    private TextView shapeLabel;
    private TextView shapeView;
    private TextView majorRadiusLabel;
    private TextView majorRadiusView;
    private TextView minorRadiusLabel;
    private TextView minorRadiusView;
    private TextView invFlatteningLabel;
    private TextView invFlatteningView;
    private TextView infoSourceLabel;
    private TextView infoSourceView;
    private TextView revDateLabel;
    private TextView revDateView;
    private TextView remarksLabel;
    private TextView remarksView;

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // The screen is tracked once per fragment creation here, not on every resume.
        AnalyticsTracker.trackScreen("EllipsoidDetails");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent and attachToRoot false, the root's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_ellipsoid_details, null, false);

        // onUriLoaded writes to all of these fields, so it must only run after this method has
        // assigned them.
        setStarButton((FloatingActionButton) view.findViewById(R.id.btn_star));
        nameView = (TextView) view.findViewById(R.id.text_name);
        tagsView = (TextView) view.findViewById(R.id.text_tags);
        codeView = (TextView) view.findViewById(R.id.text_code);
        shapeLabel = (TextView) view.findViewById(R.id.lbl_shape);
        shapeView = (TextView) view.findViewById(R.id.text_shape);
        majorRadiusLabel = (TextView) view.findViewById(R.id.lbl_major_radius);
        majorRadiusView = (TextView) view.findViewById(R.id.text_major_radius);
        minorRadiusLabel = (TextView) view.findViewById(R.id.lbl_minor_radius);
        minorRadiusView = (TextView) view.findViewById(R.id.text_minor_radius);
        invFlatteningLabel = (TextView) view.findViewById(R.id.lbl_inv_flattening);
        invFlatteningView = (TextView) view.findViewById(R.id.text_inv_flattening);
        revDateLabel = (TextView) view.findViewById(R.id.lbl_rev_date);
        revDateView = (TextView) view.findViewById(R.id.text_rev_date);
        infoSourceLabel = (TextView) view.findViewById(R.id.lbl_info_source);
        infoSourceView = (TextView) view.findViewById(R.id.text_info_source);
        remarksLabel = (TextView) view.findViewById(R.id.lbl_remarks);
        remarksView = (TextView) view.findViewById(R.id.text_remarks);

        return view;
    }

    @Override
    protected String getStarColumn() {
        // This must name the same column that onUriLoaded reads to call setStarred.
        return "ellipsoid_starred";
    }

    @Override
    protected boolean isStarred(Uri uri) {
        return true;
    }

    @Override
    protected void onUriLoaded(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        // Only a result with exactly one row is shown; an empty or multi-row result leaves every
        // view at its layout defaults.
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            try {
                setItemTitle(cursor.getString(cursor.getColumnIndexOrThrow("ellipsoid_name")));
                setStarred(cursor.getInt(cursor.getColumnIndexOrThrow("ellipsoid_starred")) == 1);
                int ellipsoidId = cursor.getInt(cursor.getColumnIndexOrThrow("ellipsoid_id"));
                String ellipsoidText = cursor.getString(cursor.getColumnIndexOrThrow("ellipsoid_proj4text"));
                boolean isCustom = cursor.getInt(cursor.getColumnIndexOrThrow("ellipsoid_custom")) == 1;
                boolean isDeprecated =  cursor.getInt(cursor.getColumnIndexOrThrow("ellipsoid_deprecated")) == 1;
                // The isNull check keeps a NULL shape apart from 0, which means spheroidal below;
                // getInt alone could not tell them apart.
                Integer shapeInt = cursor.isNull(cursor.getColumnIndexOrThrow("ellipsoid_shape")) ? null : Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("ellipsoid_shape")));
                String infoSource = cursor.getString(cursor.getColumnIndexOrThrow("ellipsoid_information_source"));
                String remarks = cursor.getString(cursor.getColumnIndexOrThrow("ellipsoid_remarks"));
                String revDate = cursor.getString(cursor.getColumnIndexOrThrow("ellipsoid_revision_date"));

                if (!TextUtils.isEmpty(itemTitle)) {
                    nameView.setText(itemTitle);
                }

                // Custom takes precedence, so a row that is both custom and deprecated shows only
                // the custom tag; with neither flag, tagsView keeps its layout visibility.
                if (isCustom) {
                    tagsView.setVisibility(View.VISIBLE);
                    tagsView.setText(R.string.custom);
                }
                else if (isDeprecated) {
                    tagsView.setVisibility(View.VISIBLE);
                    tagsView.setText(R.string.deprecated);
                }

                // For example, id 42 shows as "42 (" plus the user_defined string plus ")" when
                // custom, and as "EPSG:42" otherwise.
                if (isCustom) {
                    codeView.setText(String.valueOf(ellipsoidId)+ " (" + getString(R.string.user_defined) + ")");
                }
                else {
                    codeView.setText("EPSG:"+String.valueOf(ellipsoidId));
                }

                if (shapeInt != null) {
                    // A shape value other than 0 or 1 leaves the label visible with the layout's
                    // default text.
                    if (shapeInt == 0) {
                        shapeView.setText(R.string.spheroidal);
                    }
                    else if (shapeInt == 1) {
                        shapeView.setText(R.string.ellipsoidal);
                    }
                }
                else {
                    shapeLabel.setVisibility(View.GONE);
                    shapeView.setVisibility(View.GONE);
                }

                // The cast relies on the default-locale NumberFormat being a DecimalFormat. It
                // keeps the default of at most three fraction digits, so in an English locale a =
                // 6378137 becomes "6,378,137 m" and rf = 298.257223563 becomes "298.257".
                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
                df.setGroupingUsed(true);
                df.setGroupingSize(3);

                Map<String, String> ellipsoidProps = new HashMap<String, String>();
                // Keys are proj4 parameter names. A non-numeric value makes parseDouble throw
                // NumberFormatException, which the SQLException handler does not catch; the
                // finally block still closes the cursor.
                Map<String, String> map = ProjParam.parseArgs(ellipsoidText);
                if (map.containsKey("a")) {
                    String value = df.format(Double.parseDouble(map.get("a")))+" m";
                    majorRadiusView.setText(value);
                }
                else {
                    majorRadiusLabel.setVisibility(View.GONE);
                    majorRadiusView.setVisibility(View.GONE);
                }

                if (map.containsKey("b")) {
                    String value = df.format(Double.parseDouble(map.get("b")))+" m";
                    minorRadiusView.setText(value);
                }
                else {
                    minorRadiusLabel.setVisibility(View.GONE);
                    minorRadiusView.setVisibility(View.GONE);
                }

                if (map.containsKey("rf")) {
                    String value = df.format(Double.parseDouble(map.get("rf")));
                    invFlatteningView.setText(value);
                }
                else {
                    invFlatteningLabel.setVisibility(View.GONE);
                    invFlatteningView.setVisibility(View.GONE);
                }

                // Unlike the radii, an empty date, source or remarks value keeps its label visible
                // and leaves the layout's default text.
                if (!TextUtils.isEmpty(revDate)) {
                    revDateView.setText(revDate);
                }

                if (!TextUtils.isEmpty(infoSource)) {
                    infoSourceView.setText(infoSource);
                }

                if (!TextUtils.isEmpty(remarks)) {
                    remarksView.setText(remarks);
                }
            }
            catch (SQLException e) {
                // Views set before the failure keep their new values.
                GeoLog.error(TAG, "Failed to read " + uri, e);
            }
            finally {
                // Runs after success or any exception, but only for a cursor that passed the
                // single-row check.
                cursor.close();
            }
        }
    }
}
