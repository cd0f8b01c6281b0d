/*
 * Base activity for catalog screens that list items by Uri and show the selected item either in a
 * detail pane or by opening it elsewhere. The current selection is kept in dataUri, taken from the
 * "_uri" state key or the launching intent. Each selection updates dataUri, the picker title, the
 * other list fragments and the detail pane, in that order. Subclasses supply the picker title and
 * per-Uri titles and may override createIntent and createDetailFragment, whose null defaults mean
 * nothing is opened. When hasCallingActivity() is true the screen acts as a picker: the result
 * starts as canceled and the up indicator shows a check mark.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.BaseListFragment;
import com.solrivio.geocoord.fragments.UriSelectionListener;
import com.solrivio.geoworld.activities.BaseNavActivity;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

public abstract class CatalogActivity extends BaseNavActivity
        implements UriSelectionListener {
    
    private static final String TAG = GeoLog.tagFor(CatalogActivity.class);
    
    /**
     * Currently selected item. It is null until something is chosen or passed in.
     */
    private Uri dataUri;
    
    protected abstract int getPickerTitleRes();
    
    protected abstract String titleFor(Uri dataUri);
    
    /**
     * Returning null, as here, makes openExternal do nothing.
     */
    protected Intent createIntent(Uri dataUri) {
        return null;
    }
    
    /**
     * Returning null keeps the detail pane empty even when a Uri is selected.
     */
    protected Fragment createDetailFragment() {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        
        if (hasCallingActivity()) {
            // Set in advance so that leaving without a choice reports cancellation to the caller.
            setResult(RESULT_CANCELED, null);
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_check_white_24dp);
            }
        }
        
        Uri dataUri = null;
        if (savedInstanceState != null) {
            dataUri = savedInstanceState.getParcelable("_uri");
        } else {
            Intent intent = getIntent();
            dataUri = intent.getData();
        }
        setDataUri(dataUri);
        initLibraryOptions();
        showDetailPane(dataUri, false);
        
        if (hasCallingActivity()) {
            int titleRes = getPickerTitleRes();
            // A subclass returns -1 to skip this title, leaving the one set by initLibraryOptions.
            if (titleRes != -1 && actionBar != null) {
                actionBar.setTitle(titleRes);
            }
        }
        
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.btn_fab);
        if (fab != null) {
            fab.setOnClickListener(new FabClickListener(this, fab));
        }
        
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Uri dataUri = this.dataUri;
        if (dataUri != null) {
            outState.putParcelable("_uri", dataUri);
        }
    }
    
    @Override
    public void onBackPressed() {
        // After the base handling, the result is forced to canceled and the activity finishes, so
        // backing out never returns a selection.
        super.onBackPressed();
        setResult(RESULT_CANCELED, null);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to each visible fragment, so fragments that start activities receive
        // the reply.
        List<Fragment> fragments = getVisibleFragments();
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public Uri getUri() {
        return dataUri;
    }
    
    private void setDataUri(Uri uri) {
        this.dataUri = uri;
    }
    
    @Override
    public void onUriSelected(Uri uri, BaseListFragment source) {
        setDataUri(uri);
        initLibraryOptions();
        // Other list fragments get the new Uri; the fragment that reported it is skipped.
        notifyOtherFragments(uri, source);
        showDetailPane(uri, true);
    }
    
    /**
     * Shows titleFor(dataUri) only in picker mode; otherwise the action bar title is left alone.
     */
    private void initLibraryOptions() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && hasCallingActivity()) {
            actionBar.setTitle(titleFor(dataUri));
        }
    }
    
    private void notifyOtherFragments(Uri uri, BaseListFragment source) {
        List<Fragment> fragments = getVisibleFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseListFragment && f != source) {
                ((BaseListFragment) f).setSelectedUri(uri);
            }
        }
    }
    
    /**
     * A dual-pane layout is recognized by the presence of the details container. There, a non-null
     * Uri shows the detail fragment and null hides the pane. In a single pane, only a user
     * selection outside picker mode opens the item, so restoring state at startup never launches
     * anything.
     */
    private void showDetailPane(Uri uri, boolean fromSelection) {
        View detailsView = findViewById(R.id.fragment_container_details);
        boolean isDualPane = detailsView != null;
        if (isDualPane) {
            if (uri != null) {
                Fragment details = createDetailFragment();
                if (details != null) {
                    showDetailFragment(details, uri);
                }
            } else { // uri == null
                detailsView.setVisibility(View.GONE);
            }
        } else { // !isDualPane
            if (fromSelection) {
                if (!hasCallingActivity() && uri != null) {
                    openExternal(uri);
                }
            }
        }
    }
    
    /**
     * The fragment gets the Uri through an ACTION_VIEW intent converted to arguments, and it
     * replaces any earlier fragment under the "detailFragment" tag.
     */
    protected void showDetailFragment(Fragment fragment, Uri uri) {
        View shadow = findViewById(R.id.shadow_of_detail_pane);
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.fragment_container_details).setVisibility(View.VISIBLE);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.setArguments(bundleFromIntent(intent));
        
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fragment_container_details, fragment, "detailFragment")
                .commit();
    }
    
    protected void openExternal(Uri uri) {
        Intent intent = createIntent(uri);
        if (intent != null) {
            startActivity(intent);
        }
    }
    
    /**
     * Hands the click to the first list fragment that is both resumed and visible, and to no
     * other.
     */
    protected void bindFab(FloatingActionButton fab) {
        List<Fragment> fragments = getVisibleFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseListFragment && f.isResumed() && f.isVisible()) {
                ((BaseListFragment) f).onFabClick(fab);
                break;
            }
        }
    }
    
}
