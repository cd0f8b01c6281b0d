/*
 * Shows the notes of one album as a list, grid or staggered grid under a collapsing header with
 * the album's cover, and lets the user search, sort, select and delete them. The album id travels
 * in the fragment arguments; onActivityCreated builds the adapter chain and opens the album,
 * refresh and reload each start a LoadAlbumEntriesTask, and the list contents are replaced when a
 * NoteList event arrives. Events reach the fragment only between onResume and onPause, while it is
 * registered with EventBus. View mode, sort order, search text and selection are saved in
 * onSaveInstanceState and read back in onCreate and onActivityCreated.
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
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.AlbumEntriesActivity;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.actions.AlbumPair;
import com.solrivio.geoworld.actions.DeleteNotesAction;
import com.solrivio.geoworld.actions.LocationsWithAlbumAction;
import com.solrivio.geoworld.actions.NoteList;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.dao.NoteCategoryDao;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.ui.ToggleListener;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.ui.widget.ForegroundImageView;
import com.solrivio.geoworld.ui.widget.PlaceholderRecyclerView;
import com.solrivio.geoworld.ui.widget.PlaceholderSwitcher;
import com.solrivio.geoworld.ui.widget.RoundedCornersTransformation;
import com.solrivio.geoworld.ui.widget.SpacingItemDecoration;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.solrivio.geoworld.util.FadeOnScrollListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.net.Uri;
import android.widget.ImageView;
import com.solrivio.geoworld.model.NoteTag;
import com.dpizarro.autolabel.library.AutoLabelUI;

public class AlbumEntriesFragment extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener, android.support.v7.widget.Toolbar.OnMenuItemClickListener {

    public static final String TAG = AlbumEntriesFragment.class.getSimpleName();
    static final String simpleName = AlbumEntriesFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView, so these are null until the view has been
     * created.
     */
    @Bind(R.id.appbar) AppBarLayout mAppBarLayout;
    @Bind(R.id.progressbar) MaterialProgressBar mProgressBar;
    @Bind(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.cover) ForegroundImageView mCoverImageView;
    @Bind(R.id.icon_placeholder) IconTextView mPlaceholderIcon;
    @Bind(R.id.placeholder_switcher) PlaceholderSwitcher mPlaceholderSwitcher;
    @Bind(R.id.recyclerview) PlaceholderRecyclerView mRecyclerView;

    @Bind(R.id.btn_album_properties) View mBtnAlbumProperties;

    /**
     * Set by openAlbum; the header, shortcut, rename, delete and properties actions all
     * dereference it, so it must be loaded before any of them runs.
     */
    Album album;
    ToggleListener contentController;
    private boolean loading;
    AlbumEntriesCallbacks callbacks;
    AlbumEntryListAdapter adapter;
    AlbumEntriesAdapter sectionAdapter;

    boolean reloadPending;
    String queryText;

    /**
     * Notes whose cached tags are reset when request code 1 comes back in onActivityResult.
     */
    List<Long> pendingNoteIds;

    /**
     * The DAOs are fetched from the application's session while the fragment is constructed, so
     * that session has to exist before any instance is created.
     */
    AlbumEntryDao albumEntryDao = GeoWorldApp.getDaoSession().getAlbumEntryDao();
    AlbumDao albumDao = GeoWorldApp.getDaoSession().getAlbumDao();
    private NoteDao noteDao = GeoWorldApp.getDaoSession().getNoteDao();

    /**
     * The list delivered by the most recent NoteList event; starts empty.
     */
    List<AlbumEntry> entries = new ArrayList<>();
    /**
     * One selector is shared by every row ViewHolder and by the action mode callback, so a
     * selection made in a row is what the action mode sees.
     */
    com.bignerdranch.android.multiselector.MultiSelector selector = new com.bignerdranch.android.multiselector.MultiSelector();
    AlbumEntriesActionModeCallback actionModeCallback = new AlbumEntriesActionModeCallback(this, selector);

    /**
     * Defaults used unless onCreate finds saved state.
     */
    ViewMode viewMode = ViewMode.LIST;
    SortOrder sortOrder = SortOrder.BY_CATEGORY;

    /**
     * Maps each sort order to its section-title holder; onActivityCreated fills it through
     * createSorters.
     */
    private Map<SortOrder, AlbumEntriesAdapterHolder> sorters = new HashMap<>();

    /**
     * Shared with the date title provider and refreshed on every NoteList event, so relative-time
     * sections are computed against the moment the list arrived.
     */
    RelativeTimeClassifier listState = new RelativeTimeClassifier();

    /**
     * The decoration currently attached to the RecyclerView; setDecoration swaps it, and the list
     * and grid ones below are created lazily by decorationFor and then reused.
     */
    private android.support.v7.widget.RecyclerView.ItemDecoration activeDecoration;
    private android.support.v7.widget.RecyclerView.ItemDecoration listDecoration;
    private android.support.v7.widget.RecyclerView.ItemDecoration gridDecoration;

    /**
     * An empty bundle guarantees getArguments() is never null, so openAlbum can store the album id
     * even when the fragment was not made through newInstance.
     */
    public AlbumEntriesFragment() {
        setArguments(new Bundle());
    }

    /**
     * Replaces the constructor's empty bundle with one holding the album id that onActivityCreated
     * later reads.
     */
    public static AlbumEntriesFragment newInstance(long albumId) {
        AlbumEntriesFragment fragment = new AlbumEntriesFragment();
        Bundle args = new Bundle();
        args.putLong("albumId", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interface checks run before the casts below, so a host activity lacking either one
        // fails here with a clear message instead of later at first use.
        if (!(activity instanceof AlbumEntriesCallbacks)) {
            throw new ClassCastException("activity must implements Callbacks");
        }
        if (!(activity instanceof ToggleListener)) {
            throw new ClassCastException("activity must implement " + ToggleListener.class.getSimpleName());
        }
        this.callbacks = (AlbumEntriesCallbacks) activity;
        this.contentController = (ToggleListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            viewMode = (ViewMode) savedInstanceState.get("state_view_mode");
            sortOrder = (SortOrder) savedInstanceState.getSerializable("state_sort_order");
            this.queryText = savedInstanceState.getString("state_query_text");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause limit event delivery to the resumed
        // state.
        EventBus.getDefault().register(this);

        // Reloads on every resume so changes made in other screens show up; refresh also passes
        // true for the transition postponement.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_album_entries, container, false);

        // Binding must come first, because every listener set below is attached to a bound field.
        ButterKnife.bind(this, view);

        mAppBarLayout.setOnClickListener(new ExpandAppBarClickListener(this));

        if (mBtnAlbumProperties != null) {
            mAppBarLayout.addOnOffsetChangedListener(new FadeOnScrollListener(mBtnAlbumProperties, .2f, 200L));
        }

        // The menu is inflated before setupSearch, which looks up the search item in this same
        // menu.
        mToolbar.inflateMenu(R.menu.fragment_album_entries);

        setupSearch(mToolbar.getMenu());
        mToolbar.setOnMenuItemClickListener(this);
        mToolbar.setOnClickListener(new AppBarExpandListener(this));

        mBtnAlbumProperties.setOnClickListener(new ActionClickListener(this));

        bindEmptyViews(view);

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void bindEmptyViews(View view) {

        IconTextView emptyImage = (IconTextView) view.findViewById(R.id.empty_image);
        // Iconify's braces syntax renders the named icon font glyph.
        emptyImage.setText("{md-description}");
        TextView emptyContent = (TextView) view.findViewById(R.id.empty_text);
        emptyContent.setText(R.string.no_notes);
        TextView emptyMessage = (TextView) view.findViewById(R.id.empty_msg);
        emptyMessage.setText(R.string.empty_view_text);

        TextView emptySearchTitle = (TextView) view.findViewById(R.id.empty_search_text);
        emptySearchTitle.setText(R.string.no_matching_notes);
        TextView emptySearchMsg = (TextView) view.findViewById(R.id.empty_search_msg);
        emptySearchMsg.setText(R.string.try_another_search);

        TextView loadingTitle = (TextView) view.findViewById(R.id.loading_text);
        loadingTitle.setText(R.string.loading_notes);
        TextView loadingMsg = (TextView) view.findViewById(R.id.loading_msg);
        loadingMsg.setText(R.string.please_wait);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set layout manager based on ViewMode
        mRecyclerView.setLayoutManager(createLayoutManager(viewMode, mRecyclerView.getWidth()));

        // Fixed size is off because the item count and layout change with each load and view mode.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setOnEmptyListener(new AlbumEntriesPlaceholderStateListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adapter chain: AlbumEntryListAdapter holds the items, AlbumEntriesAdapter adds section
        // headers for the current sort, and two animation wrappers sit on top.
        super.onActivityCreated(savedInstanceState);

        // The base adapter starts empty and gets real items only when a NoteList event arrives;
        // stable ids let the RecyclerView keep track of rows across updates.
        adapter = new AlbumEntryListAdapter(this, getActivity(), new ArrayList<AlbumEntry>());
        adapter.setHasStableIds(true);

        // The sorters must exist before the section adapter, which takes the holder for the
        // current sort order at construction.
        sorters = createSorters(adapter);

        // The section header layout follows the view mode, with one layout for the list and
        // another shared by both grid modes.
        sectionAdapter = new AlbumEntriesAdapter(this, getActivity(),
                viewMode == ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2,
                R.id.section_text,
                adapter, sorters.get(sortOrder));

        // wrap in animation adapters
        jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter headerAdapter = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(sectionAdapter);
        headerAdapter.setInterpolator(new AccelerateDecelerateInterpolator());

        jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter animatorAdapter = new jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter(headerAdapter);
        animatorAdapter.setInterpolator(new AccelerateDecelerateInterpolator());

        // Only the outermost wrapper is given to the RecyclerView; the wrappers pass calls through
        // to the section adapter.
        mRecyclerView.setAdapter(animatorAdapter);

        setDecoration(decorationFor(viewMode));

        if (this.selector != null) {
            // Selection states come from the nested bundle that onSaveInstanceState stores under
            // the same key.
            if (savedInstanceState != null && savedInstanceState.getBundle("state_selection") != null) {
                this.selector.restoreSelectionStates(savedInstanceState.getBundle("state_selection"));
            }

            // If the restored selector is still in selection mode, the action mode is started
            // again; the callback is told not to clear on prepare so the restored rows keep their
            // selection.
            if (this.selector.isSelectable() && this.actionModeCallback != null) {
                this.actionModeCallback.setClearOnPrepare(false);
                ((AppCompatActivity) getActivity()).startSupportActionMode(
                        this.actionModeCallback);
            }
        }

        // A stored id of -1, or none at all, means no album is opened here.
        long albumId = getArguments().getLong("albumId", -1);
        if (albumId != -1) {
            openAlbum(albumId);
        }

    }

    @SuppressLint("SetTextI18n")
    private void loadHeader(boolean postponeTransition) {
        // Expanding first makes the cover and title visible each time the header is loaded.
        mAppBarLayout.setExpanded(true);

        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(album.getName());
            mCollapsingToolbarLayout.setTitleEnabled(true);
        }

        String imageUrl = album.getPath();
        if (imageUrl != null) {
            if (postponeTransition) { // wait for picture to be loaded until starting activity transition
                getActivity().supportPostponeEnterTransition();
            }
            // Picasso's fit() waits until the view has been measured and centerCrop fills it; the
            // callback receives the same postpone flag that caused the transition to be postponed.
            Picasso.with(getActivity())
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .into(mCoverImageView, new CoverImageCallback(this, postponeTransition));
        } else {
            // no image
            mCoverImageView.setImageResource(R.color.album_header);

            // show placeholder icon
            mPlaceholderIcon.setText("{md-image}");
            mPlaceholderIcon.setVisibility(View.VISIBLE);
            // Starts the icon fully transparent and fades it in over 300 ms.
            mPlaceholderIcon.setAlpha(0.0f);
            mPlaceholderIcon.animate().alpha(1.0f).setDuration(300).start();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);

        // The selection goes into a nested bundle that onActivityCreated reads back.
        outstate.putBundle("state_selection", this.selector.saveSelectionStates());
        outstate.putSerializable("state_view_mode", viewMode);
        outstate.putSerializable("state_sort_order", sortOrder);
        outstate.putString("state_query_text", queryText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 returns after notes in pendingNoteIds may have had their tags changed.
        if (requestCode == 1) {

            if (pendingNoteIds != null && !pendingNoteIds.isEmpty()) {

                // reload tags
                for (Long noteID : pendingNoteIds) {
                    Note note = noteDao.load(noteID);
                    // Resetting drops the cached tag list so the next read fetches it again from
                    // the database.
                    note.resetTags();
                }

                // Redraws all rows so the refreshed tags appear.
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2) {
            // Request 2 carries an album picked for the selected entries; a missing extra or the
            // default -1 does nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("pickedAlbumId")) {
                    final long pickedAlbumId = data.getLongExtra("pickedAlbumId", -1);
                    if (pickedAlbumId != -1) {
                        List<Integer> selectedEntriesIndices = selector.getSelectedPositions();

                        // convert to adapter indices
                        List<Integer> positions = sectionAdapter.toWrappedPositions(selectedEntriesIndices);

                        // The task gets the wrapped adapter positions together with the target
                        // album id.
                        new AddEntryNotesToAlbumTask(this, positions, pickedAlbumId).execute();
                    }
                }
            }
            // The action mode is finished whenever request 2 returns, whether or not an album was
            // picked.
            if (actionModeCallback.actionMode != null) {
                actionModeCallback.actionMode.finish();
            }
        }
    }

    public void collapseAppBar() {
        mAppBarLayout.setExpanded(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public FloatingActionButton getFab() {
        // Looks the button up in the fragment's view on each call, so it works only after the view
        // has been created.
        return (FloatingActionButton) getView().findViewById(R.id.fab);
    }

    // --- menu ---

    private void setupSearch(Menu menu) {
        // A menu without a search item simply gets no search handling; the expand listener
        // receives the whole menu.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(
                    searchItem);
            searchView.setOnQueryTextListener(this);
            android.support.v4.view.MenuItemCompat.setOnActionExpandListener(searchItem,
                    new MenuActionListener(this, menu));
        }
    }

    /**
     * The view-mode icon shows the mode the next tap switches to: the list shows the module icon,
     * the grid shows the dashboard icon, and the staggered grid shows the list icon.
     */
    private void updateMenu(Menu menu) {
        MenuItem viewModeItem = menu.findItem(R.id.action_view_mode);
        if (viewModeItem != null) {
            if (viewMode == ViewMode.LIST) {
                viewModeItem.setIcon(R.drawable.ic_view_module_white_24dp);
            } else if (viewMode == ViewMode.GRID) {
                viewModeItem.setIcon(R.drawable.ic_dashboard_white_24dp);
            } else if (viewMode == ViewMode.STAGGERED_GRID) {
                viewModeItem.setIcon(R.drawable.ic_view_list_white_24dp);
            }
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // A non-empty saved query reopens the search field; the query is posted so it is applied
        // after the expansion has taken effect.
        if (searchItem != null && !TextUtils.isEmpty(queryText)) {

            final SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(searchItem);

            final String query = queryText;
            if (android.support.v4.view.MenuItemCompat.expandActionView(searchItem)) {
                searchView.post(new SearchQueryRunnable(this, searchView, query));
            }
        }
    }

    private void refreshMenu() {
        // When the activity's toolbar is this fragment's toolbar, invalidating the options menu
        // leads through onPrepareOptionsMenu to updateMenu; otherwise the fragment's own toolbar
        // menu is updated directly.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        Toolbar toolbar = baseActivity.setupToolbar();
        if (toolbar == mToolbar) {
            baseActivity.invalidateOptionsMenu();
        } else if (mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            if (menu != null) {
                updateMenu(menu);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every id handled here, including view options, which needs no action of
        // its own; other ids return false so they can be handled elsewhere.
        switch (item.getItemId()) {
            case R.id.action_edit_properties:
                editProperties();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
            case R.id.action_rename:
                renameAlbum();
                break;
            case R.id.action_delete:
                confirmDelete();
                break;
            case R.id.action_view_mode:
                toggleViewMode();
                break;
            case R.id.action_add_shortcut:
                addShortcut();
                break;
            case R.id.action_view_options:
                break; // do nothing
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The same menu resource is used for the toolbar and for the activity options menu, so
        // search is wired up in both.
        inflater.inflate(R.menu.fragment_album_entries, menu);
        setupSearch(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Options menu selections go through the same switch as toolbar clicks.
        return onMenuItemClick(item);
    }

    private void addShortcut() {
        // create intent
        Context context = getActivity().getApplicationContext();
        // The launcher intent reopens this album's activity in a new task, clearing anything above
        // it, and carries the album id.
        Intent targetIntent = new Intent(context, AlbumEntriesActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.putExtra("albumId", album.getId());

        // prepare shortcut intent (to be sent to launcher)
        final Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, album.getName());

        // try loading image first
        if (album.getPath() != null) {
            // With a cover path, the image is loaded at 128 by 128 px with slightly rounded
            // corners and handed to ShortcutTarget, which gets the prepared intent and the
            // context.
            Picasso.with(getActivity())
                    .load(album.getPath())
                    .resize(128, 128)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(getActivity(), 2.0f), 0))
                    .into(new ShortcutTarget(this, shortcutIntent, context));
        } else {
            // Without a cover, the app icon resource is used and the install broadcast is sent
            // right away.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, R.mipmap.ic_geocoord);
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

            context.sendBroadcast(shortcutIntent);

            Snackbar.make(getView(), "Shortcut has been added to Home Screen.", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each keystroke stores the text, which onSaveInstanceState preserves, and runs a full
        // reload filtered by it.
        this.queryText = query;
        reload();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView's default behavior; filtering
        // already happens on each change.
        return false;
    }

    // --- actions ---

    private void showSortDialog() {

        // The row preselected in the dialog is the sort order's ordinal, so these four labels have
        // to stay in the same order as SortOrder's constants.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_sort_white_24dp)
                .title("Sort By")
                .items(new String[]{
                        "Title",
                        "Category",
                        "Group",
                        "Last modification"
                })
                .itemsCallbackSingleChoice(this.sortOrder.ordinal(), new AlbumSortListener(this))
                .build()
                .show();
    }

    void setSortOrder(SortOrder sortOrder) {
        // Choosing the current order again changes nothing; otherwise the section titles switch
        // first and the reload then fetches rows in the new SQL order.
        if (sortOrder != this.sortOrder) {
            this.sortOrder = sortOrder;
            sectionAdapter.setTitleProvider(sorters.get(sortOrder).getAdapter());
            reload();
        }
    }

    private void toggleViewMode() {
        // Cycles LIST to GRID to STAGGERED_GRID and back to LIST.
        if (viewMode == ViewMode.LIST) {
            setViewMode(ViewMode.GRID);
        } else if (viewMode == ViewMode.GRID) {
            setViewMode(ViewMode.STAGGERED_GRID);
        } else if (viewMode == ViewMode.STAGGERED_GRID) {
            setViewMode(ViewMode.LIST);
        }
    }

    private void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;

        // Decoration, menu icon, layout manager and section layouts all follow the new mode.
        setDecoration(decorationFor(this.viewMode));

        refreshMenu();

        mRecyclerView.setLayoutManager(createLayoutManager(this.viewMode, mRecyclerView.getWidth()));

        int res = viewMode == ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2;
        sectionAdapter.updateLayouts(res, R.id.section_text);

        // Setting the adapter again makes the RecyclerView create fresh view holders with the
        // updated layouts.
        mRecyclerView.setAdapter(sectionAdapter);
    }

    private void setDecoration(android.support.v7.widget.RecyclerView.ItemDecoration d) {

        // The comparison is by identity, and GRID and STAGGERED_GRID share one cached decoration,
        // so switching between those two leaves the decoration in place.
        if (this.activeDecoration != d) {
            if (this.activeDecoration != null) {
                mRecyclerView.removeItemDecoration(this.activeDecoration);
            }

            this.activeDecoration = d;

            if (this.activeDecoration != null) {
                mRecyclerView.addItemDecoration(this.activeDecoration);
            }
        }
    }

    private android.support.v7.widget.RecyclerView.ItemDecoration decorationFor(ViewMode viewMode) {
        android.support.v7.widget.RecyclerView.ItemDecoration decoration;
        switch (viewMode) {
            case LIST:
                if (this.listDecoration == null) {
                    // The list decoration uses a spacing of 1, while the grid one uses 4 dp
                    // converted to pixels for the current display.
                    this.listDecoration = new SpacingItemDecoration(1);
                }
                decoration = this.listDecoration;
                break;
            case GRID:
            case STAGGERED_GRID:
                if (this.gridDecoration == null) {
                    this.gridDecoration = new SpacingItemDecoration(DisplayUtils.dpToPx(getActivity(), 4.0f));
                }
                decoration = this.gridDecoration;
                break;
            default:
                // Reached only by a ViewMode other than the three handled above.
                throw new IllegalStateException();
        }
        return decoration;
    }

    public android.support.v7.view.ActionMode getActionMode() {
        // Null whenever no action mode is running.
        return this.actionModeCallback.actionMode;
    }

    // ------ VIEW ------

    private RecyclerView.LayoutManager createLayoutManager(ViewMode viewMode, int width) {

        RecyclerView.LayoutManager layoutManager;

        if (viewMode == ViewMode.LIST) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else if (viewMode == ViewMode.STAGGERED_GRID) {
            // The column count comes from the display and the given width.
            int columns = DisplayUtils.getColumnCount(getContext(), width);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            // This gap strategy lets the staggered grid move items between spans to fill gaps.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            layoutManager = staggeredGridLayoutManager;
        } else if (viewMode == ViewMode.GRID) {
            int columns = DisplayUtils.getColumnCount(getContext(), width);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns, GridLayoutManager.VERTICAL, false);
            // The span lookup receives both the fragment and the grid manager, so it can give rows
            // such as section headers a different span.
            gridLayoutManager.setSpanSizeLookup(new AlbumEntriesSpanSizeLookup(this, gridLayoutManager));
            layoutManager = gridLayoutManager;
        } else {
            throw new IllegalStateException();
        }
        return layoutManager;
    }

    private Map<SortOrder, AlbumEntriesAdapterHolder> createSorters(AlbumEntryListAdapter adapter) {
        // Builds one holder per sort order, four in all, each wrapping the title provider that
        // names the sections for that order.
        Map<SortOrder, AlbumEntriesAdapterHolder> map = new HashMap<>();

        map.put(SortOrder.BY_TITLE,
                new AlbumEntriesAdapterHolder(new AlbumEntriesTitleProvider(this)));

        map.put(SortOrder.BY_CATEGORY,
                new AlbumEntriesAdapterHolder(new CategoryNameProvider(this)));

        map.put(SortOrder.BY_GROUP,
                new AlbumEntriesAdapterHolder(new GroupNameProvider(this)));

        map.put(SortOrder.BY_UPDATED_TIME,
                new AlbumEntriesAdapterHolder(new AlbumEntriesDateTitleProvider(this, listState)));
        return map;
    }

    // ------ LOADER ------

    final List<AlbumEntry> queryEntries(long albumId, SortOrder sortOrder, String query) {
        // Builds one SQL query over album entries joined with their album, note and note category,
        // runs it with positional arguments and deep-loads the rows. Passing -1 as albumId drops
        // the album filter, and an empty query drops the text filter.
        List<AlbumEntry> rows;

        List<String> selectionArgs = new ArrayList<>();

        StringBuilder builder = new StringBuilder("SELECT ");

        // The selected columns are the entry's under T, then the album's under A, then the note's
        // under N.
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(builder, "T", albumEntryDao.getAllColumns());
        builder.append(',');
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(builder, "A", albumDao.getAllColumns());
        builder.append(',');
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(builder, "N", noteDao.getAllColumns());

        builder.append(" FROM album_entries T");

        // joins needed for filtering and ordering
        builder.append(" LEFT JOIN albums" +
                " A ON T.\"" + AlbumEntryDao.Properties.albumId.columnName + "\"=A.\"" + AlbumDao.Properties.ID.columnName + '\"');

        builder.append(" LEFT JOIN notes" +
                " N ON T.\"" + AlbumEntryDao.Properties.noteId.columnName + "\"=N.\"" + NoteDao.Properties.id.columnName + '\"');

        // The category table is joined only for the category sort, so none of its columns are
        // selected.
        builder.append(" LEFT JOIN note_categories" +
                " NC ON N.\"" + NoteDao.Properties.categoryId.columnName + "\"=NC.\"" + NoteCategoryDao.Properties.id.columnName + '\"');

        builder.append(" WHERE");
        // With albumId 5 the clause begins "T.albumId=? AND" with "5" as the first argument; with
        // -1 it begins directly with the deleted-flag test.
        if (albumId != -1) {
            builder.append(" T.\"").append(AlbumEntryDao.Properties.albumId.columnName).append("\"=?");
            selectionArgs.add(String.valueOf(albumId));

            builder.append(" AND");
        }

        // no archived entries
        builder.append(" T.\"").append(AlbumEntryDao.Properties.isDeleted.columnName).append("\"<>?");
        // Arguments are appended in the same order as the placeholders: album id if present, three
        // deleted flags, then the search pattern twice.
        selectionArgs.add(String.valueOf(1));

        // not archived albums
        builder.append(" AND A.\"").append(AlbumDao.Properties.IS_DELETED.columnName).append("\"<>?");
        selectionArgs.add(String.valueOf(1));

        // not archived notes
        builder.append(" AND N.\"").append(NoteDao.Properties.isDeleted.columnName).append("\"<>?");
        selectionArgs.add(String.valueOf(1));

        if (!TextUtils.isEmpty(query)) {
            builder.append(" AND");
            builder.append(" (N.\"").append(NoteDao.Properties.title.columnName).append("\" LIKE ?")
                    .append(" OR N.\"").append(NoteDao.Properties.description.columnName).append("\" LIKE ?)");
            // The query is wrapped in % on both sides, so "park" becomes "%park%" and matches
            // anywhere in the title or description.
            String queryString = '%' + query + '%';
            selectionArgs.add(queryString);
            selectionArgs.add(queryString);
        }

        builder.append(" ORDER BY");
        switch (sortOrder) {
            case BY_TITLE:
                builder.append(" N.\"").append(NoteDao.Properties.title.columnName).append("\" COLLATE LOCALIZED ASC");
                break;
            case BY_CATEGORY:
                // Category sorting orders by category name and then by note title within each
                // category.
                builder.append(" NC.\"").append(NoteCategoryDao.Properties.name.columnName).append("\" COLLATE LOCALIZED ASC,");
                builder.append(" N.\"").append(NoteDao.Properties.title.columnName).append("\" COLLATE LOCALIZED ASC");
                break;
            case BY_GROUP:
                builder.append(" T.\"").append(AlbumEntryDao.Properties.group.columnName).append("\" COLLATE LOCALIZED ASC");
                break;
            case BY_UPDATED_TIME:
                // Last modification sorts newest first.
                builder.append(" N.\"").append(NoteDao.Properties.updatedAt.columnName).append("\" DESC");
                break;
        }

        String sql = builder.toString();

        org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();
        Cursor cursor = null;
        try {
            // The user text goes in only as a bound argument, never into the SQL string.
            cursor = db.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));

            rows = albumEntryDao.loadAllDeepFromCursor(cursor);

            // preload note category
            for (AlbumEntry row : rows) {
                // Touching each note's category loads it here, along with the rows, instead of on
                // first access later.
                row.getNote().getCategory();
            }

        } finally {
            // The cursor is closed in finally, so it is released even when the query or loading
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public void openAlbum(long albumId) {

        // The id is also written into the arguments so a recreated fragment reopens the same album
        // in onActivityCreated.
        this.album = albumDao.load(albumId);
        getArguments().putLong("albumId", albumId);

        // Passing true postpones the enter transition until the cover has been handled when a
        // cover path exists.
        loadHeader(true);

        // An archived album still shows its header, but the floating button is hidden and a
        // snackbar with its own callback is shown.
        if (this.album.isArchived()) {
            contentController.setFabVisible(false);

            Snackbar.make(getView(), "This album has been deleted already!", Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok, new NoOpClickListener(this))
                    .setCallback(new SnackbarFinishCallback(this))
                    .show();
        }
    }

    // ------
    // public methods
    // ------

    public void refresh() {

        boolean triggeredFromSelection = false;

        // Refresh postpones the transition while reload does not; neither is triggered from a
        // selection.
        loadEntries(true, triggeredFromSelection);
    }

    private void reload() {
        boolean triggeredFromSelection = false;

        this.loadEntries(false, triggeredFromSelection);
    }

    private void loadEntries(boolean postponeTransition, boolean triggeredFromSelection) {
        // Each call starts a new task, and its results reach the list through NoteList events.
        new LoadAlbumEntriesTask(this, postponeTransition, triggeredFromSelection).execute();
    }

    void setLoading(boolean loading) {
        // The progress bar changes only when the value actually changes.
        if (this.loading != loading) {
            this.loading = loading;
            mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    protected void showUndo(final DeleteNotesAction action, final List<Integer> inverseSelection) {

        // The content controller is deactivated while the undo snackbar is shown; the snackbar
        // callback receives the action.
        contentController.setActive(false);

        // Undo receives the action and the removed positions.
        action.showDeletedSnackbar(getView())
                .setAction("Undo", new StartTaskClickListener(this, action, inverseSelection))
                .setCallback(new AlbumSnackbarCallback(this, action))
                .show();
    }

    public void refreshAlbum() {
        // Reports the current album through notifyAlbumChanged, which calls the activity's
        // onAlbumDelete callback.
        notifyAlbumChanged(album);
    }

    public void notifyAlbumChanged(Album album) {
        callbacks.onAlbumDelete(album);
    }

    // ------
    // Click handlers
    // ------

    final void editProperties() {
        // callback to activity
        callbacks.onAlbumOpened(album);
    }

    private void renameAlbum() {
        callbacks.onAlbumEdit(album);
    }

    /**
     * autoDismiss is off, so pressing a button does not close the dialog by itself; the positive
     * and negative listeners decide when it goes, and empty input is not allowed.
     */
    private void confirmDelete() {
        // Input handling and the delete itself live in AlbumEntriesInputListener and
        // DeleteAlbumConfirmCallback.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_warning_white_24dp)
                .title("Warning")
                .titleColorRes(R.color.warning_btn_text)
                .content("Do you really want to delete album " + album.getName() + " and all of its contents?")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Type delete to confirm", null, false, new AlbumEntriesInputListener(this))
                .positiveText("Delete")
                .positiveColorRes(R.color.warning_btn_text)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onPositive(new DeleteAlbumConfirmCallback(this))
                .onNegative(new DismissDialogListener(this))
                .show();
    }

    // ------
    // Event handlers
    // ------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoteList list) {

        // A list without items is treated as empty rather than null.
        List<AlbumEntry> entries = list.getItems();
        if (entries == null) {
            entries = new ArrayList<>();
        }

        listState.refresh();

        // When the list is not selectable, the section adapter is told to drop the current
        // selection along with the old items.
        boolean keepSelection = list.isSelectable();

        sectionAdapter.setItems(entries, !keepSelection);
        this.entries = entries;

        // The progress bar stays visible while the delivered list reports isMultiple.
        setLoading(list.isMultiple());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteNotesAction action) {
        List<Integer> selectionIndices = action.getIds();
        // Rows are removed from the adapter right away, before the undo snackbar appears.
        sectionAdapter.removeItems(selectionIndices);
        showUndo(action, selectionIndices);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationsWithAlbumAction action) {

        Album album = action.getAlbum();
        List<Note> notes = action.getLocations();

        if (album != null
                && notes != null && !notes.isEmpty()) {
            String message;
            // One note is named in the message; three notes give "3 notes added to album" followed
            // by the album name.
            if (notes.size() == 1) {
                Note note = notes.get(0);
                message = "Note '" + note.getTitle() + "' " +
                        "added to album " + album.getName();
            } else {
                message = String.valueOf(notes.size()) + " notes added to album " + album.getName();
            }

            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumPair action) {
        // refresh list
        refresh();
    }

    static Drawable createCheckedBackground(Context context, Drawable defaultColor, Drawable selectedColor) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The activated state must be added before the wildcard, because a StateListDrawable uses
        // the first matching state and the wildcard matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, selectedColor);
        stateListDrawable.addState(StateSet.WILD_CARD, defaultColor);

        return stateListDrawable;
    }

    /**
     * One row of the entry list; the shared selector decides whether a tap toggles selection or
     * opens the note, and a long press starts selection.
     */
    public static class ViewHolder extends com.bignerdranch.android.multiselector.SwappingHolder implements View.OnClickListener, View.OnLongClickListener {

            @Bind(R.id.image) ImageView mImageView;
            @Bind(R.id.title) TextView mTextTitle;
            @Bind(R.id.description) TextView mTextBody;
            @Bind(R.id.date) TextView mTextDate;
            @Bind(R.id.count) TextView mTextCount;
            @Bind(R.id.tags) AutoLabelUI mTagsUI;

            // cache fields for view
            Note note;
            Uri imageUri;
            String subtitle;
            String footer;
            org.joda.time.DateTime dateTime;
            org.joda.time.format.DateTimeFormatter dateFormatter;
            List<NoteTag> tags;
            int count;

            final AlbumEntriesFragment fragment;

            public ViewHolder(AlbumEntriesFragment fragment, View itemView) {
                // Registering with the fragment's selector is what lets the selector track and
                // redraw this row's selection.
                super(itemView, fragment.selector);
                this.fragment = fragment;
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                ButterKnife.bind(this, itemView);

                // The selection color depends on the view mode at the time the holder is created,
                // with one color for the list and another for both grid modes.
                int color = fragment.getResources().getColor(fragment.viewMode == ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
                android.graphics.drawable.ColorDrawable cd = new android.graphics.drawable.ColorDrawable(color);
                this.setSelectionModeBackgroundDrawable(AlbumEntriesFragment.createCheckedBackground(fragment.getActivity(), itemView.getBackground(), cd));
            }


            @Override
            public String toString() {
                return super.toString() + " '" + this.mTextTitle.getText();
            }

            @Override
            public void onClick(View v) {

                // tapSelection returns true only while the selector is in selection mode, and in
                // that case it has toggled this row.
                boolean selected = this.fragment.selector.tapSelection(this);

                if (selected) {
                    // Deselecting the last selected row ends the action mode.
                    if (this.fragment.selector.getSelectedPositions().size() == 0) {

                        // close action mode
                        this.fragment.actionModeCallback.actionMode.finish();
                    } else {

                        // set title
                        this.fragment.actionModeCallback.updateActionModeTitle();
                    }
                } else {

                    // forward click to activity
                    this.fragment.callbacks.onNoteClicked(this.note, this);
                }
            }

            @Override
            public boolean onLongClick(View v) {

                // Only the first long press starts the action mode; later ones while it is active
                // do nothing but still consume the event.
                if (this.fragment.actionModeCallback.actionMode == null) {
                    ((AppCompatActivity) this.fragment.getActivity())
                            .startSupportActionMode(this.fragment.actionModeCallback);

                    // clear existing selection
                    this.fragment.selector.clearSelections();
                    // The selection is cleared first so that only the pressed row starts out
                    // selected.
                    this.fragment.selector.setSelected(this, true);

                    this.fragment.actionModeCallback.updateActionModeTitle();
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        }
}
