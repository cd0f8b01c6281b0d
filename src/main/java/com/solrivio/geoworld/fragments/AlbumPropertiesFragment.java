/*
 * Shows and edits one album's name, description, category, cover image and location for a host
 * activity that must implement AlbumsCallbacks. restoreState picks the album from saved state,
 * from the row named by the "albumId" argument, or from a freshly inserted album when no id is
 * given. mOldAlbum is left null for that new album, and the rest of the code uses this to tell new
 * albums from existing ones. Cover and location edits are written to the database at once through
 * the album entity, while the category and timestamps are written by save(). mChanged records
 * edits, decides whether save() writes, and decides whether leaving asks the user to keep changes;
 * results go back through mListener.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.actions.AlbumPair;
import com.solrivio.geoworld.dao.AlbumCategoryDao;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.ViewAnimations;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.format.DateTimeFormatter;

import org.greenrobot.greendao.DaoException;

public class AlbumPropertiesFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    private static final String LOG_TAG = AlbumPropertiesFragment.class.getSimpleName();
    public static final String TAG = AlbumPropertiesFragment.class.getSimpleName();

    /**
     * Joda's medium date-time style is shared by the created and updated rows and formats in the
     * default locale.
     */
    private static final DateTimeFormatter DATE_FORMATTER = org.joda.time.format.DateTimeFormat.mediumDateTime();

    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView, so view access belongs
     * in onCreateView or later callbacks.
     */
    @Bind(R.id.item_location) View mItemLocation;
    @Bind(R.id.item_created) View mItemCreatedAt;
    @Bind(R.id.item_updated) View mItemUpdatedAt;
    @Bind(R.id.edit_title) EditText mEditTitle;
    @Bind(R.id.edit_desc) EditText mEditDesc;
    @Bind(R.id.appbar) AppBarLayout mAppBarLayout;
    @Bind(R.id.cover) ImageView mCoverImageView;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.text_location) TextView mTextLocation;
    @Bind(R.id.text_created) TextView mTextCreatedAt;
    @Bind(R.id.text_updated) TextView mTextUpdatedAt;
    @Bind(R.id.spinner_album_category) Spinner mCategorySpinner;
    @Bind(R.id.til_title) TextInputLayout mTitleTextInputLayout;
    @Bind(R.id.til_desc) TextInputLayout mDescTextInputLayout;

    /**
     * Set in onAttach to the host activity; changeCategory, onBackPressed and save call it without
     * a null check.
     */
    AlbumsCallbacks mListener;

    /**
     * mAlbum is the working copy that edits go into; mOldAlbum is a separate copy of the loaded
     * album taken before editing, or null for an album this fragment created.
     */
    Album mAlbum;
    Album mOldAlbum;
    /**
     * Becomes true once an edit is recorded through setChanged, and is carried across recreation
     * with the instance state.
     */
    private boolean mChanged;
    CategoryArrayAdapter mCategoryAdapter;
    /**
     * Both DAOs are fetched when the fragment object is constructed, so the application's DAO
     * session must already exist at that point.
     */
    private AlbumDao mAlbumDao = GeoWorldApp.getDaoSession().getAlbumDao();
    private final AlbumCategoryDao mAlbumCategoryDao = GeoWorldApp.getDaoSession().getAlbumCategoryDao();

    /**
     * restoreState reads "albumId" from this bundle, and a caller that sets no id gets a new
     * album.
     */
    public AlbumPropertiesFragment() {
        // always provide arguments
        setArguments(new Bundle());
    }

    /**
     * Throws ClassCastException when the host does not implement AlbumsCallbacks, so later
     * listener calls can rely on mListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof AlbumsCallbacks)) {
            throw new ClassCastException("Activity must implement " + AlbumsCallbacks.class.getSimpleName());
        }
        mListener = (AlbumsCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match the ones restoreState reads back.
        outState.putSerializable("album", mAlbum);
        outState.putSerializable("oldAlbum", mOldAlbum);
        outState.putBoolean("isChanged", mChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_album_properties, container, false);
        // Binding has to come before any bound field is used; the collapsing layout's own title is
        // turned off, leaving the title to the Toolbar.
        ButterKnife.bind(this, rootView);
        mCollapsingToolbarLayout.setTitleEnabled(false);
        mAppBarLayout.setOnClickListener(new AlbumPropertiesAppBarClickListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Restores the edited album from the saved state, or loads it (or creates a new one)
     * according to the "albumId" argument.
     *
     * @param savedInstanceState the saved state, or null on first creation
     * @param arguments          the fragment arguments
     */
    private void restoreState(Bundle savedInstanceState, Bundle arguments) {
        // A null bundle means first creation, and a missing "albumId" defaults to -1, which
        // selects a new album. Example: albumId 7 loads row 7, and mAlbum and mOldAlbum become
        // separate copies of it, so edits to one leave the other as the before-state.
        if (savedInstanceState == null) {
            long albumId = arguments.getLong("albumId", -1L);
            if (albumId == -1L) {

                // The new album is inserted right away with an empty name and category id 1, and
                // mOldAlbum stays null to mark it as new.
                mAlbum = createAlbum("", 1L);
            } else {
                mAlbum = loadAlbum(albumId).copy();
                mOldAlbum = mAlbum.copy();
            }
        } else {
            mAlbum = (Album) savedInstanceState.getSerializable("album");
            mOldAlbum = (Album) savedInstanceState.getSerializable("oldAlbum");
            mChanged = savedInstanceState.getBoolean("isChanged");
        }

        // Attaching the session lets entity calls such as update() and getCategory() reach the
        // database, for the restored copies as well as the loaded ones.
        mAlbum.attachSession(GeoWorldApp.getDaoSession());
        if (mOldAlbum != null) {
            mOldAlbum.attachSession(GeoWorldApp.getDaoSession());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restoring has to run here, after onCreateView bound the views and before setupViews
        // reads mAlbum.
        restoreState(savedInstanceState, getArguments());

        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new AlbumPropertiesClickListener(this));
        mToolbar.inflateMenu(R.menu.fragment_album_properties);
        mToolbar.setOnMenuItemClickListener(this);

        setupViews();
    }

    private void setupViews() {
        // load cover if available
        loadCover();

        // Setup title field
        mTitleTextInputLayout.setErrorEnabled(true);
        mTitleTextInputLayout.setCounterEnabled(true);
        // The counter caps the display at 30 characters, while validateTitle separately requires
        // at least 2.
        mTitleTextInputLayout.setCounterMaxLength(30);

        mEditTitle.setText(mAlbum.getName());
        // The watcher is added after setText, so filling in the stored name does not pass through
        // it.
        mEditTitle.addTextChangedListener(new AlbumPropertiesTitleTextWatcher(this));

        // Setup description field
        mDescTextInputLayout.setErrorEnabled(true);

        // The description field is filled from the album's title property, and the location row
        // below is filled from its description property.
        mEditDesc.setText(mAlbum.getTitle());
        // As with the title, both listeners are attached after the text is set.
        mEditDesc.setOnEditorActionListener(new AlbumPropertiesEditorActionListener(this));
        mEditDesc.addTextChangedListener(new AlbumPropertiesDescTextWatcher(this));

        // setup album category spinner
        setupCategorySpinner();

        // Update location field
        String location = mAlbum.getDescription();
        if (!TextUtils.isEmpty(location)) {
            mTextLocation.setText(location);
        } else {
            // location not available
            mTextLocation.setText(R.string.tap_to_pick_from_map);
        }

        // Show created date
        mItemCreatedAt.setVisibility(mOldAlbum != null ? View.VISIBLE : View.GONE);
        // The created and updated rows are visible only for existing albums, and their text is
        // left unchanged when a timestamp is null.
        org.joda.time.DateTime createdAtInstant = mAlbum.getCreatedAt();
        if (createdAtInstant != null) {
            mTextCreatedAt.setText(DATE_FORMATTER.print(createdAtInstant));
        }

        // Show updated date
        mItemUpdatedAt.setVisibility(mOldAlbum != null ? View.VISIBLE : View.GONE);
        org.joda.time.DateTime updatedAtInstant = mAlbum.getUpdatedAt();
        if (updatedAtInstant != null) {
            mTextUpdatedAt.setText(DATE_FORMATTER.print(updatedAtInstant));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the image pick in onSetCover and 200 from the place picker
        // in onPickLocation; any other code is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Make sure the request was successful
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        updateCoverImage(mAlbum, imageUri);
                    }
                }
                break;

            case 200:
                // The location row that was hidden while the picker was open is shown again
                // whatever the result, including cancellation.
                setLocationVisible(true);
                if (resultCode == Activity.RESULT_OK) {
                    // The user has selected a place.
                    Place place = PlacePicker.getPlace(getActivity(), data);
                    if (place != null) {
                        onPlaceSelected(place);
                    }
                }
                break;
        }
    }

    /**
     * Sets the picked image as the album cover and posts the change event.
     *
     * @param coverUri Uri of the picked image.
     */
    private void updateCoverImage(Album outdatedAlbum, Uri coverUri) {
        // The copy is taken before any change, so it becomes the previous state in the posted
        // AlbumPair.
        final Album oldAlbum = outdatedAlbum.copy();

        try {
            outdatedAlbum.setPath(coverUri != null ? coverUri.toString() : null);
            outdatedAlbum.setUpdatedAt(org.joda.time.DateTime.now());
            // The cover is written to the database at once, without waiting for save().
            outdatedAlbum.update();

            // Only reached when update succeeds. On DaoException the changed flag and event are
            // left untouched.
            setChanged(true);
            Snackbar.make(getView(), "Album cover image changed.", Snackbar.LENGTH_SHORT)
                    .show();

            loadCover();
            // Post the change event
            EventBus.getDefault().post(new AlbumPair(outdatedAlbum, oldAlbum));
        } catch (DaoException e) {
            GeoLog.error(LOG_TAG, "Failed to set album cover image", e);
            Snackbar.make(getView(), "Failed to set album cover image", Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @OnClick(R.id.btn_set_cover)
    public void onSetCover() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image comes back in onActivityResult under code 100.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.item_location)
    public void onPickLocation() {
        try {
            Intent intent = new PlacePicker.IntentBuilder().build(getActivity());
            startActivityForResult(intent, 200);
            // The row is hidden only after the picker started without an exception;
            // onActivityResult code 200 shows it again.
            setLocationVisible(false);
        } catch (GooglePlayServicesRepairableException e) {
            ((BaseActivity) getActivity()).handlePlayServicesError(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Snackbar.make(getView(), "Google Play Services is not available.",
                    Snackbar.LENGTH_LONG).show();
        }
    }

    public void onPlaceSelected(Place place) {
        // A place without an address changes nothing; otherwise the address is stored as the album
        // description, written at once and shown in the location row.
        CharSequence address = place.getAddress();
        if (address != null) {
            try {
                mAlbum.setDescription(address.toString());
                mAlbum.setUpdatedAt(org.joda.time.DateTime.now());
                mAlbum.update();

                setChanged(true);
                Snackbar.make(getView(), "Album location changed.", Snackbar.LENGTH_SHORT)
                        .show();
                mItemLocation.setVisibility(View.VISIBLE);
                mTextLocation.setText(address);
            } catch (DaoException e) {
                GeoLog.error(LOG_TAG, "Failed to change album location", e);
                Snackbar.make(getView(), "Failed to change album location",
                        Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The null check lets this run when mItemLocation has not been bound.
     */
    private void setLocationVisible(boolean visible) {
        if (mItemLocation != null) {
            mItemLocation.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    private void loadCover() {
        // Load cover
        mAppBarLayout.setExpanded(true); // Force visibility
        // A null path falls back to the header color; fit and centerCrop scale the image to fill
        // the cover view and crop the overflow.
        String coverPath = mAlbum.getPath();
        if (coverPath != null) {
            Picasso.with(getActivity())
                    .load(coverPath)
                    .fit()
                    .centerCrop()
                    .into(mCoverImageView);
        } else {
            // Set default cover
            mCoverImageView.setImageResource(R.color.album_header);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the accept action is handled, and the click counts as consumed even when save()
        // stops at validation.
        if (item.getItemId() == R.id.action_accept) {
            save();
            return true;
        }
        return false;
    }

    /**
     * Returns an error message, or null when the title is valid. Example: "A" fails the length
     * rule. A title equal to the album's current name skips the uniqueness lookup, so keeping the
     * album's own name is not a clash, while any other name already used by an album is rejected.
     */
    String validateTitle(String title) {
        if (TextUtils.isEmpty(title) || title.length() < 2) {
            return "Album title must be at least 2 characters.";
        } else if (!TextUtils.equals(title, mAlbum.getName())
                && Album.isNameTaken(title)) {
            return "Another album has the same name";
        }
        // default case
        return null;
    }

    void setTitleError(String error) {
        mTitleTextInputLayout.setError(error);
    }

    final String validateDescription(String description) {
        // Descriptions are not validated
        return null;
    }

    final void setDescriptionError(String text) {
        mDescTextInputLayout.setError(text);
    }


    /**
     * Rejects -1, the value used for a missing id. Created and updated times share one instant,
     * and the row is inserted before the album is returned, so it exists in the database before
     * any edit.
     */
    private Album createAlbum(String title, long albumCategoryId) {
        if (albumCategoryId == -1L) {
            throw new IllegalArgumentException("Invalid albumCategoryId");
        }
        Album album;

        org.joda.time.DateTime now;
        album = new Album(null,
                albumCategoryId, title,
                null, null, null,
                false,
                now = org.joda.time.DateTime.now(),
                now,
                false);
        mAlbumDao.insert(album);

        return album;
    }

    /**
     * Returns whatever the DAO yields for the id; restoreState copies the result straight away.
     */
    private Album loadAlbum(long albumId) {
        return mAlbumDao.load(albumId);
    }


    /**
     * Acts only on a new album, writing its current state before onBackPressed hands it to
     * onAlbumSelected.
     */
    final void prepareNewAlbum() {
        if (mOldAlbum == null) {
            mAlbum.update();
        }
    }

    final void setupCategorySpinner() {
        mCategoryAdapter = new CategoryArrayAdapter(
                getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1);

        mCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A missing category throws instead of leaving the spinner without a matching entry.
        AlbumCategory selectedCategory = mAlbum.getCategory();
        if (selectedCategory == null) {
            throw new IllegalStateException("null album category");
        }
        // position counts only non-archived categories, so it matches adapter indices. Example:
        // categories [A archived, B, C] with the album in C give adapter [B, C] and
        // selectedPosition 1. If the album's own category is archived it is left out, and
        // selectedPosition stays -1.
        int position = 0;
        int selectedPosition = -1;
        List<AlbumCategory> categoryList = mAlbumCategoryDao.loadAll();
        for (AlbumCategory category : categoryList) {
            if (!category.isArchived()) {
                mCategoryAdapter.add(new CategoryItem(this, category));
                if (category.getId().equals(selectedCategory.getId())) {
                    selectedPosition = position;
                }
                position++;
            }
        }

        mCategorySpinner.setAdapter(mCategoryAdapter);

        // Set initial selection
        if (selectedPosition != -1) {
            // Passing false sets the selection without animating it.
            mCategorySpinner.setSelection(selectedPosition, false);
        }

        // Run the remaining setup after the spinner has processed the adapter
        mCategorySpinner.post(new AlbumPropertiesSpinnerSetupTask(this));
    }


    /**
     * Show a dialog for creating new album category
     */
    private void showCreateCategoryDialog() {
        // autoDismiss(false) keeps the dialog open after a button press, so the listeners decide
        // when it closes; alwaysCallInputCallback runs the input listener on every change, not
        // only once the input becomes valid.
        new MaterialDialog.Builder(getActivity())
                .title("New Album Category")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRangeRes(2, 30, R.color.edittext_error_color)
                        // when input gets changed we have to validate album name
                .input("Name", null, false, new AlbumPropertiesInputListener(this))
                .alwaysCallInputCallback()
                .autoDismiss(false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new AlbumPropertiesNewCategoryListener(this))
                .onNegative(new AlbumPropertiesNegativeListener(this))
                .build()
                .show();

    }

    /**
     * Updates the dialog's min/max indicator according to the entered category name.
     */
    void updateCategoryDialogIndicator(MaterialDialog dialog) {
        // The checks run in order: a taken name is flagged first, a valid name resets the text
        // color, and a name containing '%' is marked as having invalid characters. A name that
        // matches none of these leaves the indicator as it was. Nothing happens if the dialog has
        // no TextView with id md_minMax.
        View view = dialog.getView().findViewById(
                R.id.md_minMax);
        if (view instanceof TextView) {
            TextView indicator = (TextView) view;
            String name = dialog.getInputEditText().getText().toString().trim();
            indicator.setVisibility(View.VISIBLE);

            if (AlbumCategory.isNameTaken(name)) {
                indicator.setTextColor(
                        com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color));
                indicator.setText(R.string.indicator_exists_album_category);
            } else if (AlbumCategory.isValidName(name)) {
                indicator.setTextColor(-1);
            } else if (name.contains("%")) {
                indicator.setTextColor(
                        com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color));
                indicator.setText(R.string.indicator_invalid_characters);
            }
        }
    }

    @OnClick(R.id.btn_category_create)
    public void onBtnCreateCategoryClicked() {
        showCreateCategoryDialog();
    }

    /**
     * Returns the inserted category, or null when the insert throws; the listener hears only about
     * a successful insert.
     */
    final AlbumCategory createCategory(final String name) {
        AlbumCategory newCategory = null;
        try {
            org.joda.time.DateTime now;
            newCategory = new AlbumCategory(null, name, false,
                    now = org.joda.time.DateTime.now(),
                    now, false);

            GeoWorldApp.getDaoSession().getAlbumCategoryDao().insert(newCategory);
            if (mListener != null) {
                mListener.onCategorySelected(newCategory);
            }
        } catch (DaoException e) {
            String message = "Failed to create album category " + name;
            GeoLog.error(LOG_TAG, message, e);
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
            newCategory = null;
        }
        return newCategory;
    }

    /**
     * Archived categories are rejected before anything changes; no update() is called on the album
     * here, so the category reaches the database through save().
     */
    void changeCategory(Album album, AlbumCategory category) {

        if (category.isArchived()) {
            throw new IllegalArgumentException("Cannot use a deleted category");
        }
        album.setCategoryId(category.getId());
        category.resetAlbums();

        setChanged(true);
        // Notify the listener about the category change
        mListener.onAlbumCategoryChanged(album, category);
    }

    public void onBackPressed() {
        // Without changes the album is handed back at once, and a new album is written first by
        // prepareNewAlbum. With changes the user picks keep, discard or cancel, and cancel has no
        // handler of its own.
        final boolean updated = isChanged();

        if (!isChanged()) {
            prepareNewAlbum();
            mListener.onAlbumSelected(this.mAlbum);
        } else {
            new MaterialDialog.Builder(getActivity())
                    .content("Keep your changes?")
                    .positiveText("Keep Changes")
                    .negativeText("Discard")
                    .neutralText(android.R.string.cancel)
                    .onPositive(new AlbumPropertiesSaveAllListener
                            (this, updated))
                    .onNegative(new AlbumPropertiesPositiveListener(this))
                    .build()
                    .show();
        }
    }

    private boolean isChanged() {
        return mChanged;
    }

    void setChanged(boolean changed) {
        mChanged = changed;
    }

    /**
     * An unchanged existing album returns at once without validation. Otherwise the title,
     * description and spinner category are checked, and any failure shakes the offending view and
     * returns false. A new album with no edits passes validation but skips the write, and
     * onAlbumMoved then receives a null previous album.
     */
    final boolean save() {
        final boolean updated = isChanged();

        // Without changes, fast notify new selected mAlbum and return
        if (mOldAlbum != null && !updated) {
            mListener.onAlbumMoved(this.mAlbum, mOldAlbum, updated);
            return true;
        }

        // validate title and desc
        final String titleErr = validateTitle(mEditTitle.getText().toString());
        if (titleErr != null) {
            setTitleError(titleErr);
            ViewAnimations.shakeView(getActivity(), mEditTitle);
            return false;
        }

        final String descErr = validateDescription(mEditDesc.getText().toString());
        if (descErr != null) {
            ViewAnimations.shakeView(getActivity(), mEditDesc);
            return false;
        }

        // The selected item is null when the spinner is empty, for example when every category is
        // archived.
        CategoryItem category = (CategoryItem) mCategorySpinner.getSelectedItem();
        if (category == null || category.getCategory() == null) {
            ViewAnimations.shakeView(getActivity(), mCategorySpinner);
            return false;
        }

        // Only changed albums are written. The spinner's category is applied here, and createdAt
        // is reset only for a new album, sharing one instant with updatedAt.
        if (updated) {
            try {
                final org.joda.time.DateTime now = org.joda.time.DateTime.now();
                mAlbum.setCategoryId(category.getCategory().getId());
                if (mOldAlbum == null) {
                    // Set album created at
                    mAlbum.setCreatedAt(now);
                }
                // Set album updated at
                mAlbum.setUpdatedAt(now);
                mAlbum.update();
            } catch (DaoException e) {
                // On a failed write, save returns false without notifying the listener.
                final String message = "Failed to update album category";
                GeoLog.error(LOG_TAG, message, e);
                Snackbar.make(getView(), "Failed to save changes.", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }
        mListener.onAlbumMoved(this.mAlbum, mOldAlbum, updated);

        return true;
    }


}
