/*
 * Shows the user's albums in a RecyclerView as a list, a grid or a staggered grid. The albums are
 * grouped into sections that depend on the chosen sort order, filtered by a toolbar search term,
 * and can be selected in groups through a contextual action bar. Albums are read through greenDAO
 * queries built here. A LoadAlbumsTask is started on each resume, search change, sort change and
 * activity result, and EventBus events for album lists, edits and deletions are handled on the
 * main thread, but only while the fragment is resumed. The order of lifecycle calls matters:
 * onCreate restores the view mode, sort order and search term, onCreateView binds the views, and
 * onActivityCreated builds the adapters, so every handler that touches sectionAdapter depends on
 * onActivityCreated having run. Pick mode, requested through newInstance, forces the list layout,
 * hides the view-mode option and adds a back navigation icon.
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
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.dao.AlbumCategoryDao;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.actions.AlbumList;
import com.solrivio.geoworld.actions.AlbumPair;
import com.solrivio.geoworld.actions.DeleteAlbumsAction;
import com.solrivio.geoworld.actions.EmptyAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;
import com.solrivio.geoworld.ui.FragmentListener;
import com.solrivio.geoworld.ui.ToggleListener;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.ui.widget.PlaceholderRecyclerView;
import com.solrivio.geoworld.ui.widget.PlaceholderSwitcher;
import com.solrivio.geoworld.ui.widget.SpacingItemDecoration;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AlbumsFragment lists all user-defined albums.
 */
public class AlbumsFragment extends Fragment implements SearchView.OnQueryTextListener,
        Toolbar.OnMenuItemClickListener {
    // global constants
    public static final String TAG = AlbumsFragment.class.getSimpleName();
    /**
     * Holds the same value as TAG, but with package visibility.
     */
    static final String TAG_SIMPLE_NAME = AlbumsFragment.class.getSimpleName();

    /**
     * onActivityCreated reads this key and defaults to false when it is absent, as it is in the
     * empty Bundle set by the constructor.
     */
    private static final String ARG_PICK_MODE = "isPickMode";
    /**
     * Keys used by onSaveInstanceState. onCreate reads back the view mode, sort order and query
     * text, and onActivityCreated reads back the selection bundle.
     */
    private static final String STATE_SELECTION = "state_selection";
    private static final String STATE_VIEW_MODE = "state_view_mode";
    private static final String STATE_SORT_ORDER = "state_sort_order";
    private static final String STATE_QUERY_TEXT = "state_query_text";

    /**
     * When this key is present in the arguments, its value replaces the toolbar title. newInstance
     * always sets it.
     */
    private static final String TITLE = "title";

    /**
     * Obtained once from the app's DAO session in the constructor. It serves every album query and
     * the raw entry-count SQL.
     */
    private final AlbumDao albumDao;
    // bind views
    @Bind(R.id.content) CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.appbar) AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.placeholder_switcher) PlaceholderSwitcher mPlaceholderSwitcher;
    @Bind(R.id.recyclerview) PlaceholderRecyclerView mRecyclerView;
    @Bind(R.id.progressbar) MaterialProgressBar mProgressBar;
    // indicates whether pick mode is active or not
    boolean isPickMode;
    // internal members
    AlbumListAdapter albumAdapter;
    /**
     * Wraps albumAdapter and inserts section headers into it. Bulk changes go through this adapter
     * (setItems, removeItems), while lookups by album id and single-row refreshes use albumAdapter
     * directly.
     */
    AlbumLayoutParamsAdapter sectionAdapter;
    private OnAlbumClickListener activityListener;
    /**
     * The hosting activity, assigned in onAttach. showUndoSnackbar switches it inactive while the
     * undo snackbar is shown.
     */
    ToggleListener viewCallbacks;
    private FragmentListener listener;
    /**
     * Caches the progress bar's visibility so setLoadingVisible only touches the view when the
     * value changes. It starts as false, so a first call with false does nothing.
     */
    private boolean progressVisible;
    /**
     * The current search term. Null or empty means no filter. It is saved with the instance state
     * and put back into the search view by updateMenuItems.
     */
    String queryText;
    boolean emptyState;
    /**
     * Decorations are created lazily, one per layout family. currentDecoration records the one
     * that is attached so that updateItemDecoration can remove it before adding another.
     */
    private RecyclerView.ItemDecoration listDecoration;
    private RecyclerView.ItemDecoration gridDecoration;
    private RecyclerView.ItemDecoration currentDecoration;

    /**
     * The most recent list delivered by an AlbumList event. It is never null after such an event.
     */
    List<Album> albums = new ArrayList<>();

    /**
     * The selector is shared with selectionCallback. Its state is stored under STATE_SELECTION and
     * restored in onActivityCreated.
     */
    com.bignerdranch.android.multiselector.MultiSelector selection = new com.bignerdranch.android.multiselector.MultiSelector();
    AlbumActionModeCallback selectionCallback = new AlbumActionModeCallback(this, selection);

    /**
     * These defaults hold unless onCreate restores other values. Pick mode later overrides
     * viewMode to LIST.
     */
    ViewMode viewMode = ViewMode.GRID;
    AlbumSortOrder sortOrder = AlbumSortOrder.BY_CATEGORY;

    /**
     * Rebuilt in onActivityCreated with one holder per sort order. setSortOrder looks the new
     * order up here, so every AlbumSortOrder it may receive needs an entry.
     */
    Map<AlbumSortOrder, AlbumSectionProviderHolder> sortQueries = new HashMap<>();

    /**
     * Shared with the DateSectionNamer and refreshed on every AlbumList event, so date sections
     * are computed against the current time.
     */
    RelativeTimeClassifier dateHelper = new RelativeTimeClassifier();

    /**
     * Setting an empty Bundle guarantees that getArguments() is non-null in onActivityCreated even
     * when the fragment is created without newInstance. newInstance then replaces this Bundle.
     */
    public AlbumsFragment() {
        // AlbumDao retrieves all user-defined albums
        albumDao = GeoWorldApp.getDaoSession().getAlbumDao();
        // set arguments
        setArguments(new Bundle());
    }

    /**
     * Creates a new AlbumsFragment.
     *
     * @param pickMode activates the fragment for picking one of the existing albums.
     * @return an instance of {@link AlbumsFragment}
     */
    public static AlbumsFragment newInstance(boolean pickMode) {
        // Replaces the constructor's empty arguments. Because the TITLE entry is always set,
        // onActivityCreated shows "Choose Album" whether or not pickMode is true.
        AlbumsFragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PICK_MODE, pickMode);
        args.putString(TITLE, "Choose Album");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interfaces are checked before either field is stored. After a successful attach,
        // both activityListener and viewCallbacks refer to the activity.
        if (!(activity instanceof OnAlbumClickListener)) {
            throw new ClassCastException("activity must implement "
                    + OnAlbumClickListener.class.getSimpleName());
        }
        if (!(activity instanceof ToggleListener)) {
            throw new ClassCastException("activity must implement "
                    + ToggleListener.class.getSimpleName());
        }
        activityListener = (OnAlbumClickListener) activity;
        viewCallbacks = (ToggleListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the field defaults stay in place. The selection
        // is restored later, in onActivityCreated, once the adapter exists.
        if (savedInstanceState != null) {
            viewMode = (ViewMode) savedInstanceState.get(STATE_VIEW_MODE);
            sortOrder = (AlbumSortOrder) savedInstanceState.getSerializable(STATE_SORT_ORDER);
            queryText = savedInstanceState.getString(STATE_QUERY_TEXT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause limits event delivery to the resumed
        // state. Each resume also starts a full load, with placeholder and scroll, so changes made
        // while paused are picked up.
        EventBus.getDefault().register(this);
        loadAlbums();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @Bind fields through the generated ViewBinder. This must
        // happen before onViewCreated, which uses mRecyclerView.
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        ButterKnife.bind(this, view);
        bindEmptyViews(view);
        return view;
    }

    /**
     * Fills in the texts of the three placeholder states: no albums, no search match, and loading.
     * The image text is an Iconify icon key that IconTextView renders as a glyph.
     */
    @SuppressLint("SetTextI18n")
    private void bindEmptyViews(View view) {
        ((IconTextView) view.findViewById(R.id.empty_image)).setText("{md-chrome-reader-mode}");
        ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.no_albums);
        ((TextView) view.findViewById(R.id.empty_msg)).setText(R.string.empty_view_text);
        ((TextView) view.findViewById(R.id.empty_search_text)).setText(R.string.no_matching_albums);
        ((TextView) view.findViewById(R.id.empty_search_msg)).setText(R.string.try_another_search);
        ((TextView) view.findViewById(R.id.loading_text)).setText(R.string.loading_albums);
        ((TextView) view.findViewById(R.id.loading_msg)).setText(R.string.please_wait);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declares that adapter changes do not alter the RecyclerView's own size. The empty and
        // size-change listeners are helper objects that keep a reference to this fragment.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnEmptyListener(new AlbumsPlaceholderListener(this));
        mRecyclerView.setOnSizeChangedListener(new AlbumsLayoutChangeListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Pick mode is read here rather than in onCreate, so code that runs earlier always sees
        // isPickMode as false.
        isPickMode = args.getBoolean(ARG_PICK_MODE, false);

        // fix padding
        mRecyclerView.setPadding(0, 0, 0, 0);

        // LIST is forced before the section adapter and item decoration are chosen below, so both
        // follow the list layout in pick mode.
        if (isPickMode) {
            viewMode = ViewMode.LIST;
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
            mToolbar.setNavigationOnClickListener(new AlbumsCancelClickListener(this));
        }

        // show title instead of app name in toolbar
        mToolbar.setTitle(R.string.activity_albums);
        // inflate menu, initialize search
        mToolbar.inflateMenu(R.menu.fragment_albums);
        // Toolbar menu clicks are routed to onMenuItemClick, the same switch that handles options
        // menu items.
        mToolbar.setOnMenuItemClickListener(this);
        initSearch(mToolbar.getMenu());

        // override toolbar title with argument
        if (args.containsKey(TITLE)) {
            // Applied after the default title, so the argument title wins whenever the key exists.
            mToolbar.setTitle(args.getString(TITLE));
        }

        // create the album adapter
        albumAdapter = new AlbumListAdapter(this, getActivity(), new ArrayList<>());
        // The adapter starts empty and is filled later through sectionAdapter.setItems. Stable ids
        // require each album to keep the same item id across updates.
        albumAdapter.setHasStableIds(true);

        // build the section providers for each sort order
        sortQueries = buildSortMap(albumAdapter);

        // The section adapter receives the section layout for the current view mode and the
        // provider holder for the current sort order. For example, with defaults GRID and
        // BY_CATEGORY it uses grid_item_section2 and category sections.
        sectionAdapter = new AlbumLayoutParamsAdapter(
                this, getActivity(), viewMode == ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2,
                R.id.section_text, albumAdapter, sortQueries.get(sortOrder));

        // wrap the section adapter
        jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter section = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(sectionAdapter);

        // set the outer wrapper as the adapter
        jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter wrapper = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(section);
        // The adapter chain is: RecyclerView, then the scale animation, then the alpha animation,
        // then sectionAdapter, then albumAdapter. setViewMode later installs sectionAdapter
        // directly, so the two animation wrappers only apply until the first view mode change.
        mRecyclerView.setAdapter(wrapper);

        // initialize layout mode
        updateItemDecoration(getItemDecoration(viewMode));

        // restore the selection
        if (selection != null) {
            // The saved selection is only restored when a selection bundle was actually stored.
            if (savedInstanceState != null && savedInstanceState.getBundle(STATE_SELECTION) != null) {
                selection.restoreSelectionStates(savedInstanceState.getBundle(STATE_SELECTION));
            }
            // show CAB again in case there are selected albums
            if (selection.isSelectable()) {
                // When the restored selector is still selectable, the contextual action bar is
                // started again with the same callback. Its clear-on-prepare flag is switched off
                // before the start.
                selectionCallback.setClearOnPrepare(false);
                ((AppCompatActivity) getActivity()).startSupportActionMode(selectionCallback);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The view mode and sort order are enums and are stored as Serializable. onCreate casts
        // them back to their types.
        savedInstanceState.putBundle(STATE_SELECTION, selection.saveSelectionStates());
        savedInstanceState.putSerializable(STATE_VIEW_MODE, viewMode);
        savedInstanceState.putSerializable(STATE_SORT_ORDER, sortOrder);
        savedInstanceState.putString(STATE_QUERY_TEXT, queryText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity result triggers a reload, whatever the request and result codes
        // are.
        reloadAlbums();
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public FloatingActionButton getFloatingActionButton() {
        // The button is looked up on every call. getView() is only non-null between onCreateView
        // and the destruction of the view.
        return (FloatingActionButton) getView().findViewById(R.id.fab);
    }

    //region Menu handling

    /**
     * Set up search.
     */
    private void initSearch(Menu menu) {
        // This runs both for the toolbar menu and for the options menu. The view-mode item is
        // handed to the expand listener so that it can act on that item when search expands or
        // collapses.
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        MenuItem menuViewMode = menu.findItem(R.id.action_view_mode);
        if (menuSearch != null) {
            // Implements SearchView.OnQueryTextListener
            ((SearchView) MenuItemCompat.getActionView(menuSearch)).setOnQueryTextListener(this);

            // Respond to MenuItem collapse/expand events to toggle the visibility of other items.
            MenuItemCompat.setOnActionExpandListener(menuSearch, new AlbumsMenuItemListener(this, menu, menuViewMode));
        }
    }

    private void updateMenuItems(Menu menu) {
        // Restore the view mode icon
        MenuItem menuViewMode = menu.findItem(R.id.action_view_mode);
        // In pick mode the view-mode option is hidden and disabled instead of having its icon
        // updated.
        if (isPickMode) {
            // view mode can't be changed in pick mode, so just hide the option
            menuViewMode.setVisible(false);
            menuViewMode.setEnabled(false);
        } else {
            if (menuViewMode != null) {
                // Each icon shows the layout that the next toggle will switch to, following the
                // cycle in toggleViewMode: list, then grid, then staggered grid.
                if (viewMode == ViewMode.LIST) {
                    menuViewMode.setIcon(R.drawable.ic_view_module_white_24dp);
                } else if (viewMode == ViewMode.GRID) {
                    menuViewMode.setIcon(R.drawable.ic_dashboard_white_24dp);
                } else if (viewMode == ViewMode.STAGGERED_GRID) {
                    menuViewMode.setIcon(R.drawable.ic_view_list_white_24dp);
                }
            }
        }

        // Restore the state of the search menu item
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        // The search view is only re-expanded when a non-empty term exists, for example after
        // recreation with a saved query text.
        if (searchMenu != null && !TextUtils.isEmpty(queryText)) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
            // The term is copied to a local variable before the search view expands, so the posted
            // runnable restores this value even if queryText changes in the meantime. Posting
            // delays the restore until after the view has processed its expansion.
            String query = queryText;
            if (MenuItemCompat.expandActionView(searchMenu)) {
                // post a runnable to restore the query in the search view
                searchView.post(new AlbumsSearchQueryRunnable(this, searchView, query));
            }
        }
    }

    //region ToolbarMenu support

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Both the toolbar and the options menu end up here. Returning false for unknown ids
        // leaves those items to other handlers, such as the search item's own action view.
        switch (id) {
            case R.id.action_sort:
                showSortDialog();
                break;
            case R.id.action_view_mode:
                toggleViewMode();
                break;
            default:
                // action not recognized
                return false;
        }
        // otherwise, return true: action has been recognized
        return true;
    }

    //endregion

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_albums, menu);
        initSearch(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateMenuItems(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Options menu selections reuse the toolbar switch, so both menus behave the same way.
        return onMenuItemClick(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every keystroke stores the term and starts a light refresh, with no placeholder and no
        // scrolling. Clearing the text removes the filter, because empty terms add no condition in
        // buildAlbumQuery.
        queryText = query;
        refreshAlbums();
        return true;
    }

    // Called when the user submits the query.
    // This could be due to a key press on the keyboard or due to pressing a submit button.
    // The listener can override the standard behavior by returning true
    // to indicate that it has handled the submit request. Otherwise return false to
    // let the SearchView handle the submission by launching any associated intent.
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView. Filtering has already happened as
        // the text changed.
        return false;
    }

    //endregion

    /**
     * Show the sort options dialog: by title, by category or by last modification.
     */
    private void showSortDialog() {
        // The preselected index is sortOrder.ordinal(), so the order of these three labels must
        // follow the declaration order of AlbumSortOrder.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_sort_white_24dp)
                .title("Sort By")
                .items(new String[]{"Title", "Category", "Last modification"})
                .itemsCallbackSingleChoice(sortOrder.ordinal(), new AlbumsSortDialogListener(this))
                .build()
                .show();
    }

    /**
     * A repeated choice of the current order is ignored, which avoids a needless reload. The
     * section provider is swapped before the refresh so that the new headers match the new
     * ordering.
     */
    void setSortOrder(AlbumSortOrder newOrder) {
        if (newOrder != sortOrder) {
            sortOrder = newOrder;
            // update section namer
            sectionAdapter.setTitleProvider(sortQueries.get(newOrder).getSectionProvider());
            refreshAlbums();
        }
    }

    // cycle list -> grid -> staggered grid -> list
    private void toggleViewMode() {
        // A mode outside these three leaves viewMode unchanged.
        if (viewMode == ViewMode.LIST) {
            setViewMode(ViewMode.GRID);
        } else if (viewMode == ViewMode.GRID) {
            setViewMode(ViewMode.STAGGERED_GRID);
        } else if (viewMode == ViewMode.STAGGERED_GRID) {
            setViewMode(ViewMode.LIST);
        }
    }

    //region View / View-side handling

    private void setViewMode(ViewMode newMode) {
        // The field is assigned first, because the decoration lookup, updateMenuItems and
        // createLayoutManager all read viewMode.
        viewMode = newMode;

        // set item decoration
        updateItemDecoration(getItemDecoration(newMode));

        // When this fragment's toolbar is the activity's toolbar, the options menu is invalidated,
        // which leads to onPrepareOptionsMenu and then updateMenuItems. Otherwise the fragment's
        // own toolbar menu is updated directly.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.getToolbar() == mToolbar) {
            activity.invalidateOptionsMenu();
        } else {
            updateMenuItems(mToolbar.getMenu());
        }

        // set layout manager
        mRecyclerView.setLayoutManager(createLayoutManager(viewMode, mRecyclerView.getWidth()));

        // notify section name adapter
        sectionAdapter.updateLayouts(
                viewMode == ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2,
                R.id.section_text);
        // A new layout manager is set on every change, and its column count comes from the
        // RecyclerView's current width.
        mRecyclerView.setAdapter(sectionAdapter);
    }

    private void updateItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Identity comparison makes a repeated decoration a no-op, so the same decoration is never
        // added twice. Passing null removes the current decoration without adding one.
        if (currentDecoration != decoration) {
            if (currentDecoration != null) {
                mRecyclerView.removeItemDecoration(currentDecoration);
            }
            currentDecoration = decoration;
            if (currentDecoration != null) {
                mRecyclerView.addItemDecoration(currentDecoration);
            }
        }
    }

    //endregion

    private RecyclerView.ItemDecoration getItemDecoration(ViewMode currentViewMode) {

        // GRID and STAGGERED_GRID share one instance, so switching between them leaves the
        // attached decoration in place. Any other enum value falls through to the exception.
        switch (currentViewMode) {
            case LIST:
                if (listDecoration == null) {
                    listDecoration = new SpacingItemDecoration(1);
                }
                return listDecoration;
            case GRID:
            case STAGGERED_GRID:
                if (gridDecoration == null) {
                    gridDecoration = new SpacingItemDecoration(1);
                }
                return gridDecoration;
        }

        throw new IllegalStateException();
    }

    /**
     * Whether albums can be selected, i.e. the fragment is not in pick mode.
     *
     * @return boolean
     */
    final boolean isSelectable() {
        // Albums can be selected whenever pick mode is off.
        return !isPickMode;
    }

    public ActionMode getActionMode() {
        // Returns whatever action mode the selection callback currently holds.
        return selectionCallback.actionMode;
    }

    /**
     * Create a layout manager for the specific view mode.
     *
     * @param currentViewMode the view mode
     * @param width           the recycler view's width, which is used for grid columns calculation.
     * @return the created layout manager
     */
    RecyclerView.LayoutManager createLayoutManager(ViewMode currentViewMode,
                                                           int width) {
        // Both grid layouts derive their column count from the given width through DisplayUtils. A
        // width of 0, as before layout, is passed through unchanged.
        RecyclerView.LayoutManager layoutManager;
        if (currentViewMode == ViewMode.LIST) {
            layoutManager = new LinearLayoutManager(
                    getContext(), LinearLayoutManager.VERTICAL, false);
        } else if (currentViewMode == ViewMode.STAGGERED_GRID) {
            int columns = DisplayUtils.getColumnCount(getContext(), width);
            layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(2);
        } else if (currentViewMode == ViewMode.GRID) {
            int columns = DisplayUtils.getColumnCount(getContext(), width);
            layoutManager = new GridLayoutManager(
                    getContext(), columns, GridLayoutManager.VERTICAL, false);
            // handle item spans for header items
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(
                    new AlbumsSpanSizeLookup(this, (GridLayoutManager) layoutManager));
        } else {
            throw new IllegalStateException();
        }
        return layoutManager;
    }

    // builds the section providers for each sort order
    private Map<AlbumSortOrder, AlbumSectionProviderHolder> buildSortMap(AlbumListAdapter baseAdapter) {
        // Maps each of the three sort orders to a holder with its own section namer. The date
        // namer shares dateHelper with onEventMainThread(AlbumList), which refreshes it.
        Map<AlbumSortOrder, AlbumSectionProviderHolder> queries = new HashMap<>();
        // sections by title
        queries.put(AlbumSortOrder.BY_TITLE, new AlbumSectionProviderHolder(new TitleSectionNamer(this)));
        // sections by category
        queries.put(AlbumSortOrder.BY_CATEGORY, new AlbumSectionProviderHolder(new CategorySectionNamer(this)));
        // sections by time modified
        queries.put(AlbumSortOrder.BY_UPDATED_TIME, new AlbumSectionProviderHolder(new DateSectionNamer(this, dateHelper)));
        return queries;
    }

    /**
     * Builds the album query for the given sort order and search term.
     *
     * @param order  the sort order
     * @param holder the section provider holder of the sort order
     * @param query  the search term. Or null.
     */
    final Query<Album> buildAlbumQuery(AlbumSortOrder order,
                                       AlbumSectionProviderHolder holder,
                                       String query) {
        // Each ordering filters out albums whose IS_DELETED flag is non-zero. A default branch
        // adds no condition and no ordering.
        QueryBuilder<Album> qb = albumDao.queryBuilder();

        switch (order) {
            case BY_TITLE:
                qb.where(AlbumDao.Properties.IS_DELETED.eq(0))
                        .orderAsc(AlbumDao.Properties.NAME);
                break;

            case BY_CATEGORY:
                // greenDAO's join is an inner join, so albums without a category are missing from
                // this result. buildDefaultQuery selects exactly those albums.
                qb.join(AlbumDao.Properties.CATEGORY_ID, AlbumCategory.class);

                // greenDAO aliases the base table as T and the first join as J1. The raw ORDER BY
                // therefore names columns through these aliases: the category name first, then the
                // album name, both in Android's locale-aware collation.
                String catColumn = "J1." + AlbumCategoryDao.Properties.NAME.columnName;
                String orderByClause = catColumn + " COLLATE LOCALIZED ASC"
                        + ", T." + AlbumDao.Properties.NAME.columnName + " COLLATE LOCALIZED ASC";

                qb.where(AlbumDao.Properties.IS_DELETED.eq(0))
                        .orderRaw(orderByClause);
                break;

            case BY_UPDATED_TIME:
                qb.where(AlbumDao.Properties.IS_DELETED.eq(0))
                        .orderDesc(AlbumDao.Properties.UPDATED_AT);
                break;
            default:
                break;
        }

        // search query criteria
        if (!TextUtils.isEmpty(query)) {
            // The OR group is combined with AND with the conditions above. For example, "sea"
            // gives IS_DELETED=0 AND (NAME LIKE '%sea%' OR DESCRIPTION LIKE '%sea%'), which SQLite
            // matches case-insensitively for ASCII, so "Seaside" is found.
            qb.whereOr(AlbumDao.Properties.NAME.like("%" + query + "%"),
                    AlbumDao.Properties.DESCRIPTION.like("%" + query + "%"));
        }
        return qb.build();
    }

    final Query<Album> buildDefaultQuery(String query) {
        // Selects non-deleted albums that have no category, ordered by name, and accepts the same
        // optional search filter as buildAlbumQuery.
        QueryBuilder<Album> qb = albumDao.queryBuilder();

        qb.where(AlbumDao.Properties.CATEGORY_ID.isNull(), AlbumDao.Properties.IS_DELETED.eq(0))
                .orderAsc(AlbumDao.Properties.NAME);
        // search query criteria
        if (!TextUtils.isEmpty(query)) {
            qb.whereOr(AlbumDao.Properties.NAME.like("%" + query + "%"),
                    AlbumDao.Properties.DESCRIPTION.like("%" + query + "%"));
        }
        return qb.build();
    }

    /**
     * For all albums, update their entry counters.
     */
    final void updateEntryCounts() {
        // The LEFT JOIN keeps albums that have no entries, and COUNT of the entry id counts only
        // matched rows, so such albums get 0. The deleted check for entries sits in the ON clause
        // so it cannot drop those albums. For example, an album with three entries, one of them
        // deleted, gets 2.
        String id_a = "a." + albumDao.getPkProperty().columnName;
        String album_id = AlbumEntryDao.Properties.albumId.columnName;
        String entry_id = "e." + AlbumEntryDao.Properties.id.columnName;
        String del_a = "a." + AlbumDao.Properties.IS_DELETED.columnName;
        String del_e = "e." + AlbumEntryDao.Properties.isDeleted.columnName;
        String sql = "SELECT " + id_a + ", COUNT(" + entry_id + ")"
                + " FROM albums a"
                + " LEFT JOIN album_entries e"
                + " ON " + album_id + "=" + id_a + " AND " + del_e + "<>?"
                + " WHERE " + del_a + "<>?"
                + " GROUP BY " + id_a;

        // Binds "1" to both placeholders, so albums whose Deleted flag is 1 are excluded and
        // entries whose Deleted flag is 1 are not counted.
        String[] arguments = new String[]{"1", "1"};
        Cursor cursor = null;
        try {
            // Both placeholders take the string "1", so the deleted flag is compared against 1.
            cursor = albumDao.getDatabase().rawQuery(sql, arguments);
            while (cursor.moveToNext()) {
                long albumId = cursor.getLong(0);
                int counter = cursor.getInt(1);
                // update the album's entry count field
                Album album = albumDao.load(albumId);
                // The count is assigned through setCounter on the Album that load returns for that
                // id.
                album.setCounter(counter);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when load or setCounter
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void loadAlbums() {
        // A resume load shows the placeholder and scrolls to the offset. reloadAlbums only shows
        // the placeholder, and refreshAlbums does neither, which keeps search typing and sort
        // changes quiet.
        startLoad(true, true);
    }

    public void reloadAlbums() {
        startLoad(true, false);
    }

    private void refreshAlbums() {
        startLoad(false, false);
    }

    // Start loading albums
    private void startLoad(boolean showPlaceholder, boolean scrollToOffset) {
        // Each call starts a fresh task. Tasks already running are not cancelled here.
        LoadAlbumsTask task = new LoadAlbumsTask(this, showPlaceholder, scrollToOffset);
        task.execute();
    }

    void setLoadingVisible(boolean visible) {
        if (progressVisible != visible) {
            progressVisible = visible;
            // GONE removes the bar from layout instead of just hiding it.
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //region Subscribers / Event handling

    void dispatchAlbumSelected(Album album, AlbumViewHolder holder) {
        // Guards against calls made before onAttach has set the listener.
        if (activityListener != null) {
            activityListener.onAlbumClicked(album, holder);
        }
    }

    /**
     * Handle album list result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumList result) {
        List<Album> albums = result.getItems();
        // A null item list is treated as empty, so the adapter and the albums field never receive
        // null.
        if (albums == null) {
            albums = new ArrayList<>();
        }

        // Drop the internal date buckets
        dateHelper.refresh();
        // Replace all the albums for this adapter
        sectionAdapter.setItems(albums, !result.isSelectable());
        this.albums = albums;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyAction action) {
    }

    /**
     * Handle album pair event, which carries the old and the new state of an album.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumPair pair) {
        // The pair carries the new album first and the old album second.
        Album oldAlbum = pair.getSecond();
        Album newAlbum = pair.getFirst();

        // test whether order might be affected. In this case reload albums.
        boolean reload = false;
        // A reload is needed only when the change can move the album: a new category under
        // BY_CATEGORY, a new title under BY_TITLE, or any update under BY_UPDATED_TIME. For
        // example, renaming an album while sorted by category only rebinds its row.
        if ((AlbumSortOrder.BY_CATEGORY.equals(sortOrder) &&
                newAlbum.getCategoryId() != oldAlbum.getCategoryId())
                || (AlbumSortOrder.BY_TITLE.equals(sortOrder) &&
                !TextUtils.equals(newAlbum.getTitle(), oldAlbum.getTitle())) ||
                AlbumSortOrder.BY_UPDATED_TIME.equals(sortOrder)) {
            reload = true;
        }

        if (reload) {
            reloadAlbums();
        } else {
            // obtain current position in the simple album adapter
            int pos = albumAdapter.findPositionById(newAlbum.getId().longValue());
            if (pos != -1) {
                albumAdapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * Handle delete albums action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteAlbumsAction action) {
        int numAlbums = action.getAlbums().size();
        // An empty action does nothing and shows no snackbar.
        if (numAlbums >= 1) {
            // collect all positions in the adapter for processing
            List<Integer> positions = new ArrayList<>(numAlbums);
            // Albums that are not in the adapter are skipped, so the positions list can be shorter
            // than the action's album count, or even empty.
            for (Album album : action.getAlbums()) {
                long albumId = album.getId();
                int pos = albumAdapter.findPositionById(albumId);
                if (pos != -1) {
                    positions.add(pos);
                }
            }
            // remove the items from the adapter
            sectionAdapter.removeItems(positions);

            // The same positions list goes to the undo listener, so undo can put the rows back
            // where they were removed.
            if (action.hasLabel()) {
                // show undo snackbar
                showUndoSnackbar(action, positions);
            } else {
                action.showDeletedSnackbar(mCoordinatorLayout).show();
            }
        }
    }

    private void showUndoSnackbar(final DeleteAlbumsAction action, final List<Integer> positions) {
        // The activity is switched inactive while the undo snackbar is up. The snackbar callback
        // receives the action as well.
        viewCallbacks.setActive(false);

        action.showDeletedSnackbar(mCoordinatorLayout)
                .setAction("Undo", new AlbumsUndoClickListener(this, action, positions))
                .setCallback(new AlbumsSnackbarCallback(this, action))
                .show();
    }
    //endregion

    //region Fragment state listeners

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    protected void notifyListenerOpened() {
        // Each notify method does nothing until setListener has been called with a non-null
        // listener.
        if (listener != null) {
            listener.onFragmentAdded(this);
        }
    }

    protected void notifyListenerClosed() {
        if (listener != null) {
            listener.onFragmentRemoved(this);
        }
    }

    protected void notifyListenerSelected() {
        if (listener != null) {
            listener.onFragmentShown(this);
        }
    }

    protected void notifyListenerReset() {
        if (listener != null) {
            listener.onFragmentHidden(this);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        // When the superclass provides no animation, the nextAnim resource is loaded directly. A
        // nextAnim of 0 means there is no animation, and null is returned.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (anim != null) {
            // enter and exit bits of the transition
            final boolean isShowing = (transit & 0x1000) != 0;
            final boolean isClosing = (transit & 0x2000) != 0;
            if (isShowing || isClosing) {
                // only for opening or closing fragments we supply the listener
                anim.setAnimationListener(new AlbumsAnimationListener(this, isShowing, isClosing));
                // The listener stays on the inner animation. Wrapping it in an AnimationSet with
                // fill enabled means the set's own fill settings govern the end state.
                AnimationSet anims = new AnimationSet(getActivity(), null);
                anims.setFillEnabled(true);
                anims.addAnimation(anim);
                anim = anims;
            }
        }
        return anim;
    }

    //endregion

    static Drawable createCheckableBackground(Context context, Drawable base, Drawable selected) {
        // StateListDrawable uses the first state that matches, so the activated state must come
        // before the wildcard. If the order were reversed, the base drawable would always be
        // shown.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_activated}, selected);
        states.addState(StateSet.WILD_CARD, base);
        return states;
    }
}
