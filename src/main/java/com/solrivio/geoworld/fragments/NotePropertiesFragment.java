/*
 * Edits the title, body, cover image, category, tags and location of one note, inside an activity
 * that must implement NotePropertiesListener. onAttach takes that listener and onCreateView binds
 * the views. onActivityCreated then loads or creates the note through initNoteState before
 * populateViews fills the form, and populateViews needs that order because it reads note. note is
 * the working copy and oldNote is the copy as loaded, null for a note created here; both go
 * through the saved-state bundle together with the changed flag. Cover, location and tag pickers
 * report back through onActivityResult, while the accept menu item and handleClose persist changes
 * through DAO transactions or report to the listener.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.activities.NoteTagsActivity;
import com.solrivio.geoworld.dao.NoteCategoryDao;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.actions.LocationPairAction;
import com.solrivio.geoworld.exceptions.NonDefinedIdException;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.ViewAnimations;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that edits or creates a new note.
 */
public class NotePropertiesFragment extends Fragment implements
        Toolbar.OnMenuItemClickListener {

    public static final String TAG = NotePropertiesFragment.class.getSimpleName();

    private static final String LOG_TAG = TAG;

    /**
     * The request codes let onActivityResult tell the cover picker (200), the place picker (300)
     * and the tags screen (100, declared next to onTagsClicked) apart.
     */
    private static final int REQUEST_CODE_PICK_COVER_IMAGE = 200;

    private static final int REQUEST_CODE_PICK_LOCATION = 300;

    /**
     * Joda medium date-time format, used for the created and updated labels in populateViews.
     */
    private static final org.joda.time.format.DateTimeFormatter DATE_FORMATTER = org.joda.time.format.DateTimeFormat.mediumDateTime();

    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.cover)
    ImageView mCoverImageView;

    @Bind(R.id.til_title)
    TextInputLayout mTitleTextInputLayout;

    @Bind(R.id.edit_title)
    EditText mEditTitle;

    @Bind(R.id.til_desc)
    TextInputLayout mDescTextInputLayout;

    @Bind(R.id.edit_desc)
    EditText mEditDesc;

    @Bind(R.id.text_tags)
    TextView mTextTags;

    @Bind(R.id.spinner_note_category)
    Spinner mCategorySpinner;

    @Bind(R.id.item_location)
    View mItemLocation;

    @Bind(R.id.item_created)
    View mItemCreatedAt;

    @Bind(R.id.item_updated)
    View mItemUpdatedAt;

    @Bind(R.id.text_location)
    TextView mTextLocation;

    @Bind(R.id.text_created)
    TextView mTextCreatedAt;

    @Bind(R.id.text_updated)
    TextView mTextUpdatedAt;

    /**
     * Working copy that the form edits and saves. initNoteState attaches it to the DAO session
     * before any update() call or relation lookup.
     */
    Note note;

    /**
     * Copy of the note as it was loaded. A null value means the note was created by this fragment,
     * and isNewNote and populateViews rely on that.
     */
    Note oldNote;

    /**
     * Set when the tags or the category change, or through setChanged. saveChanges and handleClose
     * branch on it, and it is kept across recreation through the saved-state bundle.
     */
    private boolean changed;

    /** Used by the Spinner. */
    ArrayAdapter<TagItem> categoryAdapter;

    /**
     * Assigned in onAttach. Any host that does not implement the interface throws there, so the
     * field is set once the fragment is attached.
     */
    NotePropertiesListener listener;

    /**
     * Both DAOs are taken from the shared application session when the fragment is constructed, so
     * GeoWorldApp's session must already exist at that point.
     */
    final NoteDao noteDao = GeoWorldApp.getDaoSession().getNoteDao();
    private final NoteCategoryDao categoryDao = GeoWorldApp.getDaoSession().getNoteCategoryDao();

    /**
     * Sets an empty arguments bundle so getArguments() is not null in initNoteState. If the bundle
     * holds neither noteId nor albumId, initNoteState reaches createNote with albumId -1 and
     * NonDefinedIdException is thrown.
     */
    public NotePropertiesFragment() {
        setArguments(new Bundle());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NotePropertiesListener. Any other host throws here, so
        // listener is non-null once attached.
        if (activity instanceof NotePropertiesListener) {
            listener = (NotePropertiesListener) activity;
        }else {
            throw new ClassCastException("Activity must implement " + NotePropertiesListener.class.getSimpleName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initNoteState reads both notes back from these keys and attaches the DAO session to them
        // again.
        outState.putSerializable("note", note);
        outState.putSerializable("oldNote", oldNote);
        outState.putBoolean("isChanged", changed);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_note_properties, container, false);
        // Binds through the generated view binder, so every required view field is set from here
        // on.
        ButterKnife.bind(this, rootView);
        mCollapsingToolbarLayout.setTitleEnabled(false);

        mAppBarLayout.setOnClickListener(new ExpandAppBarListener(this));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Has to run before populateViews and before the toolbar listeners are set, because both
        // read note.
        initNoteState(savedInstanceState, getArguments());

        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new CoordinatorClickListener(this));

        mToolbar.inflateMenu(R.menu.fragment_note_properties);
        mToolbar.setOnMenuItemClickListener(this);
        populateViews();
    }

    /**
     * Receives the result from a previous call to
     * {@link #startActivityForResult(Intent, int)}.  This follows the
     * related Activity API as described there in
     * {@link Activity#onActivityResult(int, int, Intent)}.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cover and location results are written to the database at once rather than on accept. A
        // cancelled cover or place pick leaves the note unchanged.
        switch (requestCode) {
            case REQUEST_CODE_PICK_COVER_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        setCoverImage(note, uri);
                    }
                }
                break;
            case REQUEST_CODE_PICK_LOCATION:
                // Shows the location row that onPickLocation hid, whether the pick succeeded or
                // was cancelled.
                showLocationItem(true);
                if (resultCode == Activity.RESULT_OK) {
                    final Place place = PlacePicker.getPlace(getActivity(), data);
                    if (place != null) {
                        setLocationFromPlace(place);
                    }
                }
                break;
            // The result code is not checked here: every return from the tags screen sets changed
            // and reloads the tags.
            case REQUEST_CODE_PICK_TAGS:
                changed = true;
                refreshTags();
                break;
        }
    }

    private void initNoteState(Bundle savedState, Bundle arguments) {
        // Handles three cases. Restoring from saved state reuses both notes and the flag. A noteId
        // loads the stored note and keeps two copies, so edits to note leave oldNote unchanged.
        // With no noteId, a new note is created in albumId and oldNote stays null; for example,
        // arguments holding only albumId=5 give a note with an empty title and isNewNote() returns
        // true.
        if (savedState == null) {
            long noteId = arguments.getLong("noteId", -1);
            long albumId = arguments.getLong("albumId", -1);
            if (noteId == -1) {
                note = createNote("", null, albumId);
            } else {
                note = loadNoteById(noteId).copy();
                oldNote = note.copy();
            }
        } else {
            note = (Note) savedState.getSerializable("note");
            oldNote = (Note) savedState.getSerializable("oldNote");
            changed = savedState.getBoolean("isChanged");
        }
        note.attachDao(GeoWorldApp.getDaoSession());
        if (oldNote != null) {
            oldNote.attachDao(GeoWorldApp.getDaoSession());
        }
    }

    /**
     * Returns an error message, or null when the title is valid: "a" fails and "ab" passes. Only
     * this lower bound is checked. The 64-character counter set in populateViews is shown to the
     * user but not enforced.
     */
    private String validateTitle(final String title) {
        String message = null;
        if (TextUtils.isEmpty(title) || title.length() < 2) {
            message = "Note title must be at least 2 characters.";
        }
        return message;
    }

    void showTitleError(final String message) {
        mTitleTextInputLayout.setError(message);
    }

    final String validateDescription(final String desc) {
        return null;
    }

    final void showDescriptionError(final String message) {
        mDescTextInputLayout.setError(message);
    }

    /**
     * Stops at the first failing field, shows its error and shakes that field, then returns false
     * so saveChanges goes no further.
     */
    private boolean validateInput() {
        final String title = mEditTitle.getText().toString();
        final String message = validateTitle(title);
        if (message != null) {
            showTitleError(message);
            ViewAnimations.shakeView(getActivity(), mEditTitle);
            return false;
        }

        final String desc = mEditDesc.getText().toString();
        final String descMessage = validateDescription(desc);
        if (descMessage != null) {
            showDescriptionError(descMessage);
            ViewAnimations.shakeView(getActivity(), mEditDesc);
            return false;
        }
        if (title.isEmpty() && desc.isEmpty()) {
            showTitleError("Enter a title or note text");
            ViewAnimations.shakeView(getActivity(), mEditTitle);
        }
        return true;
    }

    /**
     * Rejects -1, the default used when the arguments lack albumId. Both timestamps get the same
     * instant. The note and albumId go to AddPropertyNoteRunnable inside one DAO transaction, so
     * its database work commits or rolls back as a unit.
     */
    private Note createNote(String title, Long categoryId, long albumId) {
        if (albumId == -1) {
            throw new NonDefinedIdException("albumId");
        }
        final org.joda.time.DateTime dateTime = org.joda.time.DateTime.now();
        final Note note = new Note(null, null, categoryId, title, null, 0,
                null, null, null, false, dateTime, dateTime, false);
        GeoWorldApp.getDaoSession().runInTx(new AddPropertyNoteRunnable(this, note, albumId, dateTime));
        return note;
    }

    private Note loadNoteById(long noteId) {
        return noteDao.load(noteId);
    }

    final boolean isNewNote() {
        return oldNote == null;
    }

    /**
     * Only a note created by this fragment reaches ClearNotesRunnable; for a loaded note the
     * method does nothing.
     */
    final void saveNewNote() {
        if (isNewNote()) {
            GeoWorldApp.getDaoSession().runInTx(new ClearNotesRunnable(this));
        }
    }

    /**
     * The note parameter hides the field of the same name, and the local oldNote hides the field
     * oldNote. The picked image URI is stored through setAddress and written at once. The copy
     * taken before the change is posted on the default EventBus in a LocationPairAction together
     * with the updated note. A DaoException is logged and shown in a Snackbar instead of being
     * thrown.
     */
    private void setCoverImage(Note note, Uri uri) {
        final Note oldNote = note.copy();
        try {
            note.setAddress((uri != null) ? uri.toString() : null);
            note.setUpdatedAt(org.joda.time.DateTime.now());
            note.update();
            Snackbar.make(getView(), "Note cover image changed.", Snackbar.LENGTH_SHORT).show();
            refreshCover();
            org.greenrobot.eventbus.EventBus.getDefault().post(new LocationPairAction(note, oldNote));
        } catch (DaoException e) {
            GeoLog.error(LOG_TAG, "Failed to set note cover image", e);
            Snackbar.make(getView(), "Failed to set note cover image", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_set_cover)
    public void onSetCover() {
        // ACTION_PICK with an image MIME type lets any image picker answer, and the result comes
        // back under REQUEST_CODE_PICK_COVER_IMAGE.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_COVER_IMAGE);
    }

    @OnClick(R.id.item_location)
    public void onPickLocation() {
        // The location row is hidden only after the picker has started, and onActivityResult shows
        // it again. A repairable Play Services error is passed to the host cast to BaseActivity,
        // so the host must also be a BaseActivity. A missing service is reported in a Snackbar.
        try {
            final Intent intent = new PlacePicker.IntentBuilder().build(getActivity());
            startActivityForResult(intent, REQUEST_CODE_PICK_LOCATION);
            showLocationItem(false);
        } catch (GooglePlayServicesRepairableException e) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.handlePlayServicesError(e);

        } catch (GooglePlayServicesNotAvailableException e) {
            Snackbar.make(getView(), "Google Play Services is not available.", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Stores the place's address text through setColour and writes it at once; populateViews reads
     * the same getColour value back. A place without an address changes nothing.
     */
    public void setLocationFromPlace(final Place place) {
        final CharSequence loc = place.getAddress();
        if (loc != null) {
            try {
                note.setColour(loc.toString());
                note.setUpdatedAt(org.joda.time.DateTime.now());
                note.update();
                Snackbar.make(getView(), "Note location changed.", Snackbar.LENGTH_SHORT).show();
                mItemLocation.setVisibility(View.VISIBLE);
                mTextLocation.setText(loc);
            } catch (DaoException e) {
                GeoLog.error(LOG_TAG, "Failed to change note location", e);
                Snackbar.make(getView(), "Failed to change note location", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing while the location view is not bound.
     */
    private void showLocationItem(boolean show) {
        if (mItemLocation != null) {
            mItemLocation.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Expands the app bar so the cover can be seen. If a URI is stored it is loaded with Picasso,
     * scaled to fill the view. If not, the album_header colour is shown.
     */
    private void refreshCover() {
        mAppBarLayout.setExpanded(true);

        final String url = note.getAddress();
        if (url != null) {
            com.squareup.picasso.Picasso.with(getActivity())
                    .load(url)
                    .fit()
                    .centerCrop()
                    .into(mCoverImageView);
        } else {
            mCoverImageView.setImageResource(R.color.album_header);
        }
    }

    /**
     * resetTags drops the cached relation so getTags reloads after the tags screen has edited it.
     * A name is listed only when neither the link nor the tag is deleted. Names are sorted and
     * joined one per line: links to "work" and "home" show "home," with "work" on the next line.
     * An empty list shows the tap_to_add prompt.
     */
    private void refreshTags() {
        note.resetTags();
        final List<String> enabledTags = new ArrayList<>(note.getTags().size());
        for (NoteTag noteTag : note.getTags()) {
            if (!noteTag.isDeleted() && !noteTag.getTag().isDeleted()) {
                enabledTags.add(noteTag.getTag().getName());
            }
        }
        if (!enabledTags.isEmpty()) {
            Collections.sort(enabledTags);
            mTextTags.setText(TextUtils.join(",\n", enabledTags));
        } else {
            mTextTags.setText(R.string.tap_to_add);
        }
    }

    /**
     * Fills every field from note. The text watchers are added after setText, so the initial
     * values do not reach them. For a new note the created and updated rows are hidden.
     */
    public void populateViews() {

        refreshCover();

        mTitleTextInputLayout.setErrorEnabled(true);
        mTitleTextInputLayout.setCounterEnabled(true);
        mTitleTextInputLayout.setCounterMaxLength(64);
        mEditTitle.setText(note.getTitle());
        mEditTitle.addTextChangedListener(new TitleTextWatcher(this));

        mDescTextInputLayout.setErrorEnabled(true);
        mEditDesc.setText(note.getBody());
        mEditDesc.setOnEditorActionListener(new NotePropertiesEditorActionListener(this));
        mEditDesc.addTextChangedListener(new DescTextWatcher(this));

        setupCategorySpinner();

        refreshTags();

        final String loc = note.getColour();
        if (!TextUtils.isEmpty(loc)) {
            mTextLocation.setText(loc);
        } else {
            mTextLocation.setText(R.string.tap_to_pick_from_map);
        }

        // Show created date
        mItemCreatedAt.setVisibility(oldNote == null ? View.GONE : View.VISIBLE);
        final org.joda.time.DateTime createdAt = note.getCreatedAt();
        if (createdAt != null) {
            mTextCreatedAt.setText(DATE_FORMATTER.print(createdAt));
        }

        // Show modified date
        mItemUpdatedAt.setVisibility(oldNote == null ? View.GONE : View.VISIBLE);
        final org.joda.time.DateTime updatedAt = note.getUpdatedAt();
        if (updatedAt != null) {
            mTextUpdatedAt.setText(DATE_FORMATTER.print(updatedAt));
        }
    }

    @Override public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true only for the accept item, even when the save fails, so any other item is
        // left to other handlers.
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.action_accept:
                saveChanges();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * With no pending change, a new note goes through saveNewNote and the listener gets
     * onNoteSaved. Otherwise a dialog asks what to do: Keep Changes goes to
     * NotePropertiesMergeListener, Discard goes to NotePropertiesSaveListener, and Cancel only
     * closes the dialog.
     */
    public void handleClose() {
        final boolean isChanged = isChanged();
        if (!isChanged) {
            saveNewNote();
            listener.onNoteSaved(note);
        } else {
            final MaterialDialog m = new MaterialDialog.Builder(getActivity())
                    .content("Keep your changes?")
                    .positiveText("Keep Changes")
                    .negativeText("Discard")
                    .neutralText(android.R.string.cancel)
                    .onPositive(new NotePropertiesMergeListener(this, isChanged))
                    .onNegative(new NotePropertiesSaveListener(this))
                    .build();
            m.show();
        }
    }

    void setChanged(boolean isChanged) {
        changed = isChanged;
    }

    private boolean isChanged() {
        return changed;
    }

    /**
     * With no change, the listener is told at once and validation is skipped. Otherwise the input
     * is validated, and the spinner must hold a selected category or it shakes. The note is then
     * saved with that category in one DAO transaction. Any failure returns false so the screen
     * stays open, and onNotesMerged is called only on success.
     */
    final boolean saveChanges() {
        final boolean isChanged = isChanged();
        if (!isChanged) {
            listener.onNotesMerged(note, oldNote, isChanged);
            return true;
        }
        if (!validateInput()) {
            return false;
        }
        // Get chosen tag to assign note to
        final TagItem selection = (TagItem) mCategorySpinner.getSelectedItem();
        if (selection == null || selection.getTag() == null) {
            ViewAnimations.shakeView(getActivity(), mCategorySpinner);
            return false;
        }
        long categoryId = selection.getTag().getId();
        if (isChanged) {
            try {
                note.setCategoryId(categoryId);
                saveNote(note);
            } catch (Exception e) {
                GeoLog.error(LOG_TAG, "Failed to save note changes.", e);
                Snackbar.make(getView(), "Failed to save note changes.", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }
        listener.onNotesMerged(note, oldNote, isChanged);
        return true;
    }

    /**
     * callInTx runs SaveNotePropertiesCallable in a transaction and passes on any exception, which
     * saveChanges catches and reports.
     */
    private void saveNote(Note note) throws Exception {
        GeoWorldApp.getDaoSession().callInTx(new SaveNotePropertiesCallable(this, note));
    }

    /**
     * Lists only categories that are not hidden, and counts the position of the note's category
     * among the listed ones. For example, with categories A, hidden B and C, and the note in C, C
     * ends up at position 1. The item listener is removed before setSelection and set again later
     * by a posted SpinnerListenerSetter, so the initial selection is made while no listener is
     * attached.
     */
    final void setupCategorySpinner() {
        // Create a new ArrayAdapter
        categoryAdapter = new TagSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item,
                android.R.id.text1);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Load category for the current note
        final NoteCategory category = note.getCategory();
        int pos = 0, index = -1;
        for (NoteCategory t : categoryDao.loadAll()) {
            if (!t.isHidden()) {
                categoryAdapter.add(new TagItem(this, t));
                // Get position of note category
                if (category != null && t.getId().equals(category.getId())) {
                    index = pos;
                }
                ++pos;
            }
        }

        mCategorySpinner.setAdapter(categoryAdapter);
        // Select the current position of category loaded above
        mCategorySpinner.setOnItemSelectedListener(null);
        // When the note has no category, or its category is hidden, nothing is selected explicitly
        // and the spinner shows its first entry.
        if (index != -1) {
            mCategorySpinner.setSelection(index, false);
        }
        mCategorySpinner
                .post(new SpinnerListenerSetter(this));

    }

    /**
     * The name must be 2 to 30 characters and not empty. alwaysCallInputCallback runs
     * CategoryInputListener on every keystroke, and autoDismiss(false) means pressing a button
     * does not close the dialog by itself.
     */
    private void showNewCategoryDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("New Category")
                .inputType(
                        InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_FLAG_CAP_WORDS
                )
                .inputRangeRes(2, 30, R.color.edittext_error_color)
                .input("Name", null, false, new CategoryInputListener(this))
                .alwaysCallInputCallback().autoDismiss(false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new CreateCategoryDialogListener(this))
                .onNegative(new CancelCategoryListener(this))
                .build();
        dialog.show();
    }

    /**
     * Nothing happens unless the md_minMax view is a TextView. A taken name gets the "exists" text in
     * the error colour, and a valid name turns white. A name with "%" gets the invalid-characters
     * text. Any other name leaves the indicator text as it was.
     */
    void validateNewCategoryName(MaterialDialog dialog) {
        final View positive = dialog.getView().findViewById(R.id.md_minMax);
        if (positive instanceof TextView) {
            final TextView txtView = (TextView) positive;
            // The name is trimmed, so leading and trailing spaces do not affect the taken and
            // valid checks.
            final String name = dialog.getInputEditText().getText().toString().trim();
            txtView.setVisibility(View.VISIBLE);
            // The taken check runs first, so a name that is taken but otherwise valid still shows
            // the exists warning.
            if (NoteCategory.isNameTaken(name))  {
                txtView.setTextColor(com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color));
                txtView.setText(R.string.indicator_exists_note_category);
            } else if (NoteCategory.isValidName(name)) {
                txtView.setTextColor(Color.WHITE);
            } else if (name.contains("%")) {
                txtView.setTextColor(com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color));
                txtView.setText(R.string.indicator_invalid_characters);
            }
        }
    }

    @OnClick(R.id.btn_category_create)
    public void onBtnCreateCategoryClicked() {
        showNewCategoryDialog();
    }

    /**
     * Inserts a visible category with both timestamps set to now, then tells the listener. On a
     * DaoException it logs and returns null, so callers must handle null.
     */
    NoteCategory createCategory(Note note, String name) {
        NoteCategory category = null;
        try {
            final org.joda.time.DateTime dt = org.joda.time.DateTime.now();
            category = new NoteCategory(null, name, false, dt, dt, false);
            GeoWorldApp.getDaoSession().getNoteCategoryDao().insert(category);
            listener.onTagSelected(category);
        } catch (DaoException e) {
            GeoLog.error(LOG_TAG, "Failed to create and set a new note category " + name);
            category = null;
        }
        return category;
    }

    /**
     * Refuses hidden categories. changed is OR-ed, so choosing the current category again never
     * clears an earlier change: category 3 on a note already in 3 leaves changed as it was.
     * resetNotes clears the category's cached note list so it loads again.
     */
    void assignCategory(Note note, NoteCategory category) {
        if (category.isHidden()) {
            throw new IllegalArgumentException("Cannot use a deleted category");
        }
        changed |= !category.getId().equals(note.getCategoryId());
        note.setCategoryId(category.getId());
        category.resetNotes();
        listener.onTagAssigned(note, category);
    }

    private static final int REQUEST_CODE_PICK_TAGS = 100;

    @OnClick(R.id.item_tags)
    void onTagsClicked() {
        final Intent intent = new Intent(getContext(), NoteTagsActivity.class);
        final List<Long> ids = new ArrayList<>(1);
        ids.add(note.getId());
        intent.putExtra("noteIds", (Serializable) ids);
        startActivityForResult(intent, REQUEST_CODE_PICK_TAGS);
    }
}
