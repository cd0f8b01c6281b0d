/*
 * Lists the user's notes in a RecyclerView that cycles between list, grid and staggered-grid
 * layouts, groups them into sections by title, category or update time, and filters them by the
 * search text. A NoteListAdapter holds the rows and is wrapped by a NoteItemLayoutAdapter that
 * adds section headers from the provider mapped to the current NoteSortOrder. Loading runs in a
 * LoadNotesTask started on resume and after each sort or query change, and queryNotes builds the
 * raw joined SQL for notes and their categories. Item lists, deletions and album additions arrive
 * as EventBus events on the main thread, received only between onResume and onPause. Selection
 * lives in a MultiSelector shared by the action-mode callback and every ViewHolder, and view mode,
 * sort order, query and selection survive recreation through the saved-state bundle; onCreateView
 * binds the views, onViewCreated installs the layout manager, and onActivityCreated builds the
 * adapters that later events update.
 */
package com.solrivio.geoworld.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.LocationList;
import com.solrivio.geoworld.actions.LocationsWithAlbumAction;
import com.solrivio.geoworld.actions.LocationsWithNotesAction;
import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.NoteCategoryDao;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.ui.widget.PlaceholderRecyclerView;
import com.solrivio.geoworld.ui.widget.PlaceholderSwitcher;
import com.solrivio.geoworld.ui.widget.SpacingItemDecoration;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;
import com.solrivio.geoworld.activities.NoteEditActivity;
import com.solrivio.geoworld.model.NoteTag;
import com.dpizarro.autolabel.library.AutoLabelUI;

public class NotesFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static final String TAG = NotesFragment.class.getSimpleName();
    static final String LOG_TAG = NotesFragment.class.getSimpleName();

    boolean mSelectionMode;

    /**
     * True while the search view is expanded.
     */
    boolean searchExpanded;

    /**
     * Sort Order
     **/
    NoteSortOrder mSortOrder = NoteSortOrder.BY_CATEGORY;

    /**
     * View Mode
     **/
    ViewMode mViewMode = ViewMode.LIST;

    /**
     * Search Query text
     **/
    String mQueryText;

    /**
     * RecyclerView
     **/
    @Bind(R.id.recyclerview)
    PlaceholderRecyclerView mRecyclerView;

    @Bind(R.id.fab)
    FloatingActionButton mFabButton;

    @Bind(R.id.placeholder_switcher)
    PlaceholderSwitcher mPlaceholderSwitcher;

    @Bind(R.id.progressbar)
    MaterialProgressBar mProgressBar;

    /**
     * Adapter to manage display of the items
     **/
    NoteListAdapter mItemsAdapter;

    /**
     * Adapter to manage display of the items (with sections)
     **/
    NoteItemLayoutAdapter mAdapter;

    /**
     * ItemDecoration used for the RecyclerView.
     */
    private RecyclerView.ItemDecoration mCurrentDecoration;
    /**
     * Both decorations are created lazily by getDecoration and then reused, so setDecoration's
     * identity check can tell a real mode change from a repeat and never adds the same decoration
     * twice.
     */
    private RecyclerView.ItemDecoration mListDecoration;
    private RecyclerView.ItemDecoration mGridDecoration;

    /**
     * Mirrors the last value given to setLoading, so the progress bar's visibility is touched only
     * when loading actually starts or stops.
     */
    private boolean mLoading;

    /**
     * The DAOs are fetched during construction, so GeoWorldApp's DaoSession must already exist
     * when the fragment is instantiated.
     */
    private NoteDao mNoteDao = GeoWorldApp.getDaoSession().getNoteDao();
    private NoteCategoryDao mNoteCategoryDao = GeoWorldApp.getDaoSession().getNoteCategoryDao();

    /**
     * Selection tracker. Keeps all selected items. Facilitates management of selected items.
     **/
    com.bignerdranch.android.multiselector.MultiSelector mSelectionTracker = new com.bignerdranch.android.multiselector.MultiSelector();

    // loaded notes
    List<Note> mNotes = new ArrayList<>();

    /**
     * Read when request code 1 comes back in onActivityResult; a null or empty list skips both the
     * tag reset and the adapter refresh.
     */
    List<Long> mNoteIdsToDelete;

    /**
     * Action mode callback used while items are selected.
     **/
    NoteActionModeCallback mActionModeCallback = new NoteActionModeCallback(this, mSelectionTracker);

    // Maps NoteSortOrders to Strategy holders
    Map<NoteSortOrder, NoteSectionProviderHolder> mSortStrategies = new HashMap<>();

    /**
     * Shared with the BY_UPDATED_TIME section provider, and refreshed in the LocationList handler
     * just before a new item list reaches the adapter.
     */
    RelativeTimeClassifier mHelper = new RelativeTimeClassifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys must match those written in onSaveInstanceState; the selection bundle is
        // restored later, in onActivityCreated, once the adapter exists.
        if (savedInstanceState != null) {
            mSortOrder = (NoteSortOrder) savedInstanceState.getSerializable("state_sort_order");
            mViewMode = (ViewMode) savedInstanceState.get("state_view_mode");
            mQueryText = savedInstanceState.getString("state_query_text");

        }
        // Without this the menu callbacks below are never called, so the search, sort and
        // view-mode actions would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the reload means any event posted in response to the load already
        // finds this subscriber.
        EventBus.getDefault().register(this);
        reloadNotes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are not delivered here; the reload in onResume brings the
        // list back up to date.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before onViewCreated and onActivityCreated, which both use
        // mRecyclerView; the empty views are looked up separately because they are not bound
        // fields.
        View rootView = inflater.inflate(R.layout.fragment_notes, container, false);
        // Binder
        ButterKnife.bind(this, rootView);
        setupEmptyViews(rootView);
        return rootView;
    }

    /**
     * Fills the placeholder texts for three states: no notes at all, no notes matching the search,
     * and loading. The icon text is an Iconify token that IconTextView draws as a glyph, hence the
     * suppressed literal-text lint warning.
     */
    @SuppressLint("SetTextI18n")
    private void setupEmptyViews(View rootView) {
        ((IconTextView) rootView.findViewById(R.id.empty_image)).setText("{md-description}");
        ((TextView) rootView.findViewById(R.id.empty_text)).setText(R.string.no_notes);
        ((TextView) rootView.findViewById(R.id.empty_msg)).setText(R.string.empty_view_text);
        ((TextView) rootView.findViewById(R.id.empty_search_text)).setText(R.string.no_matching_notes);
        ((TextView) rootView.findViewById(R.id.empty_search_msg)).setText(R.string.try_another_search);
        // Loading
        ((TextView) rootView.findViewById(R.id.loading_text)).setText(R.string.loading_notes);
        ((TextView) rootView.findViewById(R.id.loading_msg)).setText(R.string.please_wait);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup LayoutManager immediately so we know what the layout manager and possible decorations will be.
        mRecyclerView.setLayoutManager(createLayoutManager(mViewMode, mRecyclerView.getWidth()));
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself on each change.
        mRecyclerView.setHasFixedSize(true);

        // Empty-state changes of the recycler view are reported to NotesPlaceholderListener, which
        // holds this fragment.
        mRecyclerView.setOnEmptyListener(new NotesPlaceholderListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup Adapter
        mItemsAdapter = new NoteListAdapter(this, getActivity(), new ArrayList<Note>());
        // Stable ids let the RecyclerView match rows across data changes by id rather than by
        // position.
        mItemsAdapter.setHasStableIds(true);
        // The strategies are built once here and reused by setSortOrder, which swaps the section
        // provider without rebuilding either adapter.
        mSortStrategies = createSortStrategies(mItemsAdapter);
        // The header layout follows the view mode: list_item_section2 for LIST, grid_item_section2
        // for GRID and STAGGERED_GRID; setViewMode keeps it in step through updateLayouts.
        mAdapter = new NoteItemLayoutAdapter(this, getActivity(),
                (mViewMode == ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2),
                R.id.section_text, mItemsAdapter, mSortStrategies.get(mSortOrder));
        mRecyclerView.setAdapter(mAdapter);

        // Setup ItemDecoration
        setDecoration(getDecoration(mViewMode));

        // Restore selection state and action mode
        if (mSelectionTracker != null) {
            // Restores the positions written by onSaveInstanceState; on first creation there is no
            // bundle, so the tracker stays empty.
            if (savedInstanceState != null && savedInstanceState.getBundle("state_selection") != null) {
                mSelectionTracker.restoreSelectionStates(savedInstanceState.getBundle("state_selection"));
            }
            if (mSelectionTracker.isSelectable() && mActionModeCallback != null) {
                // The flag is set before the action mode starts, because starting it immediately
                // runs the callback's create and prepare steps.
                mActionModeCallback.setClearOnPrepare(false);
                ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key written here is read back in onCreate or onActivityCreated; view mode and sort
        // order are enums stored as Serializable.
        outState.putBundle("state_selection", mSelectionTracker.saveSelectionStates());
        outState.putSerializable("state_view_mode", mViewMode);
        outState.putSerializable("state_sort_order", mSortOrder);
        outState.putString("state_query_text", mQueryText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1: each listed note is loaded and its cached tag list reset, so the next
        // read of its tags goes back to the database; the adapter is then told to rebind every
        // row.
        if (requestCode == 1) {
            if (mNoteIdsToDelete != null && !mNoteIdsToDelete.isEmpty()) {
                for (Long id : mNoteIdsToDelete) {
                    // reset note's tags
                    final Note note = mNoteDao.load(id);
                    note.resetTags();
                }
                mItemsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 3) {
            // Request code 3 is the album picker: notes are added only when the result is OK and
            // carries a pickedAlbumId other than -1, which is also the fallback getLongExtra would
            // return.
            if (resultCode == Activity.RESULT_OK
                    && data != null && data.hasExtra("pickedAlbumId")) {
                long albumId = data.getLongExtra("pickedAlbumId", -1);
                if (albumId != -1) {
                    List<Integer> selectedPositions = mSelectionTracker.getSelectedPositions();
                    // The tracker's positions refer to the sectioned adapter set on the
                    // RecyclerView, so they go through toWrappedPositions before reaching
                    // AddNotesToAlbumTask along with the album id.
                    List<Integer> selectedIds = mAdapter.toWrappedPositions(selectedPositions);
                    new AddNotesToAlbumTask(this, selectedIds, albumId).execute();
                }
            }
            // For request 3 the action mode ends whether or not an album was picked.
            if (mActionModeCallback.actionMode != null) {
                mActionModeCallback.actionMode.finish();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_notes, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);

        if (searchMenu != null) {
            // The query text listener is this fragment, so typing runs onQueryTextChange, while
            // expanding and collapsing the search item go to NotesMenuListener together with the
            // menu.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
            searchView.setOnQueryTextListener(this);
            MenuItemCompat.setOnActionExpandListener(searchMenu, new NotesMenuListener(this, menu));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The icon shows the mode the next toggle switches to: LIST shows the module icon for
        // GRID, GRID the dashboard icon for STAGGERED_GRID, and STAGGERED_GRID the list icon;
        // setViewMode invalidates the menu so this runs again after each switch.
        MenuItem viewModeMenu = menu.findItem(R.id.action_view_mode);
        if (viewModeMenu != null) {
            if (mViewMode == ViewMode.LIST) {
                viewModeMenu.setIcon(R.drawable.ic_view_module_white_24dp);
            } else if (mViewMode == ViewMode.GRID) {
                viewModeMenu.setIcon(R.drawable.ic_dashboard_white_24dp);
            } else if (mViewMode == ViewMode.STAGGERED_GRID) {
                viewModeMenu.setIcon(R.drawable.ic_view_list_white_24dp);
            }
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            // A saved query, for example after rotation, reopens the search item and re-applies
            // the text. The query is copied first because any text change during expansion reaches
            // onQueryTextChange, which overwrites mQueryText; the runnable is posted so it runs
            // after the expansion has been processed.
            if (!TextUtils.isEmpty(mQueryText)) {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
                String query = mQueryText;
                if (MenuItemCompat.expandActionView(searchItem)) {
                    searchView.post(new NotesSearchRunnable(this, searchView, query));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Handled ids return true; anything else returns false so the activity or other fragments
        // can handle the item.
        switch (id) {
            case R.id.fab:
                onSelectionReset();
                break;
            case R.id.action_sort:
                // Display the dialog for sorting notes
                showSortDialog();
                break;
            case R.id.action_view_mode:
                toggleViewMode();
                break;
            default:
                return false;
        }

        return true;
    }

    // SearchView QueryTextListeners

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke replaces the stored query and starts a fresh load that neither
        // invalidates the cache nor adds a header; an empty string loads all notes, because
        // queryNotes then skips the text filter.
        mQueryText = newText;
        refreshNotes();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; filtering has
        // already happened on each text change.
        return false;
    }

    private void showSortDialog() {
        final com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity());
        // The preselected item is mSortOrder.ordinal(), so the three labels must stay in
        // NoteSortOrder's declaration order for the checked item to match the current order;
        // NotesSortDialogCallback receives the choice.
        builder.iconRes(R.drawable.ic_sort_white_24dp)
                .title("Sort By")
                .items(new String[]{"Title", "Category", "Last modification"})
                .itemsCallbackSingleChoice(mSortOrder.ordinal(), new NotesSortDialogCallback(this))
                .build()
                .show();
    }

    void setSortOrder(NoteSortOrder sortOrder) {
        // Choosing the current order again does nothing; otherwise the wrapped adapter gets the
        // new section provider before the reload starts, so the reloaded items are sectioned by
        // the new order.
        if (sortOrder != mSortOrder) {
            // Set the new sort order
            mSortOrder = sortOrder;
            // Set the new sectionProvider
            mAdapter.setTitleProvider(mSortStrategies.get(sortOrder).getSectionProvider());
            refreshNotes();
        }
    }

    private void toggleViewMode() {
        // Cycles LIST to GRID to STAGGERED_GRID and back to LIST, the same order the menu icon
        // advertises.
        if (mViewMode == ViewMode.LIST) {
            setViewMode(ViewMode.GRID);
        } else if (mViewMode == ViewMode.GRID) {
            setViewMode(ViewMode.STAGGERED_GRID);
        } else if (mViewMode == ViewMode.STAGGERED_GRID) {
            setViewMode(ViewMode.LIST);
        }
    }

    /**
     * Change layout to either list, grid or staggered grid. Sets the the necessary LayoutManager for RecyclerView and
     * changes ItemDecoration.
     */
    private void setViewMode(ViewMode mode) {
        mViewMode = mode;
        setDecoration(getDecoration(mode));
        // Invalidating the menu makes onPrepareOptionsMenu swap the view-mode icon.
        getActivity().invalidateOptionsMenu();

        // Reset the layout manager and the adapter's item layout for the new view mode.
        mRecyclerView.setLayoutManager(createLayoutManager(mViewMode, mRecyclerView.getWidth()));
        mAdapter.updateLayouts((mViewMode == ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2), R.id.section_text);
        // Setting the same adapter again discards the existing holders, so new ones are created
        // with the new item layouts and with the activated colour the ViewHolder constructor picks
        // from mViewMode.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Applies the specified {@link RecyclerView.ItemDecoration} to the recycler view.
     * A previously applied decoration is removed first.
     *
     * @param decoration {@link RecyclerView.ItemDecoration} to be applied
     *                   to the {@link RecyclerView}, may be {@code null}.
     */
    private void setDecoration(RecyclerView.ItemDecoration decoration) {
        // Comparing by identity keeps a repeated call from adding the same decoration twice;
        // passing null removes the current one and leaves none.
        if (mCurrentDecoration != decoration) {
            if (mCurrentDecoration != null) {
                mRecyclerView.removeItemDecoration(mCurrentDecoration);
            }
            mCurrentDecoration = decoration;
            if (mCurrentDecoration != null) {
                mRecyclerView.addItemDecoration(mCurrentDecoration);
            }
        }
    }

    /**
     * Returns either {@link #mListDecoration} or {@link #mGridDecoration}, depending on the specified layout mode.
     */
    private RecyclerView.ItemDecoration getDecoration(ViewMode viewMode) {
        // GRID and STAGGERED_GRID share one decoration spaced by 4 dp converted to pixels, while
        // LIST uses SpacingItemDecoration(1); any other value falls through to the exception.
        switch (viewMode) {
            case LIST:
                if (mListDecoration == null) {
                    mListDecoration = new SpacingItemDecoration(1);
                }
                return mListDecoration;
            case GRID:
            case STAGGERED_GRID:
                if (mGridDecoration == null) {
                    mGridDecoration = new SpacingItemDecoration(DisplayUtils
                            .dpToPx(getActivity(), 4.0F), false, false, true);
                }
                return mGridDecoration;
        }
        throw new IllegalStateException();
    }

    /**
     * Return the currently used action mode.
     */
    public ActionMode getActionMode() {
        // Null whenever no action mode is running; onLongClick relies on that to decide whether to
        // start one.
        return mActionModeCallback.actionMode;
    }

    /**
     * @return Returns new layout manager for the RecyclerView.
     */
    private RecyclerView.LayoutManager createLayoutManager(ViewMode mode, int width) {
        if (mode == ViewMode.LIST) {
            // Vertical and not reversed, so the first note is at the top.
            return new android.support.v7.widget.LinearLayoutManager(getContext(), android.support.v7.widget.LinearLayoutManager.VERTICAL, false);
        } else if (mode == ViewMode.STAGGERED_GRID) {
            // Both grid kinds take their column count from DisplayUtils.getColumnCount with the
            // width passed in; in onViewCreated that is the recycler view's width before its first
            // layout pass.
            int spanCount = DisplayUtils.getColumnCount(getContext(), width);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            // This gap strategy lets the manager move items between spans to close gaps left by
            // items of different heights.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            return layoutManager;
        } else if (mode == ViewMode.GRID) {
            int spanCount = DisplayUtils.getColumnCount(getContext(), width);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
            // NotesSpanSizeLookup decides how many of the spanCount columns each position takes in
            // GRID mode.
            layoutManager.setSpanSizeLookup(new NotesSpanSizeLookup(this, layoutManager));
            return layoutManager;
        }
        throw new IllegalStateException();
    }

    // Creates a Map between NoteSortOrder to strategies
    private Map<NoteSortOrder, NoteSectionProviderHolder> createSortStrategies(NoteListAdapter mItemsAdapter) {
        // Each sort order the dialog can pick needs an entry here, because setSortOrder and
        // onActivityCreated look up the holder by order; BY_UPDATED_TIME's provider shares mHelper
        // with the LocationList handler.
        Map<NoteSortOrder, NoteSectionProviderHolder> strategies =
                new HashMap<>();
        strategies.put(NoteSortOrder.BY_TITLE, new NoteSectionProviderHolder(new TitleInitialProvider(this)));
        strategies.put(NoteSortOrder.BY_CATEGORY, new NoteSectionProviderHolder(new NoteCategoryProvider(this)));
        strategies.put(NoteSortOrder.BY_UPDATED_TIME, new NoteSectionProviderHolder(new NotesSectionTitles(this, mHelper)));
        return strategies;
    }

    final List<Note> queryNotes(NoteSortOrder sortOrder, NoteSectionProviderHolder sectionProvider, String queryText) {
        // build query text
        List<String> arguments = new ArrayList<>();
        // Selects every note column, then every category column, from notes left-joined to
        // note_categories, so each row carries a note followed by its category, or by NULLs when
        // it has none.
        StringBuilder sb = new StringBuilder("SELECT ");
        final String aliasNote = "N";
        final String aliasCategory = "NC";
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(sb, aliasNote, mNoteDao.getAllColumns());
        sb.append(',');
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(sb, aliasCategory, mNoteCategoryDao.getAllColumns());
        sb.append(" FROM notes " + aliasNote);
        sb.append(" LEFT JOIN note_categories " + aliasCategory
                + " ON " + aliasNote + ".\"" + NoteDao.Properties.categoryId.columnName + "\""
                + "=" + aliasCategory + ".\"" + NoteCategoryDao.Properties.id.columnName + "\"");
        sb.append(" WHERE");
        // Both filters compare against the string "1" bound below: notes flagged deleted are
        // dropped, and so are notes whose category is flagged deleted, while the IS NULL branch
        // keeps notes that have no category at all.
        sb.append(" " + aliasNote + ".\"" + NoteDao.Properties.isDeleted.columnName + "\"<>?");
        arguments.add(String.valueOf(1));
        sb.append(" AND (" + aliasCategory + ".\"" + NoteCategoryDao.Properties.isDeleted.columnName + "\"<>?"
                + " OR " + aliasCategory + ".\"" + NoteCategoryDao.Properties.id.columnName + "\" IS NULL)");
        arguments.add(String.valueOf(1));
        if (!TextUtils.isEmpty(queryText)) {
            sb.append(" AND");
            sb.append(" (" + aliasNote + ".\"" + NoteDao.Properties.title.columnName + "\" LIKE ?"
                    + " OR " + aliasNote + ".\"" + NoteDao.Properties.description.columnName + "\" LIKE ?)");
            // Example: queryText "park" becomes "%park%", bound twice so a note matches when its
            // title or its description contains it; a % or _ typed by the user also acts as a LIKE
            // wildcard. The arguments list must stay in placeholder order.
            String queryWildcard = "%" + queryText + "%";
            arguments.add(queryWildcard);
            arguments.add(queryWildcard);
        }
        sb.append(" ORDER BY");
        switch (sortOrder) {
            case BY_TITLE:
                // COLLATE LOCALIZED is Android's locale-aware SQLite collation.
                sb.append(" " + aliasNote + ".\"" + NoteDao.Properties.title.columnName + "\" COLLATE LOCALIZED ASC");
                break;
            case BY_CATEGORY:
                // Sorts by category name, then by title; notes without a category have a NULL name
                // and so come first, since SQLite sorts NULL before other values in ascending
                // order.
                sb.append(" " + aliasCategory + ".\"" + NoteCategoryDao.Properties.name.columnName + "\" COLLATE LOCALIZED ASC"
                        + ", " + aliasNote + ".\"" + NoteDao.Properties.title.columnName + "\" COLLATE LOCALIZED ASC");
                break;
            case BY_UPDATED_TIME:
                // Newest update first.
                sb.append(" " + aliasNote + ".\"" + NoteDao.Properties.updatedAt.columnName + "\" DESC");
                break;
            default:
                break;
        }

        // let's load all notes
        final DaoSession session = GeoWorldApp.getDaoSession();
        final org.greenrobot.greendao.database.Database db = session.getDatabase();
        Cursor cursor = null;
        List<Note> notes = null;
        try {
            cursor = db.rawQuery(sb.toString(), arguments.toArray(new String[arguments.size()]));
            // The list is sized from the cursor's row count, so adding rows never has to grow it.
            notes = new ArrayList<>(cursor.getCount());
            final int noteColumnsCount = mNoteDao.getAllColumns().length;
            while (cursor.moveToNext()) {
                // Note columns occupy indexes 0 to noteColumnsCount minus 1 and the category
                // starts right after them; with 8 note columns, the category is read from index 8
                // on.
                Note note = mNoteDao.readEntity(cursor, 0);
                // Attaching the session lets the loaded entity resolve its lazy relations, such as
                // its tags, later.
                note.attachDao(session);

                // An unmatched LEFT JOIN row has NULL in all category columns, so testing the
                // first one is enough to give the note a null category.
                NoteCategory category = cursor.isNull(noteColumnsCount) ? null : mNoteCategoryDao.readEntity(cursor, noteColumnsCount);
                if (category != null) category.attachDao(session);
                note.setCategory(category);

                notes.add(note);
            }

        } finally {
            // The cursor is closed in finally, so it is released even if reading an entity throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return notes;
    }

    private void reloadNotes() {
        // On resume both flags are true; query and sort changes go through refreshNotes with both
        // false.
        loadNotes(true, true);
    }

    private void refreshNotes() {
        loadNotes(false, false);
    }

    // Notes are loaded in a background task
    private void loadNotes(boolean invalidateCache, boolean addHeader) {
        // Each call starts its own task and calls are not merged, so fast typing starts one load
        // per text change.
        new LoadNotesTask(this, invalidateCache, addHeader).execute();
    }

    void setLoading(boolean loading) {
        // Repeated calls with the same value change nothing.
        if (mLoading != loading) {
            mLoading = loading;
            mProgressBar.setVisibility((loading ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Callback triggered after Notes from the selection were deleted. Provides deleted Notes, so that we can display them in SnackBar
     * and allow user to revert the action.
     */
    protected void onNotesDeleted(LocationsWithNotesAction deletions) {
        final org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();

        // A single deletion is named by its title, for example "Note 'Trip' deleted!", and
        // otherwise the count is shown, as in "3 notes deleted!". The FAB is disabled while the
        // snackbar offers Undo; the click listener and the dismissal callback both receive the
        // deletions, and the callback also gets the database.
        int deletedNotesCount = deletions.getLocations().size();
        String msg = (deletedNotesCount == 1 ? "Note '" + deletions.getLocations().get(0).getTitle() + "' deleted!"
                : deletedNotesCount + " notes deleted!");
        mFabButton.setEnabled(false);
        Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).setAction("Undo", new NotesUndoClickListener(this, deletions))
                .setCallback(new NotesUndoCallback(this, db, deletions)).show();
    }

    /**
     * Opens the editor on a new note in the default album (id 0).
     */
    public void addNote() {
        Intent intent = new Intent(getActivity(), NoteEditActivity.class);
        // A noteId of -1 opens the editor on a new note, whereas a row click passes the note's
        // real id.
        intent.putExtra("noteId", -1L);
        intent.putExtra("albumId", 0L);
        intent.putExtra("isEditMode", true);
        startActivity(intent);
    }

    public NoteActionModeCallback getActionModeHelper() {
        return mActionModeCallback;
    }

    public void resetSelection() {
        onSelectionReset();
    }

    public void onSelectionReset() {
    }

    //
    // EventBus
    //
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationList event) {
        // A null list becomes an empty one, so neither the adapter nor mNotes ever holds null.
        List<Note> notes = event.getItems();
        if (notes == null) {
            // in case we have null pointer
            notes = new ArrayList<>();
        }
        // The relative-time helper is refreshed before the adapter sorts the items into sections;
        // the second argument to setItems is the inverse of the event's selectable flag.
        mHelper.refresh();
        mAdapter.setItems(notes, !event.isSelectable());
        mNotes = notes;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationsWithNotesAction event) {
        // Remove selected locations
        List<Integer> selectedIds = event.getIds();
        // Rows are removed by the ids carried in the event, then onNotesDeleted offers an undo
        // snackbar.
        mAdapter.removeItems(selectedIds);

        onNotesDeleted(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationsWithAlbumAction event) {
        Album album = event.getAlbum();
        List<Note> notes = event.getLocations();
        // A missing album or an empty note list shows nothing. Otherwise a single note is named by
        // its title, and two notes added to an album "Trips", for example, read "2 notes added to
        // album Trips".
        if (album == null || notes == null || notes.isEmpty()) {
            // nothing to do here
            return;
        }

        String msg = (notes.size() == 1 ?
                "Note '" + notes.get(0).getTitle() + "' added to album " + album.getName() :
                String.valueOf(notes.size()) + " notes added to album " + album.getName());
        Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Creates and returns a state-list that shows the {@code selected} drawable in the activated state and the
     * {@code main} drawable otherwise.
     */
    static Drawable createSelectorDrawable(Context context, Drawable main, Drawable selected) {
        // StateListDrawable uses the first state set that matches, and WILD_CARD matches every
        // state, so the activated entry has to be added before the default one.
        StateListDrawable drawable = new StateListDrawable();
        // Activated
        drawable.addState(new int[]{android.R.attr.state_activated}, selected);
        // Default
        drawable.addState(StateSet.WILD_CARD, main);
        return drawable;
    }

    /**
     * ViewHolder pattern for our Note items.
     */
    public static class ViewHolder extends com.bignerdranch.android.multiselector.SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.image)
        ImageView mImageView;

        @Bind(R.id.title)
        TextView mTextTitle;

        @Bind(R.id.description)
        TextView mTextBody;

        @Bind(R.id.date)
        TextView mTextDate;

        @Bind(R.id.tags)
        AutoLabelUI mTagsUI;

        Note note; // reference to note
        Uri coverUri;
        String title;
        String body;
        org.joda.time.DateTime updatedAt;
        org.joda.time.format.DateTimeFormatter dateFormatter;
        List<NoteTag> tags;

        final NotesFragment mFragment;

        /**
         * The holder registers with the fragment's tracker, so tapSelection and setSelected act on
         * the same selection the action-mode callback sees.
         */
        public ViewHolder(NotesFragment fragment, View itemView) {
            super(itemView, fragment.mSelectionTracker);
            mFragment = fragment;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            ButterKnife.bind(this, itemView);

            // activated background color depends on the view mode
            int multiplyColor = fragment.getResources().getColor(fragment.mViewMode == ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
            // The item's own background stays the default state and the mode-dependent colour
            // fills the activated state. Because the colour is chosen once here, holders must be
            // recreated after a view-mode change, which setViewMode does by setting the adapter
            // again.
            final ColorDrawable activatedDrawable = new ColorDrawable(multiplyColor);
            final Drawable backgroud = itemView.getBackground();
            final Drawable selectorDrawable = NotesFragment.createSelectorDrawable(fragment.getActivity(),
                    backgroud, activatedDrawable);
            setSelectionModeBackgroundDrawable(selectorDrawable);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextTitle.getText();
        }

        @Override
        public void onClick(View view) {
            // When the tracker call returns true, the click stays within the selection: the action
            // mode ends once getSelectedPositions() is empty, otherwise its menu is refreshed. Any other click opens the
            // editor.
            NotesFragment fragment = mFragment;

            if (fragment.mSelectionTracker.tapSelection(this)) {
                if (fragment.mSelectionTracker.getSelectedPositions().size() == 0) {
                    fragment.mActionModeCallback.actionMode.finish();
                } else {
                    // Otherwise, notify that the selection has changed
                    fragment.mActionModeCallback.updateMenu();
                }

            } else {
                Intent intent = new Intent(fragment.getActivity(), NoteEditActivity.class);
                // note must already be set when clicked. The editor receives the note ID under
                // "noteId".
                intent.putExtra("noteId", note.getId());
                fragment.startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            NotesFragment fragment = mFragment;
            // A long press acts only when no action mode is running: it starts one, replaces any
            // previous selection with this holder alone and refreshes the action menu. Inside an
            // action mode it does nothing, but returning true still consumes the press so no click
            // follows.
            if (fragment.mActionModeCallback.actionMode == null) {
                // start session
                ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.mActionModeCallback);
                // And select this item
                fragment.mSelectionTracker.clearSelections();
                fragment.mSelectionTracker.setSelected(this, true);

                fragment.mActionModeCallback.updateMenu();
            }

            return true;    // this view will handle all the touches
        }
    }
}
