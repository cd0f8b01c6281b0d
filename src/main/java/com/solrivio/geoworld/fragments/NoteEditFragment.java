/*
 * Shows and edits one note: title, description, cover image, and album and tag summary buttons,
 * with a read-only view mode and an edit mode. onActivityCreated calls initNote, which creates a
 * new note, copies a stored one while keeping its original in oldNote, or restores both from saved
 * state; updateViews then fills the widgets. Text watchers mark the note as changed. The save
 * paths check the title, store the note in a DAO transaction and report to the host activity
 * through NoteChangeListener callbacks. The host must implement both NoteChangeListener and
 * ToggleListener, and ItemList events arrive only between onResume and onPause.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.actions.ItemList;
import com.solrivio.geoworld.exceptions.NonDefinedIdException;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.ui.ToggleListener;
import com.solrivio.geoworld.ui.widget.AspectImageView;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.joanzapata.iconify.widget.IconButton;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteEditFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    public static final String TAG = NoteEditFragment.class.getSimpleName();
    private static final String LOG_TAG = NoteEditFragment.class.getSimpleName();

    @Bind(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.progressbar)
    MaterialProgressBar mProgressBar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.cover)
    AspectImageView mCoverImageView;
    @Bind(R.id.edit_title)
    EditText mEditTitle;
    @Bind(R.id.edit_desc)
    EditText mEditDesc;
    @Bind(R.id.btn_album)
    IconButton mBtnAlbum;
    @Bind(R.id.btn_location)
    IconButton mBtnLocation;
    @Bind(R.id.btn_tags)
    IconButton mBtnTags;
    @Bind(R.id.btn_note_properties)
    View mBtnEditProperties;
    @Bind(R.id.btn_fab)
    FloatingActionButton mFabButton;
    /**
     * Each watcher holds this fragment. bindTextFields removes them while it sets text from the
     * note, so only user typing reaches them.
     */
    private TextWatcher titleWatcher = new TitleTextWatcher(this);
    private TextWatcher descWatcher = new DescTextWatcher(this);

    private NoteChangeListener listener;
    private ToggleListener activityCallbacks;

    private NestedAttachmentsFragment nestedAttachmentsFragment;

    /**
     * This is the working copy that the widgets and save paths operate on. It is handed by
     * reference to the helper runnables and callables.
     */
    Note note;
    /**
     * Holds a second copy of a loaded note as it was read; it stays null for a note created here,
     * which is what isNewNote tests.
     */
    private Note oldNote;
    private boolean changed;
    private boolean editMode;

    /**
     * The DAO is taken from the application session when the fragment is constructed; updateViews
     * and discardChanges use it to refresh note from storage.
     */
    NoteDao noteDao = GeoWorldApp.getDaoSession().getNoteDao();

    /**
     * Starting with an empty Bundle keeps getArguments non-null in initNote even when the fragment
     * is created without newInstance.
     */
    public NoteEditFragment() {
        setArguments(new Bundle());
    }

    /**
     * Only noteId is set here, so initNote reads albumId as -1 and isEditMode as false. For
     * example, newInstance(42) opens note 42 in view mode.
     */
    public static NoteEditFragment newInstance(long noteId) {
        NoteEditFragment fragment = new NoteEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("noteId", noteId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof NoteChangeListener)) {
            throw new ClassCastException("Activity must implement " + NoteChangeListener.class.getSimpleName());
        }
        if (!(activity instanceof ToggleListener)) {
            throw new ClassCastException("activity must implement " + ToggleListener.class.getSimpleName());
        }
        this.listener =  (NoteChangeListener) activity;
        this.activityCallbacks = (ToggleListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("note", note);
        outState.putSerializable("oldNote", oldNote);
        outState.putBoolean("isChanged", changed);
        outState.putBoolean("isEditMode", editMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, so onEventMainThread is not
        // called while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_note_edit, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initNote must run first because the nested fragment needs note's id. The nested fragment
        // is expected to already exist under its tag, because it is cast and dereferenced without
        // a null check.
        initNote(savedInstanceState, getArguments());
        nestedAttachmentsFragment = (NestedAttachmentsFragment) getChildFragmentManager().findFragmentByTag(NestedAttachmentsFragment.TAG);
        // The note id is passed to the nested attachments fragment through its own arguments
        // bundle.
        nestedAttachmentsFragment.getArguments().putLong("noteId", note.getId());
        // A working copy restored with unsaved edits is shown as it is, not read back from storage.
        updateViews(savedInstanceState == null || !isChanged());
    }

    /**
     * There are three paths. With no saved state and noteId -1, a new note is created in albumId,
     * for example album 7, and oldNote stays null. With noteId 42, note 42 is loaded and copied
     * twice, once as the working note and once as oldNote. With saved state, all four values come
     * from the bundle.
     */
    private void initNote(Bundle savedInstanceState, Bundle arguments) {
        if (savedInstanceState == null) {
            long noteId = arguments.getLong("noteId", -1);
            long albumId = arguments.getLong("albumId", -1);
            editMode = arguments.getBoolean("isEditMode");
            if (noteId == -1) {
                note = createNote("", null, albumId);
            }
            else {
                note = loadNote(noteId).copy();
                oldNote = note.copy();
            }
        }
        else {
            note = (Note) savedInstanceState.getSerializable("note");
            oldNote = (Note) savedInstanceState.getSerializable("oldNote");
            changed = savedInstanceState.getBoolean("isChanged");
            editMode = savedInstanceState.getBoolean("isEditMode");
        }
        // Every path ends by attaching the current DAO session to note, and to oldNote when there
        // is one. This includes objects just read back from the bundle.
        note.attachDao(GeoWorldApp.getDaoSession());
        if (oldNote != null) {
            oldNote.attachDao(GeoWorldApp.getDaoSession());
        }
        // The listener hears about the note every time the fragment initializes, including after a
        // restore.
        listener.onNoteCreated(note);
    }

    /**
     * With nothing changed, the note is discarded at once. Otherwise a confirmation dialog is
     * shown, and its positive button is handled by NoteEditDialogListener.
     */
    public void handleBackPressed() {
        if (!isChanged()) {
            discardChanges();
        }
        else {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                    .title("Discard?")
                    .content("Are you sure want to discard your changes?")
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new NoteEditDialogListener(this))
                    .build().show();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true for the three known menu ids, including action_delete, which does nothing here,
     * and false for any other id so the item is not treated as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                break;
            case R.id.action_edit_properties:
                openNoteProperties();
                break;
            case R.id.action_edit_mode:
                enterEditMode();
                break;
            default: return false;
        }
        return true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemList event) {
        View view = nestedAttachmentsFragment.getView();
        if (view != null) {
            boolean visible = !event.getItems().isEmpty();
            View divider = getView().findViewById(R.id.attachments_divider);
            if (divider != null) {
                divider.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.btn_location)
    public void onClick() {
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_fab)
    public void onFabButtonClicked(FloatingActionButton fabButton) {
        // The FAB does something only in edit mode, and then only forwards the click to the nested
        // attachments fragment.
        if (editMode) {
            if (nestedAttachmentsFragment != null) {
                nestedAttachmentsFragment.handleFab(fabButton);
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_album)
    void onBtnAlbumClicked() {
        // Unsaved changes are saved only when validation passes, but the listener is notified
        // either way.
        if (isChanged() && validateInput(true)) {
            saveNote(note);
        }
        listener.onNoteDeleted(note);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_tags)
    void onTagsClicked() {
        if (isChanged() && validateInput(true)) {
            saveNote(note);
        }
        // As with the album button, the listener is called whether or not the save ran.
        listener.onNoteSelected(note);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_note_properties)
    void onEditNoteProperties() {
        openNoteProperties();
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    public FloatingActionButton getFabButton() {
        return mFabButton;
    }

    public MaterialProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * The public form always reloads note from storage before rebinding.
     */
    public void updateViews() {
        updateViews(true);
    }

    /**
     * Refreshing from the DAO comes first so that every widget filled below shows stored values.
     * Passing false keeps restored in-memory edits instead.
     */
    private void updateViews(boolean reload) {
        if (reload) {
            noteDao.refresh(note);
        }
        setupToolbar();
        updateFab();
        loadCover();
        bindTextFields();

        // The cached attachment list is reset so that getAttachments returns current entries
        // rather than an earlier list.
        note.resetAttachments();
        List<AlbumEntry> entries = note.getAttachments();
        if (entries != null && !entries.isEmpty()) {
            // Entries are sorted with NoteEntryComparator, and the first album's name is shown.
            // For a name of "Summer holidays in the mountains" with 3 entries, the text becomes
            // "Summer holidays in t… (+2 more)".
            Collections.sort(entries, new NoteEntryComparator(this));
            String text = entries.get(0).getAlbum().getName();
            if (entries.size() > 1) {
                mBtnAlbum.setEllipsize(null);
                if (text.length() > 20) {
                    text = text.substring(0, 20) + "…";
                }
                text = String.format(Locale.US, "%s (+%d more)", text, entries.size() - 1);
            }
            else {
                // With a single album, the full name is kept and the widget truncates it at the
                // end instead.
                mBtnAlbum.setEllipsize(TextUtils.TruncateAt.END);
            }

            // The brace prefix is an Iconify icon token that IconButton renders as an icon in
            // front of the text.
            mBtnAlbum.setText("{md-chrome-reader-mode 21sp} " + text);
        }
        else {
            mBtnAlbum.setText("{md-chrome-reader-mode 21sp} " + getActivity().getString(R.string.choose_album));
        }

        // Tags are re-read the same way. A count above zero shows a filled icon with the tag
        // colour; zero shows an outline icon in the theme's primary text colour. If the tag list
        // is null, the button is left unchanged.
        note.resetTags();
        List<NoteTag> tags = note.getTags();
        if (tags != null) {
            int tagNumber = tags.size();
            if (tagNumber > 0) {
                mBtnTags.setText("{md-label 21sp} " + tagNumber);
                mBtnTags.setTextColor(getResources().getColor(R.color.note_tag_iconbutton));
            }
            else {
                mBtnTags.setText("{md-label-outline 21sp}");

                int[] attrs = new int[]{android.R.attr.textColorPrimary};
                TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(R.style.Geo, attrs);
                // -1 is the fallback colour used when the Geo style does not resolve
                // textColorPrimary.
                int defColor = typedArray.getColor(0, -1);
                typedArray.recycle();
                mBtnTags.setTextColor(defColor);
            }
        }
    }

    private String validateTitle(String title) {
        // Returns null when the title is valid and an error message otherwise. For example, "A"
        // fails and "Ab" passes.
        return (!TextUtils.isEmpty(title) && title.length() >= 2) ? null : "Note title must be at least 2 characters.";
    }

    private void showTitleError(String error) {
        if (error != null) {
            Snackbar.make(mCoordinatorLayout, error, Snackbar.LENGTH_LONG).show();
        }
    }

    private String validateDesc(String desc) {
        // Always returns null, so the description never fails validation.
        return null;
    }

    private void showDescError(String error) {
        if (error != null) {
            Snackbar.make(mCoordinatorLayout, error, Snackbar.LENGTH_LONG).show();
        }
    }

    // Returns true when title and description pass validation; optionally reports the first error.
    private boolean validateInput(boolean showErrors) {
        // Checks stop at the first failure: the description is checked only after the title
        // passes, and only the first error is shown and focused.
        boolean hasErrors = false;
        String title = mEditTitle.getText().toString();
        String error = validateTitle(title);
        if (error != null) {
            hasErrors = true;
            if (showErrors) {
                showTitleError(error);
                DisplayUtils.focusInput(getActivity(), mEditTitle);
            }
        }
        else {
            String desc = mEditDesc.getText().toString();
            error = validateDesc(desc);
            if (error != null) {
                hasErrors = true;
                if (showErrors) {
                    showDescError(error);
                    DisplayUtils.focusInput(getActivity(), mEditDesc);
                }
            }
            else {
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                    if (showErrors) {
                        showTitleError("Enter a title or note text");
                        DisplayUtils.focusInput(getActivity(), mEditTitle);
                    }
                }
            }
        }
        return !hasErrors;
    }

    /**
     * A missing album id (-1) is rejected with NonDefinedIdException. The new note has no id yet
     * and uses the same timestamp in both date positions. AddNoteRunnable then runs with the note,
     * the album and that timestamp inside one transaction.
     */
    private Note createNote(String title, Long parentId, long albumId) {
        if (albumId == -1) {
            throw new NonDefinedIdException("albumId");
        }
        org.joda.time.DateTime now = org.joda.time.DateTime.now();
        Note note = new Note(null, null, parentId, title, null, 0, null, null, null, false, now, now, false);
        GeoWorldApp.getDaoSession().runInTx(new AddNoteRunnable(this, note, albumId, now));
        return note;
    }

    private Note loadNote(long noteId) {
        return GeoWorldApp.getDaoSession().getNoteDao().load(noteId);
    }

    /**
     * Runs ReleaseNoteRunnable in a transaction only for notes created in this fragment.
     */
    private void persistNewNoteIfNeeded() {
        if (isNewNote()) {
            GeoWorldApp.getDaoSession().runInTx(new ReleaseNoteRunnable(this));
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Nothing happens when the mode is already set. Otherwise the UI is rebound, and a Snackbar
     * appears only when entering edit mode.
     */
    private void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            refreshUi();
            if (editMode) {
                Snackbar.make(mCoordinatorLayout, "Switched to Edit mode.", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unlike updateViews, this neither reloads note nor touches the cover, album or tag buttons.
     */
    public void refreshUi() {
        setupToolbar();
        bindTextFields();
        updateFab();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The menu is cleared before inflating so that repeated calls do not stack items. Edit mode
     * shows the edit menu and a check icon; view mode shows the view menu and a back arrow.
     */
    private void setupToolbar() {
        mToolbar.setTitle("");
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(editMode ? R.menu.fragment_note_edit : R.menu.fragment_note_view);
        mToolbar.setOnMenuItemClickListener(this);
        mToolbar.setNavigationIcon(editMode ? R.drawable.ic_check_white_24dp : R.drawable.ic_arrow_back_white_18dp);
        mToolbar.setNavigationOnClickListener(new EditToggleListener(this));
    }

    private void updateFab() {
        DisplayUtils.setVisibleFlag(mFabButton, editMode);
    }

    /**
     * note's address is used as the cover image URL, loaded by Picasso to fill the image view.
     * Without one, the app bar collapses and a tinted placeholder icon is centred instead.
     */
    private void loadCover() {
        String coverUrl = note.getAddress();
        if (coverUrl != null) {
            mAppBarLayout.setExpanded(true);

            Picasso.with(getActivity())
                    .load(coverUrl)
                    .fit()
                    .centerCrop()
                    .into(mCoverImageView);
        }
        else {
            mAppBarLayout.setExpanded(false);
            mCoverImageView.setScaleType(ImageView.ScaleType.CENTER);
            mCoverImageView.setImageResource(R.drawable.ic_image_white_48dp);
            mCoverImageView.setColorFilter(getResources().getColor(R.color.album_default_icon_tint));
        }
    }

    /**
     * In view mode the title takes no input (TYPE_NULL) and the description is disabled. Removing
     * each watcher before setText keeps loaded text from being reported as an edit.
     */
    private void bindTextFields() {
        mEditTitle.setInputType(editMode ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) : InputType.TYPE_NULL);
        mEditTitle.removeTextChangedListener(titleWatcher);
        mEditTitle.setText(note.getTitle());
        mEditTitle.addTextChangedListener(titleWatcher);

        mEditDesc.setEnabled(editMode);
        mEditDesc.removeTextChangedListener(descWatcher);
        mEditDesc.setText(note.getBody());
        mEditDesc.addTextChangedListener(descWatcher);
        mEditDesc.setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * The button is scaled to zero and grows back to full size over 750 ms with a bounce.
     */
    public void animateAlbumButton() {
        mBtnAlbum.setScaleX(0);
        mBtnAlbum.setScaleY(0);
        mBtnAlbum.animate().scaleX(1).scaleY(1).setDuration(750).setInterpolator(new BounceInterpolator(getActivity(), null)).start();
    }

    public void animateTagsButton() {
        mBtnTags.setScaleX(0);
        mBtnTags.setScaleY(0);
        mBtnTags.animate().scaleX(1).scaleY(1).setDuration(750).setInterpolator(new BounceInterpolator(getActivity(), null)).start();
    }

    public void setChanged(boolean changed) {
        if (this.changed != changed) {
            this.changed = changed;
        }
    }

    public boolean isChanged() {
        return changed;
    }

    // Only notes loaded from storage keep a copy of their original state.
    final boolean isNewNote() {
        // This is true only for a note created in initNote, because loaded notes always get an
        // oldNote copy.
        return oldNote == null;
    }

    private void enterEditMode() {
        setEditMode(true);
    }

    /**
     * Saves valid unsaved changes first, then passes the note to the listener whether or not a
     * save happened.
     */
    private void openNoteProperties() {
        if (isChanged() && validateInput(true)) {
            saveNote(note);
        }
        listener.onNoteRefreshed(note);
    }

    /**
     * Returns false only when there are changes that fail validation, which leaves edit mode on.
     * Otherwise edit mode ends, and the listener gets both notes plus whether anything had
     * changed.
     */
    final boolean saveChanges() {
        boolean changed = isChanged();
        if (changed) {
            if (validateInput(true)) {
                saveNote(note);
            }
            else {
                return false;
            }
        }
        setEditMode(false);
        listener.onNoteMoved(note, oldNote, changed);
        return true;
    }

    /**
     * Order: a new note is released first, then the note is read back from storage, then the listener is told.
     */
    final void discardChanges() {
        persistNewNoteIfNeeded();
        noteDao.refresh(note);
        listener.onNoteUpdated(note);
    }

    /**
     * The save runs SaveNoteCallable in a single transaction. Any exception is logged and shown in
     * a Snackbar, and the method then returns false.
     */
    private boolean saveNote(Note note) {
        try {
            return GeoWorldApp.getDaoSession().callInTx(new SaveNoteCallable(this, note));
        } catch (Exception e) {
            GeoLog.error(LOG_TAG, "Failed to save note!", e);
            Snackbar.make(mCoordinatorLayout, "Failed to save note!", Snackbar.LENGTH_LONG).show();
        }
        return false;
    }
}
