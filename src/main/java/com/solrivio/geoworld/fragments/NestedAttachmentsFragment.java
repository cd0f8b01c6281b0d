/*
 * Shows the attachments of one note in a RecyclerView under its own toolbar, which switches
 * between a list and a grid layout and can be re-sorted. The note id is read from the fragment
 * arguments when the activity is created, and the host activity must implement
 * AttachmentActionListener and ToggleListener. Each resume registers this fragment on the EventBus
 * and starts a LoadAttachmentsTask built with it, which can call back into queryAttachments and
 * setLoading. ItemList events received on the main thread replace the adapter's items and the
 * local list, and other item events trigger a reload, a full redraw or a one-row redraw. Sort
 * order, query text and view mode survive recreation through the instance state.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.dao.AttachmentDao;
import com.solrivio.geoworld.actions.FlaggedItemAction;
import com.solrivio.geoworld.actions.IdListAction;
import com.solrivio.geoworld.actions.ItemAction;
import com.solrivio.geoworld.actions.ItemList;
import com.solrivio.geoworld.actions.NamedItemAction;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.storage.FileStorage;
import com.solrivio.geoworld.ui.ToggleListener;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.ui.widget.ContextDimensionConverter;
import com.solrivio.geoworld.ui.widget.VarColumnGridLayoutManager;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.RelativeTimeClassifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.widget.TextView;
import butterknife.OnClick;
import com.solrivio.geoworld.storage.StorageFolder;
import com.solrivio.geoworld.ui.widget.DelegatingImageView;
import com.solrivio.geoworld.ui.widget.ImageLoadCallback;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Displays all attachments sharing the same note.
 */
public class NestedAttachmentsFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    public static final String TAG = NestedAttachmentsFragment.class.getSimpleName();
    static final String CLASS_NAME = NestedAttachmentsFragment.class.getSimpleName();

    // -------------------------------------------
    // Static bindings
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Nullable because the button is looked up optionally, so a layout without it leaves this
     * field null.
     */
    @Bind(R.id.fab)
    @Nullable FloatingActionButton mFabButton;

    // -------------------------------------------
    // Fixed objects
    private AttachmentDao attachmentDao = GeoWorldApp.getDaoSession().getAttachmentDao();
    /**
     * Holds the same list last passed to the adapter by an ItemList event, so an index found here
     * is also the adapter position used by the ItemAction handler.
     */
    private List<Attachment> attachments = new ArrayList<>();

    // -------------------------------------------
    // Application objects
    ViewMode viewMode = ViewMode.GRID;
    /**
     * Default for a fresh fragment; onCreate overwrites it from the saved state on recreation.
     */
    NestedAttachmentSortOrder sortOrder = NestedAttachmentSortOrder.BY_UPDATED_TIME;
    RelativeTimeClassifier listState = new RelativeTimeClassifier();
    /**
     * Used only to read each attachment's file length in queryAttachments.
     */
    FileStorage fileStorage = GeoWorldApp.getStorage();

    // -------------------------------------------
    // Asynchronous objects
    AttachmentActionListener listener;
    /**
     * Set in onAttach; setLoading locks it while a load is running and unlocks it afterwards.
     */
    private ToggleListener loadingCallback;

    // -------------------------------------------
    // Dynamic objects
    private AttachmentAdapter adapter;

    // -------------------------------------------
    // Transient
    private boolean loading;

    // -------------------------------------------
    // Parameters
    long noteId = -1;
    /**
     * Saved and restored with the instance state; a null or empty value turns off the name and
     * type filter in queryAttachments.
     */
    String queryText;

    /**
     * An empty Bundle keeps getArguments non-null, so callers only need to put "noteId" into it
     * before onActivityCreated reads it.
     */
    public NestedAttachmentsFragment() {
        // Required empty public constructor
        setArguments(new Bundle());
    }

    // -------------------------------------------
    // Fragment lifecycle management
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interfaces are checked before either field is assigned, so an activity that fails a
        // check leaves listener and loadingCallback unset.
        if (!(activity instanceof AttachmentActionListener))
            throw new ClassCastException("activity must implement "+ AttachmentActionListener.class.getSimpleName());
        if (!(activity instanceof ToggleListener))
            throw new ClassCastException("activity must implement "+ ToggleListener.class.getSimpleName());
        this.listener = (AttachmentActionListener) activity;
        this.loadingCallback = (ToggleListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved state; on a fresh start the field defaults stay in
        // place.
        if (savedInstanceState != null) {
            sortOrder = (NestedAttachmentSortOrder) savedInstanceState.getSerializable("state_sort_order");
            queryText = savedInstanceState.getString("state_query_text");
            viewMode = (ViewMode) savedInstanceState.getSerializable("state_view_mode");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between resume and pause; anything posted while paused is
        // missed, and each resume starts a fresh load.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attachments_nested, container, false);
        // Must run before the toolbar is touched below, since it is what fills mToolbar and
        // mRecyclerView.
        ButterKnife.bind(this, view);

        mToolbar.inflateMenu(R.menu.fragment_attachments_nested);
        // setupMenu runs for this toolbar menu and again for the options menu, so a subclass
        // override applies to both.
        setupMenu(mToolbar.getMenu());
        mToolbar.setOnMenuItemClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get parameters
        noteId = getArguments().getLong("noteId", -1);
        // -1 is both the field default and the getLong fallback, so a missing "noteId" argument
        // fails here instead of reaching queryAttachments, which drops the note filter for -1.
        if (noteId == -1)
            throw new IllegalStateException("Undefined noteId");

        // Setup RecyclerView
        adapter = new AttachmentAdapter(this, getActivity(), new ArrayList<Attachment>());
        // Stable ids let the RecyclerView keep rows matched to items across the full
        // notifyDataSetChanged redraws used elsewhere in this class.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(createLayoutManager(viewMode));
        // Turned off so the list does not pass nested scroll events to an enclosing scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Set up toolbar
        mToolbar.setTitle("");
        // The title is left empty here; setLoading and the ItemList handler write the real text
        // later. The start inset of 16dp is converted to pixels for the current display.
        mToolbar.setContentInsetsRelative(DisplayUtils.dpToPx(getActivity(), 16f), 0);
    }

    /**
     * Store sort order, search string and view mode in instance state
     * @param outState current state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("state_sort_order", this.sortOrder);
        outState.putString("state_query_text", this.queryText);
        outState.putSerializable("state_view_mode", this.viewMode);
    }

    // -------------------------------------------
    // Menu inflating / handling
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_attachments, menu);
        // The options menu inflates a different menu resource than the toolbar does, but both pass
        // through setupMenu.
        setupMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the options menu is shown, keeping the view mode icon in step after
        // invalidateOptionsMenu.
        updateViewModeIcon(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Options menu picks go through the same handler as toolbar picks.
        return onMenuItemClick(item);
    }

    /**
     * Optional method to set up more menu items.
     *
     * @param menu the menu
     */
    public void setupMenu(Menu menu) {
        // Do nothing, here to allow custom setups for sub classes.
    }

    /**
     * The icon shows the mode a tap switches to: in LIST mode it is the module (grid) icon, and in
     * GRID mode it is the list icon. A menu without the item is left as it is.
     */
    private void updateViewModeIcon(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_view_mode);
        if(item != null) {
            if (viewMode == ViewMode.LIST) {
                item.setIcon(R.drawable.ic_view_module_white_24dp);
            } else if (viewMode == ViewMode.GRID) {
                item.setIcon(R.drawable.ic_view_list_white_24dp);
            }
        }
    }

    private void refreshToolbar() {
        // Requires the host to be a BaseActivity. If the activity's toolbar is this fragment's
        // own, invalidating the options menu redraws its icon through onPrepareOptionsMenu;
        // otherwise the icon is updated directly on this toolbar's menu.
        BaseActivity activity = (BaseActivity) getActivity();
        Toolbar toolbar = activity.setupToolbar();
        if (toolbar == mToolbar) {
            activity.invalidateOptionsMenu();
        } else if (mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            if (menu != null) {
                updateViewModeIcon(menu);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Unknown ids return false so that other handlers can still take the item.
        switch (menuItem.getItemId()) {
            case R.id.action_view_mode:
                toggleViewMode();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
            default:
                return false;
        }
        return true;
    }

    // -------------------------------------------
    // Item sorting
    private void showSortDialog() {
        // The current sort order's ordinal preselects the choice, so the names from
        // NestedAttachmentSortOrder.getNames() must be in ordinal order.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_sort_white_24dp)
                .title("Sort By")
                .items(NestedAttachmentSortOrder.getNames())
                .itemsCallbackSingleChoice(sortOrder.ordinal(), new SortOrderSelectListener(this))
                .build()
                .show();
    }

    void setSortOrder(NestedAttachmentSortOrder sortOrder) {
        if(sortOrder != this.sortOrder) {
            this.sortOrder = sortOrder;
            // The rows' subtitles follow the sort order; the reload finds the same items and
            // would not bind them again.
            adapter.notifyDataSetChanged();
            reload();
        }
    }

    // -------------------------------------------
    // Switch view mode between list / grid
    private void toggleViewMode() {
        // Only LIST and GRID are swapped; any other value leaves the mode unchanged.
        if (viewMode == ViewMode.LIST) {
            setViewMode(ViewMode.GRID);
        } else if (viewMode == ViewMode.GRID) {
            setViewMode(ViewMode.LIST);
        }
    }

    private void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        // update icon.
        refreshToolbar();

        // (re-)configure RecyclerView
        mRecyclerView.setLayoutManager(createLayoutManager(this.viewMode));
        // Setting the same adapter again makes the RecyclerView drop its current rows and lay
        // every row out afresh under the new layout manager.
        mRecyclerView.setAdapter(adapter);
    }

    private RecyclerView.LayoutManager createLayoutManager(ViewMode viewMode) {
        LinearLayoutManager layoutManager;
        // Any mode other than LIST or GRID, including null, ends in the IllegalStateException
        // below. The grid manager is stored as a LinearLayoutManager, so it is a subclass of it.
        if(viewMode == ViewMode.LIST) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else if (viewMode == ViewMode.GRID) {
            VarColumnGridLayoutManager gridLayoutManager = new VarColumnGridLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setDimensionConverter(new ContextDimensionConverter(getContext()));
            layoutManager = gridLayoutManager;
        } else {
            throw new IllegalStateException("Unsupported view mode");
        }
        return layoutManager;
    }

    // -------------------------------------------
    // Method section
    public void handleFab(FloatingActionButton fab) {
        // Depends on listener, which onAttach sets.
        listener.configureFab(fab);
    }

    // -------------------------------------------
    // Internal methods
    final List<Attachment> queryAttachments(long noteId, NestedAttachmentSortOrder sortOrder, String queryText) {

        // prepare query
        org.greenrobot.greendao.query.QueryBuilder<Attachment> queryBuilder = attachmentDao.queryBuilder();
        // With -1 there is no join and no note condition, so attachments of every note match.
        if(noteId != -1) {
            queryBuilder.join(AttachmentDao.Properties.noteId, Note.class);
            queryBuilder.where(AttachmentDao.Properties.noteId.eq(noteId));
        }

        // add sort order
        switch(sortOrder) {
            // Every sort case excludes rows whose isDeleted equals 1. BY_FILE_SIZE adds no
            // database order; it is sorted in memory further down.
            case BY_FILE_NAME: queryBuilder.where(AttachmentDao.Properties.isDeleted.notEq(1)).orderAsc(AttachmentDao.Properties.fileName); break;
            case BY_FILE_TYPE: queryBuilder.where(AttachmentDao.Properties.isDeleted.notEq(1)).orderAsc(AttachmentDao.Properties.type); break;
                // size is an attribute of the file content, not the file record in the database, thus any sorting is done AFTER data transformation
            case BY_FILE_SIZE: queryBuilder.where(AttachmentDao.Properties.isDeleted.notEq(1)); break;
            case BY_UPDATED_TIME: queryBuilder.where(AttachmentDao.Properties.isDeleted.notEq(1)).orderDesc(AttachmentDao.Properties.updatedAt); break;
        }

        // add query text filtering
        if(! TextUtils.isEmpty(queryText)) {
            // greenDAO combines this with the earlier conditions using AND, giving (fileName LIKE
            // %q% OR type LIKE %q%); for example, the text "jp" matches a fileName "trip.jpg" or a
            // type containing "jp".
            queryBuilder.whereOr(AttachmentDao.Properties.fileName.like("%"+queryText+"%"), AttachmentDao.Properties.type.like("%"+queryText+"%"));
        }

        // build and execute query
        List<Attachment> attachments = queryBuilder.build().forCurrentThread().list();

        // post-sort: you can't query file-system attributes.
        for (Attachment attachment : attachments) {
            // Every result's size is read from storage before returning, whatever the sort order,
            // so the size comparator below can work on cached values without touching files.
            attachment.setCachedFileSize(fileStorage.getFile(attachment).length());
        }
        if(sortOrder == NestedAttachmentSortOrder.BY_FILE_SIZE) {
            // Sorts the returned list in place, after the database order has been applied.
            Collections.sort(attachments, new NestedFileSizeComparator(this));
        }

        return attachments;
    }

    private void reload() {
        // Unlike the load on resume, both flags are false here; both are passed unchanged to
        // LoadAttachmentsTask.
        loadAttachments(false, false);
    }

    protected void loadAttachments(boolean ifStale, boolean endlessScrolling) {
        // Each call starts a new task; this method does not stop or check earlier loads that are
        // still running.
        new LoadAttachmentsTask(this, ifStale, endlessScrolling).execute();
    }

    void setLoading(boolean loading) {
        // Acting only on a real change keeps repeated calls from setting the title again or
        // locking the host twice. The empty title shown when loading ends is replaced by the count
        // written in the ItemList handler.
        if(this.loading != loading) {
            this.loading = loading;
            mToolbar.setTitle(loading ? "Loading attachments\u2026" : "");
            loadingCallback.setLocked(loading);
        }
    }

    // -------------------------------------------
    // Event listening
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemList event) {
        List<Attachment> items = event.getItems();
        // A null list is treated as empty, so the title becomes "No Attachments".
        if(items == null) {
            items = new ArrayList<>();
        }

        // install new data
        adapter.setItems(items, !event.isSelectable());
        this.attachments = items;

        // update toolbar
        int nrItems = adapter.getItemCount();
        // The count comes from the adapter after setItems; for example, 3 items give "3
        // Attachments", and 1 item gives "1 Attachments".
        mToolbar.setTitle(nrItems > 0 ? (nrItems + " Attachments") : "No Attachments");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedItemAction action) {
        // Runs the query again with the current sort order and with both load flags set to false.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedItemAction action) {
        String newName = action.getItem().getFileName();
        // TextUtils.equals treats two nulls as equal. A rename from "a.jpg" to "b.jpg" redraws
        // every row and shows "File renamed to b.jpg".
        if(!TextUtils.equals(newName, action.getName())) {
            adapter.notifyDataSetChanged();
            Snackbar.make(getView(), "File renamed to " + newName, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemAction action) {
        // Refresh the affected item, if it is shown
        Attachment entry = action.getItem();
        // indexOf relies on Attachment.equals; an item that is not in the shown list is ignored.
        int idx = attachments.indexOf(entry);
        if(idx != -1) {
            // Clears the whole Picasso cache before the row is rebound, so its image loads again
            // instead of coming from memory.
            com.squareup.picasso.PicassoTools.clearCache(com.squareup.picasso.Picasso.with(getActivity()));
            adapter.notifyItemChanged(idx);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdListAction action) {
    }


    /**
     * Row holder kept static, so it reaches the fragment through an explicit reference. A plain
     * click goes to the host's onAttachmentOptions, while a long click or the overflow button
     * opens a popup whose choices go to the host's onMenuItemSelected.
     */
    public static class AttachmentViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, View.OnLongClickListener {

        final NestedAttachmentsFragment fragment;
        /**
         * Passed to the host on every click and menu choice, so it must be set before the row can
         * be clicked.
         */
        Attachment attachment;
        StorageFolder folder;
        String iconName;
        int colorRes;
        String fileName;
        String fileSizeText;
        boolean fileMissing;
        org.joda.time.DateTime updatedTime;
        org.joda.time.format.DateTimeFormatter dateFormatter;
        String durationText;
        /**
         * Chooses the popup's "Play" or "View" title.
         */
        boolean playable;

        /**
         * Each optional field may be null in row layouts that lack that view.
         */
        @Bind(R.id.icon) @Nullable IconTextView mTypeIcon;
        @Bind({R.id.image}) @Nullable DelegatingImageView mImageView;
        @Bind(R.id.play) @Nullable IconTextView mPlayIndicator;
        @Bind(R.id.length_duration) @Nullable IconTextView mTextLenDuration;
        @Bind(R.id.title) TextView mTextTitle;
        @Bind(R.id.subtitle) @Nullable TextView mTextSubTitle;
        @Bind(R.id.warning) @Nullable TextView mTextWarning;
        @Bind(R.id.btn_overflow) IconButton mBtnOverflow;

        public AttachmentViewHolder(NestedAttachmentsFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            ButterKnife.bind(this, view);

            // Only layouts that contain an image view get a load callback.
            if (mImageView != null) {
                mImageView.setDelegate(new ImageLoadCallback(mImageView));
            }
        }

        @Override
        public String toString() {
            // Relies on mTextTitle, a required binding, so it is only meaningful after the binding
            // in the constructor.
            return super.toString() + " '" + mTextTitle.getText();
        }

        // -------------------------------------------
        // Click and popup menu handling
        @Override
        public void onClick(View v) {
            fragment.listener.onAttachmentOptions(attachment, this);
        }

        @OnClick(R.id.btn_overflow)
        public void onClick() {
            showOverflowMenu();
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so onClick does not also fire for it.
            showOverflowMenu();
            return true;
        }

        private void showOverflowMenu() {
            // Anchored to the overflow button at its end side; fragment.getActivity() must be
            // non-null, so the fragment has to be attached.
            PopupMenu menu = new PopupMenu(fragment.getActivity(), mBtnOverflow, Gravity.END, R.attr.popupMenuStyle, 0);
            menu.setOnMenuItemClickListener(this);
            menu.inflate(R.menu.popupmenu_attachment);

            // set dynamic titles
            MenuItem item = menu.getMenu().findItem(R.id.action_view);
            // Guards against a menu resource that lacks the view item.
            if(item != null) {
                item.setTitle(playable ? "Play" : "View");
            }

            // show it
            menu.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The host's return value tells the PopupMenu whether the choice was handled.
            return fragment.listener.onMenuItemSelected(attachment, menuItem);
        }

    }
}
