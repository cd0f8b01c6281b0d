/*
 * Shows the details of one datum row on a screen that can be starred. onCreateView inflates the
 * layout and stores each text view and both parameter blocks in fields. Later, onUriLoaded queries
 * the content resolver for the given uri, fills those views from the single row and closes the
 * cursor. The views are only assigned in onCreateView, so onUriLoaded depends on it having run
 * first. The row's proj4 text is parsed with proj4j, which decides between a three-parameter and a
 * seven-parameter display of the shift to WGS84.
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

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DatumParameters;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geoworld.fragments.StarrableDetailFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import java.text.DecimalFormat;
import java.util.Map;

import org.osgeo.proj4j.datum.Datum;

public class DatumDetailsFragment extends StarrableDetailFragment {
    /**
     * Tag used when a read failure in onUriLoaded is logged.
     */
    private static final String LOG_TAG = GeoLog.tagFor(DatumDetailsFragment.class);
    private static final String SIMPLE_NAME = DatumDetailsFragment.class.getSimpleName();
    private TextView nameView;
    private TextView tagsView;
    private TextView codeView;
    private TextView scopeView;
    private TextView ellipsoidView;
    private TextView revDateView;
    private TextView remarksView;
    private TextView realizationEpochView;
    /**
     * onUriLoaded only ever makes these blocks visible, one at a time, according to the transform
     * type; it never hides them again.
     */
    private ViewGroup params3Block;
    private ViewGroup params7Block;
    private TextView dx3View;
    private TextView dy3View;
    private TextView dz3View;
    private TextView dx7View;
    private TextView dy7View;
    private TextView dz7View;
    private TextView rxView;
    private TextView ryView;
    private TextView rzView;
    private TextView scaleView;
    private TextView primeMeridianView;
    private TextView areaNameView;
    private TextView areaOfUseView;
    private TextView originDescView;
    private TextView infoSourceView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the fragment, including recreation, so the screen is reported
        // each time.
        AnalyticsTracker.trackScreen("DatumDetails");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout parameters are not applied here;
        // the returned view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_datum_details, null, false);
        setStarButton((FloatingActionButton) view.findViewById(R.id.btn_star));
        nameView = (TextView) view.findViewById(R.id.text_name);
        tagsView = (TextView) view.findViewById(R.id.text_tags);
        codeView = (TextView) view.findViewById(R.id.text_code);
        ellipsoidView = (TextView) view.findViewById(R.id.text_ellps);
        params3Block = (ViewGroup) view.findViewById(R.id.block_params3);
        dx3View = (TextView) view.findViewById(R.id.text_dx3);
        dy3View = (TextView) view.findViewById(R.id.text_dy3);
        dz3View = (TextView) view.findViewById(R.id.text_dz3);
        params7Block = (ViewGroup) view.findViewById(R.id.block_params7);
        dx7View = (TextView) view.findViewById(R.id.text_dx7);
        dy7View = (TextView) view.findViewById(R.id.text_dy7);
        dz7View = (TextView) view.findViewById(R.id.text_dz7);
        rxView = (TextView) view.findViewById(R.id.text_rx);
        ryView = (TextView) view.findViewById(R.id.text_ry);
        rzView = (TextView) view.findViewById(R.id.text_rz);
        scaleView = (TextView) view.findViewById(R.id.text_scale);
        primeMeridianView = (TextView) view.findViewById(R.id.text_prime_meridian);
        areaNameView = (TextView) view.findViewById(R.id.text_area_name);
        areaOfUseView = (TextView) view.findViewById(R.id.text_area_of_use);
        scopeView = (TextView) view.findViewById(R.id.text_scope);
        originDescView = (TextView) view.findViewById(R.id.text_origin_desc);
        realizationEpochView = (TextView) view.findViewById(R.id.text_realization_epoch);
        revDateView = (TextView) view.findViewById(R.id.text_rev_date);
        infoSourceView = (TextView) view.findViewById(R.id.text_info_source);
        remarksView = (TextView) view.findViewById(R.id.text_remarks);
        return view;
    }

    @Override
    protected String getStarColumn() {
        // The same column that onUriLoaded reads to set the initial star state.
        return "datum_starred";
    }

    @Override
    protected boolean isStarred(Uri uri) {
        return true;
    }


    @Override
    protected void onUriLoaded(Uri uri) {
        // Passing a null projection asks for every column the provider offers, which the
        // getColumnIndexOrThrow lookups below rely on.
        final Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        // A row is shown only when the result has exactly one row; a null cursor, an empty result
        // or several matches leave the views as they are.
        if (cursor == null || cursor.getCount() != 1 || !cursor.moveToFirst()) {
            return;
        }
        try {
            final String title = cursor.getString(cursor.getColumnIndexOrThrow("datum_name"));
            final int epsgCode = cursor.getInt(cursor.getColumnIndexOrThrow("datum_id"));
            final String ellpsName = cursor.getString(cursor.getColumnIndexOrThrow("ellipsoid_name"));
            final String proj4 = cursor.getString(cursor.getColumnIndexOrThrow("datum_proj4text"));

            // These flags are stored as integers, and any nonzero value counts as true.
            final boolean custom = cursor.getInt(cursor.getColumnIndexOrThrow("datum_custom")) != 0;
            final boolean deprecated = cursor.getInt(cursor.getColumnIndexOrThrow("datum_deprecated")) != 0;

            final String pm = cursor.getString(cursor.getColumnIndexOrThrow("prime_meridian_name"));
            // The boxed longitude is compared with 0.0 below to decide whether the prime meridian
            // line is filled in.
            final Double pmlon = cursor.getDouble(cursor.getColumnIndexOrThrow("greenwich_longitude"));
            final String aName = cursor.getString(cursor.getColumnIndexOrThrow("area_name"));
            final String aBounds = cursor.getString(cursor.getColumnIndexOrThrow("area_of_use"));
            final String epoch = cursor.getString(cursor.getColumnIndexOrThrow("datum_realization_epoch"));
            final String scope = cursor.getString(cursor.getColumnIndexOrThrow("datum_scope"));
            final String desc = cursor.getString(cursor.getColumnIndexOrThrow("datum_origin_description"));
            final String info = cursor.getString(cursor.getColumnIndexOrThrow("datum_information_source"));
            final String remarks = cursor.getString(cursor.getColumnIndexOrThrow("datum_remarks"));
            final String rdate = cursor.getString(cursor.getColumnIndexOrThrow("datum_revision_date"));

            // This check is stricter than the flags above: only 1 counts as starred, so a stored 2
            // reads as not starred.
            final boolean starred = cursor.getInt(cursor.getColumnIndexOrThrow("datum_starred")) == 1;
            setItemTitle(title);
            setStarred(starred);
            // Here and below, null or empty values are skipped, which leaves whatever text the
            // layout already shows.
            if (!TextUtils.isEmpty(title)) {
                nameView.setText(title);
            }

            // Custom takes precedence over deprecated, so a datum with both flags shows only the
            // custom tag; with neither flag, the tag view's visibility is left unchanged.
            if ( custom  ) {
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setText(R.string.custom);
            } else if ( deprecated ) {
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setText(R.string.deprecated);
            }

            // For example, code 6326 that is not custom gives "EPSG:6326", while custom code 1001
            // gives "1001 (", then the localized user-defined label, then ")".
            if (custom) {
                String codupvl = String.valueOf(epsgCode) +  " (" + getString(R.string.user_defined) + ")";
                codeView.setText(codupvl);
            } else {
                codeView.setText("EPSG:" + epsgCode );
            }
            if (!TextUtils.isEmpty(ellpsName)) {
                ellipsoidView.setText(ellpsName);
            }
            if (!TextUtils.isEmpty(aName)) {
                areaNameView.setText(aName);
            }
            if (!TextUtils.isEmpty(aBounds)) {
                areaOfUseView.setText(aBounds);
            }
            // The line is filled only when the meridian has a name and a nonzero Greenwich offset.
            // A 0.0 offset skips it; any other offset gives the name, a space and the formatted
            // degrees string.
            if (!TextUtils.isEmpty(pm) && pmlon.doubleValue() != 0.0) {
                String pmupv = pm + " " + getString(R.string.deg_from_greenwich, pmlon);
                primeMeridianView.setText(pmupv);
            }

            Map pvls;
            // A new parser and registry are built on every load, even when the proj4 text turns
            // out to have no towgs84 key.
            org.osgeo.proj4j.parser.Proj4Parser params_parser = new org.osgeo.proj4j.parser.Proj4Parser(new org.osgeo.proj4j.Registry());
            pvls = ProjParam.parseArgs(proj4);
            // Only the presence of the towgs84 key decides whether any datum shift values are
            // shown.
            if (pvls.containsKey("towgs84")) {
                // the parser reads the datum of a lon/lat system on these parameters
                final Datum k = params_parser.parse(null, ("+proj=longlat " + proj4).trim().split("\\s+")).getDatum();
                // Any transform type other than 1, 2 or 3 falls to the default branch and leaves
                // both parameter blocks untouched.
                final int kind = k.getTransformType();
                // One shared formatter from DatumParameters is used for every number in both
                // blocks.
                final DecimalFormat fmt = DatumParameters.FORMAT;
                // Types 1 and 2 show the three-parameter block, type 3 the seven-parameter block.
                switch (kind) {
                    case 1:
                    case 2:
                    {
                        params3Block.setVisibility(View.VISIBLE);
                        // Only the first three entries are shown, as dx, dy and dz, each followed
                        // by a space and the metre unit.
                        double params[] = k.getTransformToWGS84();
                        String meters = " " + getString(R.string.unit_m);
                        dx3View.setText( fmt.format(params[0]) + meters);
                        dy3View.setText( fmt.format(params[1]) + meters);
                        dz3View.setText( fmt.format(params[2]) + meters);
                    } break;
                case 3:
                    {
                        params7Block.setVisibility(View.VISIBLE);
                        // All seven values pass through DatumParameters.toDisplay before
                        // formatting. Entries 0 to 2 get the metre unit, entries 3 to 5 the
                        // micro-arcsecond unit, and entry 6 the ppm unit.
                        double[] pvec = DatumParameters.toDisplay(k.getTransformToWGS84());
                        dx7View.setText(fmt.format(pvec[0]) + " " + getString(R.string.unit_m));
                        dy7View.setText(fmt.format(pvec[1]) + " " + getString(R.string.unit_m));
                        dz7View.setText(fmt.format(pvec[2]) + " " + getString(R.string.unit_m));
                        String arcsec = " " + getString(R.string.unit_micro_arcsec_abbrev);
                        rxView.setText(fmt.format(pvec[3]) + arcsec);
                        ryView.setText(fmt.format(pvec[4]) + arcsec);
                        rzView.setText(fmt.format(pvec[5]) + arcsec);
                        String ppm = " " + getString(R.string.unit_ppm_abbrev);
                        scaleView.setText(fmt.format(pvec[6]) + ppm);
                    }
                    break;
                default:
                    break;
                }
            }
            if ( ! TextUtils.isEmpty(scope)) {
                scopeView.setText(scope);
            }
            if ( ! TextUtils.isEmpty(desc)) {
                originDescView.setText(desc);
            }
            if ( ! TextUtils.isEmpty(epoch)) {
                realizationEpochView.setText(epoch);
            }
            if ( !TextUtils.isEmpty(rdate)) {
                revDateView.setText(rdate);
            }
            if (!TextUtils.isEmpty(info)) {
                infoSourceView.setText(info);
            }
            if ( ! TextUtils.isEmpty(remarks)) {
                remarksView.setText(remarks);
            }
        } catch (SQLException e) {
            // A read failure reported as SQLException is logged with the uri, and views filled
            // before the failure keep their new text.
            GeoLog.error(LOG_TAG,"Failed to read " + uri, e);
        } finally {
            // Runs whether reading succeeded or threw SQLException, so the cursor is released once
            // reading has begun.
            GeoUtils.closeCursorQuietly(cursor);
        }
    }
}
