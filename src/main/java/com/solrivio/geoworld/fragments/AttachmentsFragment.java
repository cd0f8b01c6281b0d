/*
 * Shows attachments in a sectioned list or grid, either for one note or for all notes when no note
 * id is given, with search, four sort orders and multi-selection. Each resume registers with the
 * event bus and starts an asynchronous load; results arrive as ItemList events on the main thread
 * and go into the section adapter, which wraps the plain list adapter and titles sections through
 * the label provider chosen for the current sort order. Search text, sort changes and flag events
 * trigger further loads, and removal events drop items from the adapter. Sort order, view mode,
 * query text and selection are saved with the instance state and restored in onCreate and
 * onActivityCreated. The view-mode switch needs onActivityCreated to have created the adapters
 * first.
 */
package com.solrivio.geoworld.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.dao.AttachmentDao;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.actions.FlaggedItemAction;
import com.solrivio.geoworld.actions.IdListAction;
import com.solrivio.geoworld.actions.ItemList;
import com.solrivio.geoworld.ui.widget.ContextDimensionConverter;
import com.solrivio.geoworld.ui.widget.PlaceholderRecyclerView;
import com.solrivio.geoworld.ui.widget.PlaceholderSwitcher;
import com.solrivio.geoworld.ui.widget.SpacingItemDecoration;
import com.solrivio.geoworld.ui.widget.VarColumnGridLayoutManager;
import com.solrivio.geoworld.util.DisplayUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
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
import com.solrivio.geoworld.util.IntentUtils;

/**
 * A single onMenuItemClick serves both the fragment's own toolbar and the activity options menu,
 * through onOptionsItemSelected.
 */
public class AttachmentsFragment extends Fragment implements
        Toolbar.OnMenuItemClickListener, SearchView.OnQueryTextListener {
    public static final String TAG = AttachmentsFragment.class.getSimpleName();
    static final String LOG_TAG = AttachmentsFragment.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.placeholder_switcher)
    PlaceholderSwitcher mPlaceholderSwitcher;
    @Bind(R.id.fab)
    FloatingActionButton mFabButton;
    @Bind(R.id.progressbar)
    MaterialProgressBar mProgressBar;

    /**
     * Mirrors the progress bar's visibility; setLoading only touches the view when this value
     * changes.
     */
    private boolean loading;
    AttachmentsAdapter listAdapter;
    AttachmentsSectionAdapter sectionAdapter;
    boolean pending;

    /**
     * currentDecoration is the one attached to the RecyclerView; the list and grid decorations are
     * created once and reused, so the identity check in setItemDecoration can detect no change.
     */
    private RecyclerView.ItemDecoration currentDecoration;
    private RecyclerView.ItemDecoration listDecoration;
    private RecyclerView.ItemDecoration gridDecoration;

    /**
     * Starts empty and is replaced in onActivityCreated; each sort order must have an entry there,
     * or setSortOrder gets null from it.
     */
    Map<AttachmentSortOrder, LabelProviderHolder> sorters = new HashMap<AttachmentSortOrder, LabelProviderHolder>();

    private AttachmentDao attachmentDao = GeoWorldApp.getDaoSession().getAttachmentDao();
    private NoteDao noteDao = GeoWorldApp.getDaoSession().getNoteDao();
    /**
     * Holds the last list received from an ItemList event; it is replaced, not merged, on each
     * load.
     */
    List<com.solrivio.geoworld.model.Attachment> attachments = new ArrayList<com.solrivio.geoworld.model.Attachment>();
    /**
     * -1 means no note filter: queryAttachments then skips the join and returns attachments of
     * every note.
     */
    long noteId;

    /**
     * Shared by every view holder and by the action mode callback, so taps in rows and the
     * contextual mode see one set of selected positions.
     */
    com.bignerdranch.android.multiselector.MultiSelector selection = new com.bignerdranch.android.multiselector.MultiSelector();
    AttachmentsActionModeCallback actionModeCallback = new AttachmentsActionModeCallback(this, selection);
    String queryText;
    AttachmentSortOrder sortOrder = AttachmentSortOrder.BY_UPDATED_TIME;
    /**
     * Refreshed on each load result and passed to the time label provider, so time sections are
     * computed against the latest refresh.
     */
    com.solrivio.geoworld.util.RelativeTimeClassifier loadTracker = new com.solrivio.geoworld.util.RelativeTimeClassifier();
    com.solrivio.geoworld.ui.ViewMode viewMode = com.solrivio.geoworld.ui.ViewMode.LIST;
    AttachmentClickListener callbacks;

    /**
     * An empty arguments Bundle makes getArguments() non-null in onActivityCreated; without a
     * "noteId" key the id stays -1.
     */
    public AttachmentsFragment() {
        noteId = -1L;
        setArguments(new Bundle());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement AttachmentClickListener; any other host fails at attach
        // time with ClassCastException.
        if (activity instanceof AttachmentClickListener)
            callbacks = (AttachmentClickListener) activity;
        else
            throw new ClassCastException("activity must implement " + AttachmentClickListener.class.getSimpleName());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back, under the same keys, the values onSaveInstanceState writes; without saved
        // state the field defaults stay.
        if (savedInstanceState != null) {
            sortOrder = (AttachmentSortOrder) savedInstanceState.getSerializable("state_sort_order");
            viewMode = (com.solrivio.geoworld.ui.ViewMode) savedInstanceState.get("state_view_mode");
            queryText = savedInstanceState.getString("state_query_text");
        }
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }

    // Hook for subclasses, called after removed items were taken out of the adapter
    protected void onItemsRemoved(IdListAction action) {}

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events are handled only while
        // resumed; every resume also starts a full load with both flags true.
        EventBus.getDefault().register(this);
        loadAttachments(true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attachments, container, false);
        // Binding must happen before the toolbar is used below; the generated binder throws if the
        // toolbar or recycler view id is missing.
        ButterKnife.bind(this, view);

        // The toolbar gets the same menu as onCreateOptionsMenu, so a search item may exist in
        // both menus and each is bound separately.
        mToolbar.inflateMenu(R.menu.fragment_attachments);
        bindSearchMenu(mToolbar.getMenu());
        mToolbar.setOnMenuItemClickListener(this);

        // The placeholder texts are only filled when the layout contains the optional switcher.
        if (mPlaceholderSwitcher != null)
            bindEmptyTexts(view);

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void bindEmptyTexts(View view) {

        // Fills the empty, no-search-match and loading placeholder texts; the icon view draws the
        // icon named by the token in its text.
        IconTextView emptyIcon = (IconTextView) view.findViewById(R.id.empty_image);
        emptyIcon.setText("{md-description}");
        ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.no_attachments);
        ((TextView) view.findViewById(R.id.empty_msg)).setText(R.string.empty_view_text);

        ((TextView) view.findViewById(R.id.empty_search_text)).setText(R.string.no_matching_attachments);
        ((TextView) view.findViewById(R.id.empty_search_msg)).setText(R.string.try_another_search);

        ((TextView) view.findViewById(R.id.loading_text)).setText(R.string.loading_attachments);
        ((TextView) view.findViewById(R.id.loading_msg)).setText(R.string.please_wait);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager is set here, before onActivityCreated attaches an adapter.
        mRecyclerView.setLayoutManager(createLayoutManager(viewMode));

        // The empty-state listener is only installed when both the recycler is a
        // PlaceholderRecyclerView and a switcher exists.
        if (mRecyclerView instanceof PlaceholderRecyclerView) {
            if (mPlaceholderSwitcher != null)
                ((PlaceholderRecyclerView) mRecyclerView).setOnEmptyListener(new AttachmentsPlaceholderStateListener(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read here rather than in the constructor because arguments are supplied after
        // construction.
        noteId = getArguments().getLong("noteId", -1);
        // The list adapter starts empty and gets items from the ItemList event; stable ids are
        // enabled before it is wrapped.
        listAdapter = new AttachmentsAdapter(this, getActivity(), new ArrayList<com.solrivio.geoworld.model.Attachment>());
        listAdapter.setHasStableIds(true);
        sorters = createSorters();
        // The section header layout follows the view mode restored in onCreate, and the title
        // provider follows the restored sort order.
        sectionAdapter = new AttachmentsSectionAdapter(this, getActivity(),
                viewMode == com.solrivio.geoworld.ui.ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2,
                R.id.section_text,
                listAdapter, sorters.get(sortOrder));
        // hasSections() always returns true, so the section adapter is always the one attached.
        if (hasSections())
            mRecyclerView.setAdapter(sectionAdapter);

        setItemDecoration(getItemDecoration(viewMode));

        // Restores the saved selection bundle, and restarts the contextual action mode when
        // selection.isSelectable() holds.
        if (selection != null) {
            if (savedInstanceState != null) {
                if (savedInstanceState.getBundle("state_selection") != null)
                    selection.restoreSelectionStates(savedInstanceState.getBundle("state_selection"));
            }
            if (selection.isSelectable()) {
                if (actionModeCallback != null) {
                    actionModeCallback.setClearOnPrepare(false);
                    ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the four values that onCreate and onActivityCreated read back.
        outState.putBundle("state_selection", selection.saveSelectionStates());
        outState.putSerializable("state_view_mode", viewMode);
        outState.putSerializable("state_sort_order", sortOrder);
        outState.putString("state_query_text", queryText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_attachments, menu);
        bindSearchMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs on every menu preparation, so the view-mode icon and the search expansion follow
        // the current viewMode and queryText.
        updateMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemClick(item);
    }

    /**
     * Binds this fragment as query and expand listener on the menu's search item; a menu without
     * that item is left alone.
     */
    public void bindSearchMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(this);
            MenuItemCompat.setOnActionExpandListener(searchItem, new SearchMenuItemListener(this, menu));
        }
    }

    private void updateMenu(Menu menu) {
        // The icon shows the mode a tap would switch to: the module icon while in LIST, the list
        // icon while in GRID.
        MenuItem viewMode = menu.findItem(R.id.action_view_mode);
        if (viewMode != null) {
            if (this.viewMode == com.solrivio.geoworld.ui.ViewMode.LIST)
                viewMode.setIcon(R.drawable.ic_view_module_white_24dp);
            else if (this.viewMode == com.solrivio.geoworld.ui.ViewMode.GRID)
                viewMode.setIcon(R.drawable.ic_view_list_white_24dp);
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // A non-empty saved query re-expands the search item, and the query is posted so it is
        // applied after the expanded view has been laid out.
        if (searchItem != null && !TextUtils.isEmpty(queryText)) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            String query = queryText;
            if (MenuItemCompat.expandActionView(searchItem))
                searchView.post(new SearchQueryTask(this, searchView, query));
        }
    }

    private void refreshOptionsMenu() {
        // When the activity's setupToolbar returns this fragment's toolbar, the activity menu is
        // invalidated; otherwise the toolbar's own menu is updated directly. The cast requires a
        // BaseActivity host.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.setupToolbar() == mToolbar)
            activity.invalidateOptionsMenu();
        else if (mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            if (menu != null)
                updateMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the three handled ids; any other id returns false so the event is
        // passed on.
        switch (item.getItemId()) {
            case R.id.fab:
                onFabClicked();
                return true;
            case R.id.action_sort:
                showSortDialog();
                return true;
            case R.id.action_view_mode:
                toggleViewMode();
                return true;
        }
        return false;
    }

    // Search

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change, including clearing the field, stores the text and reloads; submit
        // returns false so the SearchView keeps its default handling.
        queryText = newText;
        reloadData();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    // Sort

    private void showSortDialog() {
        // The preselected index is sortOrder.ordinal(), so it selects the label at the same
        // position as the current order.
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_sort_white_24dp)
                .title("Sort By")
                .items(AttachmentSortOrder.getLabels())
                .itemsCallbackSingleChoice(sortOrder.ordinal(), new SortModeSelectListener(this))
                .build()
                .show();
    }

    void setSortOrder(AttachmentSortOrder sortOrder) {
        // Choosing the current order again does nothing; otherwise the section title provider is
        // swapped before the reload, so new sections use the new labels.
        if (sortOrder != this.sortOrder) {
            this.sortOrder = sortOrder;
            sectionAdapter.setTitleProvider(sorters.get(sortOrder).getProvider());
            reloadData();
        }
    }

    // View

    private void toggleViewMode() {
        // Switches between the two modes; any other value is left unchanged.
        if (viewMode == com.solrivio.geoworld.ui.ViewMode.LIST)
            setViewMode(com.solrivio.geoworld.ui.ViewMode.GRID);
        else if (viewMode == com.solrivio.geoworld.ui.ViewMode.GRID)
            setViewMode(com.solrivio.geoworld.ui.ViewMode.LIST);
    }

    private void setViewMode(com.solrivio.geoworld.ui.ViewMode viewMode) {
        this.viewMode = viewMode;

        // Order of steps: decoration, menu icon, layout manager, then adapter; reattaching the
        // adapter after the layout manager change makes the rows rebind with the new layouts.
        setItemDecoration(getItemDecoration(viewMode));
        refreshOptionsMenu();
        mRecyclerView.setLayoutManager(createLayoutManager(this.viewMode));

        // Adapters

        if (hasSections()) {
            // The section header layouts are swapped to the variant for the new mode before
            // reattaching.
            sectionAdapter.updateLayouts(this.viewMode == com.solrivio.geoworld.ui.ViewMode.LIST ? R.layout.list_item_section2 : R.layout.grid_item_section2,
                    R.id.section_text);
            mRecyclerView.setAdapter(sectionAdapter);
        } else {
            mRecyclerView.setAdapter(listAdapter);
        }
    }

    private void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Passing the attached instance again does nothing; otherwise the old decoration is
        // removed before the new one is added, so only one spacing applies.
        if (currentDecoration != decoration) {
            if (currentDecoration != null)
                mRecyclerView.removeItemDecoration(currentDecoration);
            currentDecoration = decoration;
            if (currentDecoration != null)
                mRecyclerView.addItemDecoration(currentDecoration);
        }
    }

    private RecyclerView.ItemDecoration getItemDecoration(com.solrivio.geoworld.ui.ViewMode updateMode) {
        // LIST uses a spacing of 1; GRID uses 4dp converted to pixels for the current display. Any
        // other mode throws.
        switch (updateMode) {
            case LIST:
                if (listDecoration == null)
                    listDecoration = new SpacingItemDecoration(1);
                return listDecoration;
            case GRID:
                if (gridDecoration == null)
                    gridDecoration = new SpacingItemDecoration(DisplayUtils.dpToPx(getActivity(), 4.0F), false, false, true);
                return gridDecoration;
        }
        throw new IllegalStateException();
    }

    // Events

    public void onFabClicked() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemList data) {
        // A null item list is treated as empty, so the adapter is always given a list.
        List<com.solrivio.geoworld.model.Attachment> items = data.getItems();
        if (items == null)
            items = new ArrayList<com.solrivio.geoworld.model.Attachment>();

        // Refreshed before the adapter receives the items, so labels built during setItems use the
        // refreshed tracker.
        loadTracker.refresh();

        // The adapter's second argument is the negation of data.isSelectable().
        if (hasSections())
            sectionAdapter.setItems(items, !data.isSelectable());
        else
            listAdapter.setItems(items, !data.isSelectable());

        attachments = items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedItemAction action) {
        // A flagged item triggers a full reload with the current query and sort order.
        reloadData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdListAction action) {
        // The ids are used as adapter positions.
        List<Integer> deletedIds = action.getIds();

        if (hasSections())
            sectionAdapter.removeItems(deletedIds);
        else {
            // Removes from the end of the list backwards: with positions [2, 5], removing 5 and
            // then 2 leaves both correct, while removing 2 first would shift the item at 5 to 4.
            for (int i = deletedIds.size() - 1; i >= 0; i--) {
                int deletedIndex = deletedIds.get(i);
                listAdapter.removeItem(deletedIndex);
            }
        }
        // Subclasses are notified only after the adapter has dropped the items.
        onItemsRemoved(action);
    }

    public Toolbar getToolbar() { return mToolbar; }

    public FloatingActionButton getFab() { return mFabButton; }

    public ActionMode getActionMode() {
        // Null whenever no contextual action mode is running.
        return actionModeCallback.activeMode;
    }

    /**
     * Always true, so every hasSections() branch in this class uses the section adapter.
     */
    final boolean hasSections() { return true; }

    /**
     * LIST uses a vertical linear layout. GRID uses a vertical variable-column grid whose span per
     * item comes from AttachmentSpanSizeLookup. Any other mode throws.
     */
    private RecyclerView.LayoutManager createLayoutManager(com.solrivio.geoworld.ui.ViewMode uiMode) {
        RecyclerView.LayoutManager manager;
        if (uiMode == com.solrivio.geoworld.ui.ViewMode.LIST) {
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else if (uiMode == com.solrivio.geoworld.ui.ViewMode.GRID) {
            VarColumnGridLayoutManager varManager = new VarColumnGridLayoutManager(
                    getContext(), LinearLayoutManager.VERTICAL, false);
            manager = varManager;
            varManager.setDimensionConverter(new ContextDimensionConverter(getActivity()));
            varManager.setSpanSizeLookup(new AttachmentSpanSizeLookup(this, varManager));
        } else {
            throw new IllegalStateException("Unsupported view mode");
        }
        return manager;
    }

    private void reloadData() {
        // Unlike the resume load, which passes true for both flags, reloads from search, sort and
        // flag events pass false for both.
        loadAttachments(false, false);
    }

    protected void loadAttachments(boolean refresh, boolean local) {
        // Each call starts a new asynchronous load task.
        new AttachmentsLoadTask(this, refresh, local).execute(new Void[0]);
    }

    /**
     * Each of the four orders handled in queryAttachments gets a holder; onActivityCreated and
     * setSortOrder look entries up by the current order.
     */
    private Map<AttachmentSortOrder, LabelProviderHolder> createSorters() {
        Map<AttachmentSortOrder, LabelProviderHolder> sorters = new HashMap<AttachmentSortOrder, LabelProviderHolder>();
        sorters.put(AttachmentSortOrder.BY_FILE_NAME, new LabelProviderHolder(new FileNameSorter(this)));
        sorters.put(AttachmentSortOrder.BY_FILE_TYPE, new LabelProviderHolder(new TypeNameLabelProvider(this)));
        sorters.put(AttachmentSortOrder.BY_FILE_SIZE, new LabelProviderHolder(new OwnerEmptyLabelProvider(this)));
        sorters.put(AttachmentSortOrder.BY_UPDATED_TIME, new LabelProviderHolder(new TimeLabelProvider(this, loadTracker)));
        return sorters;
    }

    // Loading

    final List<com.solrivio.geoworld.model.Attachment> queryAttachments(long noteId, AttachmentSortOrder sortOrder, LabelProviderHolder sorter, String queryText) {
        org.greenrobot.greendao.query.QueryBuilder<com.solrivio.geoworld.model.Attachment> qb = attachmentDao.queryBuilder();
        // With the -1 default, no join or note filter is applied and attachments of all notes are
        // queried.
        if (noteId != -1) {
            qb.join(AttachmentDao.Properties.noteId, com.solrivio.geoworld.model.Note.class);
            qb.where(AttachmentDao.Properties.noteId.eq(noteId));
        }
        // Every order excludes rows whose isDeleted equals 1.
        switch (sortOrder) {
            case BY_FILE_NAME:
                // orders by the part of the file name after its last '-'
                String fileNameProperty = AttachmentDao.Properties.fileName.columnName;
                // Worked trace for "a-b-c.txt": removing '-' gives "abc.txt", rtrim with those
                // characters strips the trailing "c.txt" and leaves "a-b-", and removing "a-b-"
                // leaves "c.txt". A name without '-' is fully trimmed to an empty string, and
                // SQLite's replace with an empty pattern returns the whole name.
                qb.where(AttachmentDao.Properties.isDeleted.notEq(1)).orderRaw("replace(" + fileNameProperty + ", rtrim(" + fileNameProperty + ", replace(" + fileNameProperty + ", '-', '')), '')");
                break;
            case BY_FILE_TYPE:
                qb.where(AttachmentDao.Properties.isDeleted.notEq(1)).orderAsc(AttachmentDao.Properties.type);
                break;
            case BY_FILE_SIZE:
                // No SQL ordering here; the size order is applied in memory once file sizes are
                // known.
                qb.where(AttachmentDao.Properties.isDeleted.notEq(1));
                break;
            case BY_UPDATED_TIME:
                qb.where(AttachmentDao.Properties.isDeleted.notEq(1)).orderDesc(AttachmentDao.Properties.updatedAt);
                break;
        }
        // The search text is matched as a substring of file name or type; it is combined with the
        // earlier conditions by AND, and any % or _ it contains acts as a LIKE wildcard.
        if (!TextUtils.isEmpty(queryText))
            qb.whereOr(AttachmentDao.Properties.fileName.like("%" + queryText + "%"), AttachmentDao.Properties.type.like("%" + queryText + "%"));
        // forCurrentThread gives a query instance usable on the calling thread, so this method can
        // run on the load task's thread.
        List<com.solrivio.geoworld.model.Attachment> result = qb.build().forCurrentThread().list();

        com.solrivio.geoworld.storage.FileStorage storage = GeoWorldApp.getStorage();
        // Every row's file length is read from storage and stored through setCachedFileSize, for
        // every sort order. This is one storage lookup per row.
        for (com.solrivio.geoworld.model.Attachment attachment : result)
            attachment.setCachedFileSize(storage.getFile(attachment).length());

        // The size sort runs after the loop above has cached every file length.
        if (sortOrder == AttachmentSortOrder.BY_FILE_SIZE)
            Collections.sort(result, new FileSizeComparator(this));

        return result;
    }

    void setLoading(boolean loading) {
        // Repeated calls with the same value do nothing; the optional progress bar is shown only
        // while loading.
        if (this.loading != loading) {
            this.loading = loading;
            if (mProgressBar != null)
                mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    static Drawable createSelectorDrawable(Context context, Drawable normal, Drawable pressed) {
        // Create a StateListDrawable programmatically
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first matching state, so the activated entry must come
        // before the wildcard, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_activated}, pressed);
        drawable.addState(StateSet.WILD_CARD, normal);
        return drawable;
    }


    /**
     * A tap either updates the shared selection or opens the attachment in another app; a long
     * press starts the contextual mode with this item selected.
     */
    public static class AttachmentViewHolder extends com.bignerdranch.android.multiselector.SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.icon)
        IconTextView mTypeIcon;
        @Bind(R.id.image)
        ImageView mImageView;
        @Bind(R.id.play)
        IconTextView mPlayIcon;
        @Bind(R.id.length_duration)
        IconTextView mTextLenDuration;
        @Bind(R.id.title)
        TextView mTextTitle;
        @Bind(R.id.subtitle1)
        TextView mTextSubTitle1;
        @Bind(R.id.subtitle2)
        TextView mTextSubTitle2;
        @Bind(R.id.warning)
        TextView mTextWarning;

        com.solrivio.geoworld.model.Attachment attachment;
        com.solrivio.geoworld.storage.StorageFolder folder;
        final AttachmentsFragment fragment;
        String iconName, fileName, sizeText;
        boolean fileMissing;
        org.joda.time.DateTime updated;
        org.joda.time.format.DateTimeFormatter dateFormatter;

        public AttachmentViewHolder(AttachmentsFragment fragment, View itemView) {
            // Passing the fragment's selection links this holder to the shared selector.
            super(itemView, fragment.selection);
            this.fragment = fragment;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            ButterKnife.bind(this, itemView);

            // The activated colour is chosen from the view mode at construction: one colour for
            // list rows, another for grid cells.
            int activatedColor = fragment.getResources().getColor(fragment.viewMode == com.solrivio.geoworld.ui.ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
            ColorDrawable activatedDrawable = new ColorDrawable(activatedColor);
            // The item view's existing background is kept as the drawable for the non-activated
            // state.
            Drawable normalDrawable2 = itemView.getBackground();
            setSelectionModeBackgroundDrawable(AttachmentsFragment.createSelectorDrawable(fragment.getActivity(), normalDrawable2, activatedDrawable));
        }

        @Override
        public String toString() {
            // Reads the title view, which the binder always sets because it is required.
            return super.toString() + " '" + mTextTitle.getText();
        }

        @Override
        public void onClick(View v) {
            // When selection.tapSelection(this) returns true, the click only updates the selection. Emptying
            // it finishes the action mode; otherwise the count is refreshed.
            if (fragment.selection.tapSelection(this)) {
                // Deselecting the last item finishes the action mode.
                if (fragment.selection.getSelectedPositions().size() == 0)
                    fragment.actionModeCallback.activeMode.finish();
                else
                    fragment.actionModeCallback.updateSelectionCount();
            } else {
                //noinspection ConstantConditions
                Uri uri = GeoWorldApp.getStorage().getFileUri(attachment);
                // The MIME type passed to the view intent comes from the content resolver for the
                // file's URI.
                Intent intent = IntentUtils.createViewIntent(uri, fragment.getActivity().getContentResolver().getType(uri));
                try {
                    // The click callback runs only after an activity started; when no app can open
                    // the file, a snackbar is shown and the callback is skipped.
                    fragment.startActivity(intent);
                    fragment.callbacks.onAttachmentClick(attachment, this);
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(fragment.getView(), "Cannot find an installed app able to view the file.", Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press while a mode is active does nothing more; otherwise the mode starts,
            // earlier selections are cleared, and only this item is selected. Returning true
            // consumes the press.
            if (fragment.actionModeCallback.activeMode == null) {
                ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
                fragment.selection.clearSelections();
                fragment.selection.setSelected(this, true);
                fragment.actionModeCallback.updateSelectionCount();
            }
            return true;
        }
    }
}
