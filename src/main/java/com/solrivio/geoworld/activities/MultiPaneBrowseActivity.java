/*
 * Runs a two-pane album browser: the master pane holds the album list, the details pane holds the
 * entries of the selected album, and a sub-details container takes the note editor. The selection
 * lives in albumId and noteId, with -1 meaning none. Both are mirrored into the launching intent's
 * extras, so when a configuration change moves to a single-pane activity, the forwarded intent
 * carries the selection. An album click expands the details pane, and a note click hides the album
 * list and adds the editor in one back-stack transaction. The FragmentListener callbacks animate
 * the containers as the album list is added, removed, shown or hidden. The activity listens on
 * EventBus only between onResume and onPause, to close the details pane when its album is deleted.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.actions.DeleteAlbumsAction;
import com.solrivio.geoworld.fragments.AlbumEntriesCallbacks;
import com.solrivio.geoworld.fragments.AlbumEntriesFragment;
import com.solrivio.geoworld.fragments.AlbumViewHolder;
import com.solrivio.geoworld.fragments.AlbumsFragment;
import com.solrivio.geoworld.fragments.NoteEditFragment;
import com.solrivio.geoworld.fragments.NoteEditFragmentHtml;
import com.solrivio.geoworld.fragments.OnAlbumClickListener;
import com.solrivio.geoworld.fragments.rename.AlbumRenameDialog;
import com.solrivio.geoworld.fragments.rename.AlbumRenameListener;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.ui.FragmentListener;
import com.solrivio.geoworld.ui.ToggleListener;
import com.solrivio.geoworld.util.BoundsAnimation;
import com.solrivio.geoworld.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiPaneBrowseActivity extends
        BaseNavActivity implements
        OnAlbumClickListener,
        AlbumEntriesCallbacks,
        ToggleListener ,
        FragmentListener,
        AlbumRenameListener {

    @Bind(R.id.fragment_container_details)
    View mDetailsContainer;

    @Bind(R.id.main_fab)
    FloatingActionButton mFabButton;


    @Bind(R.id.main_appbar)
    AppBarLayout mMainAppBar;

    @Bind(R.id.main_content)
    CoordinatorLayout mMainCoordinatorLayout;

    @Bind(R.id.fragment_container_master)
    View mMasterContainer;


    private AlbumsFragment albumsFragment;
    private AlbumEntriesFragment albumEntriesFragment;
    private NoteEditFragmentHtml noteEditFragment;


    private long albumId, noteId;


    /**
     * True only when the smallest screen width is at least 600dp and the display is in landscape;
     * for example, a 720dp tablet held in portrait gives false. NoteEditActivity uses the same
     * test to move in the opposite direction.
     */
    public static boolean isDualPaneLayout(Configuration config, Display display) {
        return config.smallestScreenWidthDp >= 600 && DisplayUtils.getOrientation(display) == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes sure args is non-null for the reads below; a missing extra reads as -1, meaning no
        // album or note is selected.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
            getIntent().putExtras(args);
        }
        albumId = args.getLong("albumId", -1);
        noteId = args.getLong("noteId", -1);

        ButterKnife.bind(this);

        // After recreation the fragment manager has already restored these fragments, so they are
        // found by tag; on a fresh start these lookups return null.
        FragmentManager fm = getSupportFragmentManager();
        albumsFragment = (AlbumsFragment)fm.findFragmentByTag(AlbumsFragment.TAG);
        albumEntriesFragment = (AlbumEntriesFragment)fm.findFragmentByTag(AlbumEntriesFragment.TAG);
        noteEditFragment = (NoteEditFragmentHtml)fm.findFragmentByTag(NoteEditFragmentHtml.CLASS_NAME);

        // Fragments are created only on a fresh start; on recreation the restored ones from the
        // lookups above are kept, so nothing is added twice.
        if (savedInstanceState == null) {
            albumsFragment = AlbumsFragment.newInstance(false);
            albumsFragment.setListener(this);
            albumsFragment.setHasOptionsMenu(false);
            fm.beginTransaction()
                    .replace(R.id.fragment_container_master, albumsFragment, AlbumsFragment.TAG)
                    .commit();

            // A launch that carries an albumId opens straight into that album with the details
            // pane expanded; otherwise the album list is shown alone and inset.
            if (albumId != -1) {
                albumEntriesFragment = AlbumEntriesFragment.newInstance(albumId);
                albumEntriesFragment.setHasOptionsMenu(false);
                fm.beginTransaction()
                        .replace(R.id.fragment_container_details, albumEntriesFragment, AlbumEntriesFragment.TAG)
                        .commit();
                setDetailsPaneCollapsed(false);
            } else {
                setDetailsPaneCollapsed(true);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Leaving dual-pane mode hands off to the single-pane screen that matches the deepest
        // selection: the note editor, the album entries (with AlbumsActivity beneath it via
        // TaskStackBuilder, so Back returns to the list), or the album list. Staying dual-pane
        // just recreates the activity to lay out again.
        if (!isDualPaneLayout(getResources().getConfiguration(), getWindowManager().getDefaultDisplay())) {
            Intent intent = new Intent(getIntent());
            // A remembered noteId is not enough; the editor fragment must actually be present
            // under its tag.
            if (noteId != -1 && getSupportFragmentManager().findFragmentByTag(NoteEditFragment.TAG) != null) {
                intent.setClass(this, NoteEditActivity.class);
                startActivity(intent);
                finish();
            } else if (albumId != -1) {
                intent.setClass(this, AlbumEntriesActivity.class);
                intent.putExtra("albumId", albumId);

                Intent albums = new Intent(this, AlbumsActivity.class);

                TaskStackBuilder.create(this)
                        .addNextIntent(albums)
                        .addNextIntent(intent)
                        .startActivities();
            } else {
                intent.setClass(this, AlbumsActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            recreate();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // albumsFragment must be set by now or this throws. The embedded fragments' own buttons
        // are hidden, and this screen's button is mFabButton, driven through setActive and
        // setFabVisible.
        FloatingActionButton fab = albumsFragment.getFloatingActionButton();
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }

        // With no album selected the list pane gets the card colour; with an album open its app
        // bar has no background.
        if (albumId == -1) {
            albumsFragment.getAppBarLayout().setBackgroundResource(R.color.card_background);
        } else {
            albumsFragment.getAppBarLayout().setBackgroundDrawable(null);
        }


        if (albumEntriesFragment != null) {
            FloatingActionButton fab1 = albumEntriesFragment.getFab();
            if (fab1 != null) {
                fab1.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Keep register and unregister paired in onResume and onPause; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void onPause() {
        super.onPause();


        EventBus.getDefault().unregister(this);

    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteAlbumsAction action) {

        // Resets the details pane once, at the first deleted album whose id matches the open one.
        for (Album album : action.getAlbums()) {
            if (albumId == album.getId()) {
                initLibraryOptions();
                break;
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_browse_multi_pane;
    }


    @Override
    protected int checkAppState() {
        return 160;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }


    @Override
    protected void onActionBarStateChanged(boolean oldMode, boolean newMode) {
        super.onActionBarStateChanged(oldMode, newMode);

        // When oldMode is false, any contextual action mode open in the album list is finished.
        if (!oldMode && albumsFragment != null && albumsFragment.getActionMode() != null) {
            albumsFragment.getActionMode().finish();
        }

    }

    @Override
    protected void refreshUi() {
        refreshFragments(false);
    }


    @Override
    public void onAlbumClicked(Album album, AlbumViewHolder holder) {
        openAlbumEntries(album, holder);
    }

    @Override
    public void setActive(boolean enabled) {
        if (mFabButton != null) {
            mFabButton.setEnabled(enabled);
        }
    }

    @Override
    public void setFabVisible(boolean visible) {
        if (mFabButton != null) {
            if (visible) {
                mFabButton.show();
            } else {
                mFabButton.hide();
            }
        }
    }

    @Override
    public void setLocked(boolean locked) {

    }




    @Override
    public void onAlbumOpened(Album album) {
        Intent intent = new Intent(this, AlbumPropertiesActivity.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("albumId", album.getId());
        startActivityForResult(intent, 100);
    }

    /**
     * Shows the rename dialog only if none is already under its tag, so repeated taps do not stack
     * dialogs.
     */
    @Override
    public void onAlbumEdit(final Album album) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(AlbumRenameDialog.TAG);
        if (fragment == null) {
            AlbumRenameDialog.newInstance(album)
                    .show(fragmentManager, AlbumRenameDialog.TAG);
        }
    }

    @Override
    public void onAlbumDelete(Album album) {

    }

    /**
     * The renamed album shows its new name in both panes.
     */
    @Override
    public void onAlbumRenamed(Album album, String oldName) {
        albumsFragment.reloadAlbums();
        if (albumEntriesFragment != null) {
            albumEntriesFragment.refresh();
        }
    }

    @Override
    public void onNoteClicked(Note note, ViewHolder holder) {
        // noteId is written to both the field and the intent, so onConfigurationChanged can
        // forward to NoteEditActivity; this assumes albumEntriesFragment is set.
        noteId = note.getId();
        getIntent().putExtra("noteId", noteId);
        albumEntriesFragment.collapseAppBar();

        FragmentManager fm = getSupportFragmentManager();

        NoteEditFragment fragment = NoteEditFragment.newInstance(noteId);

        // Hiding the album list and adding the editor share one back-stack entry, so Back undoes
        // both together. The four custom animations are the enter, exit, pop-enter and pop-exit
        // slides.
        fm.beginTransaction()

                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right )

                .hide(albumsFragment)

                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right )

                .add(R.id.fragment_container_subdetails, fragment, NoteEditFragment.TAG)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Requires the bound views, so it runs only after ButterKnife.bind. Collapsed hides the
     * details pane and gives the master pane no keyline and 104dp side margins (208px each side at
     * density 2). Expanded sets keyline 0 and animates the margins over the platform's medium
     * animation time. requestLayout makes the new params take effect.
     */
    private void setDetailsPaneCollapsed(boolean collapsed) {
        mDetailsContainer.setVisibility(collapsed ? View.GONE : View.VISIBLE);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mMasterContainer.getLayoutParams();
        if (collapsed) {
            // master pane alone, inset from both sides
            layoutParams.keyline = -1;
            layoutParams.leftMargin = DisplayUtils.dpToPx(this, 104);
            layoutParams.rightMargin = DisplayUtils.dpToPx(this, 104);
        } else {
            layoutParams.keyline = 0;

            Animation animation = new MasterMarginAnimation(this, layoutParams);
            animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            animation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            animation.setAnimationListener(new MasterMarginAnimationListener(this, layoutParams));
            mMasterContainer.startAnimation(animation);
        }

        mMasterContainer.requestLayout();

    }

    /**
     * Stores the album in the field and the intent, then either reuses the entries fragment or
     * replaces it.
     */
    private void openAlbumEntries(final Album album, AlbumViewHolder holder) {
        albumId = album.getId();
        getIntent().putExtra("albumId", albumId);

        setDetailsPaneCollapsed(false);

        FragmentManager fm = getSupportFragmentManager();


        // The field is refreshed from the fragment manager. A fragment that is missing, not
        // resumed or hidden is replaced; a live one is switched to the new album and refreshed in
        // place.
        albumEntriesFragment = (AlbumEntriesFragment) fm.findFragmentByTag(AlbumEntriesFragment.TAG);

        if (albumEntriesFragment == null || !albumEntriesFragment.isResumed() || !albumEntriesFragment.isVisible()) {
            albumEntriesFragment = AlbumEntriesFragment.newInstance(album.getId());
            albumEntriesFragment.setHasOptionsMenu(false);

            // popBackStackImmediate runs synchronously, so the count drops each pass; this closes
            // any open note editor before the details pane is replaced.
            while (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            }

            fm.beginTransaction()
                    .replace(R.id.fragment_container_details, albumEntriesFragment, AlbumEntriesFragment.TAG)
                    .commit();
        } else {
            albumEntriesFragment.openAlbum(album.getId());
            albumEntriesFragment.refresh();
        }
    }

    /**
     * Acts only while the entries fragment is attached. It clears the back stack, removes the
     * fragment, collapses the pane, and resets albumId in both the field and the intent, so a
     * later handoff or recreation starts with no album.
     */
    private void initLibraryOptions() {
        if (albumEntriesFragment != null && albumEntriesFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();

            while (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            }

            fm.beginTransaction().remove(albumEntriesFragment).commit();

            setDetailsPaneCollapsed(true);

            albumId = -1;
            getIntent().putExtra("albumId", albumId);
        }

    }

    @Override
    public void onFragmentAdded(Fragment fragment) {
        // Reacts only to the album list. The details container runs a bounds animation built
        // between it and the sub-details container, and its Z translation returns to 0 after being
        // set to -4 in onFragmentHidden.
        if (fragment instanceof AlbumsFragment) {
            View outState = findViewById(R.id.fragment_container_details);
            View inState = findViewById(R.id.fragment_container_subdetails);
            Animation transform = BoundsAnimation.createBetween(outState, inState);
            transform.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            transform.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            outState.startAnimation(transform);
            ViewCompat.setTranslationZ(outState, 0);
        }
    }

    @Override
    public void onFragmentRemoved(Fragment fragment) {
        // When the album list is removed, the details container animates against the master
        // container's bounds and the sub-details container becomes visible; onFragmentShown hides
        // it again.
        if (fragment instanceof AlbumsFragment) {
            View inState = findViewById(R.id.fragment_container_master);
            View outState = findViewById(R.id.fragment_container_details);
            Animation transform = BoundsAnimation.createBetween(outState, inState);
            transform.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            transform.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            outState.startAnimation(transform);

            findViewById(R.id.fragment_container_subdetails).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onFragmentShown(Fragment fragment) {
        if (fragment instanceof AlbumsFragment) {
            findViewById(R.id.fragment_container_subdetails).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentHidden(Fragment fragment) {
        if (fragment instanceof AlbumsFragment) {
            // Drops the details container to Z -4 while the album list is hidden; onFragmentAdded
            // restores it to 0.
            ViewCompat.setTranslationZ(findViewById(R.id.fragment_container_details), -4.0f);
        }



    }




}
