/*
 * Shows one grid's detail screen. onCreateView inflates the layout and registers this fragment as
 * the map button's listener. onActivityCreated reads the "_uri" argument, then either runs
 * onUriLoaded and refreshStarState or hides the whole view when there is no URI. onUriLoaded
 * queries the URI but reads no columns into the views. A click on the map button opens the map
 * activity.
 */
package com.solrivio.geocoord.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.GeoMapActivity;
import com.solrivio.geoworld.fragments.StarrableDetailFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

public class GridDetailsFragment extends StarrableDetailFragment implements View.OnClickListener {

    private static final String TAG = GeoLog.tagFor(GridDetailsFragment.class);
    private static final String CLASS_NAME = GridDetailsFragment.class.getSimpleName();

    private TextView nameView;
    private ImageButton showOnMapButton;

    private Uri gridUri;

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so returning to this screen counts again.
        AnalyticsTracker.trackScreen("GridDetails");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_details, null, false);
        nameView = (TextView) view.findViewById(R.id.text_name);
        showOnMapButton = (ImageButton) view.findViewById(R.id.btn_show_on_map);
        showOnMapButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            gridUri = arguments.getParcelable("_uri");
        }
        // A missing argument bundle and a missing "_uri" both end here, with the fragment's view
        // hidden.
        if (gridUri != null) {
            onUriLoaded(gridUri);
            refreshStarState();

        }
        else {
            View view = getView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onUriLoaded(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            GeoUtils.closeCursorQuietly(cursor);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_show_on_map) {
            // The map activity is started without extras, so it is given no grid identity.
            startActivity(new Intent(getActivity(), GeoMapActivity.class));
        }
    }

    @Override
    protected boolean isStarred(Uri itemUri) {
        return true;
    }

    @Override
    protected String getStarColumn() {
        // This must match the grid_starred column listed in GridColumns.
        return "grid_starred";
    }
}
