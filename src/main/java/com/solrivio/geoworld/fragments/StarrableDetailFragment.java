/*
 * Base detail fragment for a starrable item addressed by a content URI. Once the activity is
 * created it reads the URI from the "_uri" argument. With a URI it lets the subclass load the
 * item, draws the star icon from the starred flag and runs onComplete to show or hide the pro info
 * card; without one it hides its whole view. A star click writes the flipped value to the
 * subclass's star column through the content resolver. Only when a row was updated does it flip
 * the local flag, show a toast and redraw the icon.
 */
package com.solrivio.geoworld.fragments;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.ui.SimpleCallback;

public abstract class StarrableDetailFragment extends Fragment implements SimpleCallback {

    /**
     * Null means nothing was loaded, and toggleStar then does nothing.
     */
    private Uri itemUri;
    private FloatingActionButton starButton;

    protected String itemTitle;
    /**
     * Set through setStarred and flipped by toggleStar after a successful update; refreshStarState
     * draws the icon from it.
     */
    protected boolean starred;

    public StarrableDetailFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            itemUri = args.getParcelable("_uri");
        }

        // onUriLoaded runs first. By the time refreshStarState runs, the star button must be set,
        // because it is dereferenced unconditionally.
        if (itemUri != null) {
            onUriLoaded(itemUri);
            refreshStarState();
            onComplete();
        } else {
            View container = getView();
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    protected void setItemTitle(String title) {
        itemTitle = title;
    }

    protected void setStarred(boolean value) {
        starred = value;
    }

    protected void setStarButton(FloatingActionButton button) {
        starButton = button;
        // Registers StarClickListener so that clicks on the button reach toggleStar.
        starButton.setOnClickListener(new StarClickListener(this));
    }

    protected void refreshStarState() {
        starButton.setImageResource(
                starred ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_border_white_24dp);
    }

    final void toggleStar() {
        if (itemUri != null) {
            ContentValues values = new ContentValues();
            // Writes the opposite of the current state; starred itself changes only once the
            // update reports changed rows.
            values.put(getStarColumn(), !starred);

            int count = 0;

            try {
                count = updateItem(itemUri, values);
            } catch (Throwable t) {
                throw t;
            }

            // When zero rows are updated, the state, icon and toast are left untouched.
            if (count > 0) {
                starred = !starred;
                String message = getString(starred ?
                        R.string.item_starred : R.string.item_unstarred, itemTitle);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                refreshStarState();
            }

        }
    }

    /**
     * Overridable write. The default uses the activity's content resolver with no selection and
     * returns the number of rows changed.
     */
    protected int updateItem(Uri uri, ContentValues values) {
        return getActivity().getContentResolver().update(uri, values, null, null);
    }

    @Override
    public void onComplete() {
        // hiding "Pro" info card for starred items
        View proInfo = getView().findViewById(R.id.pro_info);
        if (proInfo != null) {
            if (itemUri != null) {
                proInfo.setVisibility(isStarred(itemUri) ? View.GONE : View.VISIBLE);
            }
        }
    }

    protected abstract boolean isStarred(Uri uri);

    protected abstract void onUriLoaded(Uri uri);

    /**
     * Name of the content column that toggleStar writes the boolean star value to.
     */
    protected abstract String getStarColumn();
}
