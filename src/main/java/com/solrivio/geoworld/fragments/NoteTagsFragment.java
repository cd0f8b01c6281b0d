/*
 * Shows a searchable list of tags for a set of notes, lets the user tick tags onto or off those
 * notes, and creates a new tag from the search text. Each resume registers with EventBus and
 * starts a load; the RegionList, MapSelectionAction and MapItemsAction handlers then update the
 * tag adapter, the per-tag note counts and the header row. The search text lives in queryText,
 * which drives both the database filter in queryTags and the header's create-or-existing state.
 * The list is a header adapter wrapping the tag adapter, so row positions pass through
 * toInnerPosition before indexing tags. startTime, queryText and changed survive recreation
 * through saved state.
 */
package com.solrivio.geoworld.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.dao.NoteTagDao;
import com.solrivio.geoworld.dao.TagDao;
import com.solrivio.geoworld.actions.MapItemsAction;
import com.solrivio.geoworld.actions.MapSelectionAction;
import com.solrivio.geoworld.actions.RegionList;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;
import com.solrivio.geoworld.ui.widget.PlaceholderRecyclerView;
import com.solrivio.geoworld.ui.widget.PlaceholderSwitcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.TextView;
import com.solrivio.widget.indeterm.IndeterminateCheckBox;
import com.solrivio.widget.indeterm.OnIndeterminateCheckBoxChangeListener;
import android.widget.ImageView;

public class NoteTagsFragment extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener {

    public static final String TAG = NoteTagsFragment.class.getSimpleName();

    @Bind(R.id.progressbar) MaterialProgressBar mProgressBar;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.placeholder_switcher) PlaceholderSwitcher mPlaceholderSwitcher;
    @Bind(R.id.recyclerview) PlaceholderRecyclerView mRecyclerView;

    /**
     * The DAOs come from the application-wide session as soon as the fragment object is built,
     * before any lifecycle call.
     */
    TagDao tagDao = GeoWorldApp.getDaoSession().getTagDao();
    NoteTagDao noteTagDao = GeoWorldApp.getDaoSession().getNoteTagDao();
    /**
     * Ids of the notes being tagged, read from the noteIds argument in onActivityCreated; null is
     * accepted but an empty list is rejected.
     */
    List<Long> noteIds;
    NoteTagsAdapter tagAdapter;
    TagCreateAdapter headerAdapter;
    /**
     * Number of selected notes carrying each tag, written by the selection and creation handlers;
     * a deselected tag is stored as 0 rather than removed.
     */
    Map<Tag, Integer> tagNoteCounts = new HashMap<>();


    static final String TAG_NAME = NoteTagsFragment.class.getSimpleName();

    private boolean progressVisible;
    /**
     * Moment the screen was first opened; queryTags lists tags created after it at the top. It is
     * kept in saved state so a recreated fragment keeps the same split.
     */
    private org.joda.time.DateTime startTime;
    /**
     * Current search text; null or empty means no name filter and no create row.
     */
    private String queryText;

    private TimestampConverter dateConverter = new TimestampConverter();
    SearchView searchView;


    boolean changed;
    boolean hasPendingUpdate;

    int warningButtonTextColor;
    int geoColor;

    private void loadTags() {
        new LoadNoteTagsTask(this).execute();
    }

    /**
     * The view is touched only when the value flips, so repeated calls with the same value do
     * nothing.
     */
    void setProgressVisible(boolean visible) {
        if (this.progressVisible != visible) {
            this.progressVisible = visible;
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // On recreation the earlier query, start time and changed flag are restored; only a fresh
        // start takes the current time as startTime.
        if (state != null) {
            queryText = state.getString("state_query_text");
            startTime = (org.joda.time.DateTime) state.getSerializable("state_start_time");
            changed = state.getBoolean("changed");

        }
        else {
            startTime = org.joda.time.DateTime.now();
        }

        // Context.getColor exists from API 23; older devices use the Resources method instead.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            warningButtonTextColor = getContext().getResources().getColor(R.color.warning_btn_text);
            geoColor = getContext().getResources().getColor(R.color.geo_color);
        }
        else  {
            warningButtonTextColor = getContext().getColor(R.color.warning_btn_text);
            geoColor = getContext().getColor(R.color.geo_color);

        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscribe handlers only receive events between this registration and the unregister
        // in onPause, and tags are reloaded on every resume, not only on first creation.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        loadTags();
    }

    @Override
    public void onPause() {
        super.onPause();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // The views are already bound here because onCreateView runs before onActivityCreated.
        // Stable ids let RecyclerView match rows by id across data changes.
        tagAdapter = new NoteTagsAdapter(this, getActivity(), new ArrayList<Tag>());
        tagAdapter.setHasStableIds(true);
        // The header adapter wraps the tag adapter and is the one attached, so recycler positions
        // differ from tag list indexes; ViewHolder converts them with toInnerPosition.
        headerAdapter = new TagCreateAdapter(this, tagAdapter);
        mRecyclerView.setAdapter(headerAdapter);

        Bundle args = getArguments();
        // Arguments are mandatory: a missing bundle or an empty noteIds list stops the fragment
        // with an exception.
        if (args == null) {
            throw new IllegalStateException("Note list must be passed as an argument");
        }

        noteIds = (List<Long>) args.getSerializable("noteIds");

        if (noteIds != null && noteIds.isEmpty()) {
            throw new IllegalStateException("Empty note list passed as an argument");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("state_query_text", queryText);
        state.putSerializable("state_start_time", startTime);
        state.putBoolean("changed", changed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.fragment_tags, container, false);
        // Fills the @Bind fields through NoteTagsFragment$$ViewBinder; they stay null until this
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Empty-state listener, layout manager and animator are set once per view; fixed size
        // tells RecyclerView that adapter changes never resize the list itself.
        mRecyclerView.setOnEmptyListener(new NoteTagsPlaceholderListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);


    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every keystroke stores the text and starts a fresh load.
        queryText = query;
        loadTags();
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Three outcomes: empty text or an existing-state header does nothing; a visible create
        // row is clicked and the query cleared; otherwise the tag whose name matches the text is
        // toggled and scrolled into view.
        if (TextUtils.isEmpty(query) || headerAdapter.isExisting()) {
            // nothing to do
        }
        else if (headerAdapter.hasCreateItem()) {
            // Position 0 is the create row; if it is off screen no holder exists and no click
            // happens, though the query is still cleared.
            android.support.v7.widget.RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                holder.itemView.performClick();
            }
            searchView.setQuery("", false);
        }
        else {
            int position = findTagPosition(queryText);
            if (position != -1) {
                clickItemAt(position);
                mRecyclerView.scrollToPosition(position);
            }
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.fragment_tags, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            // The search view can only be configured once the menu is inflated; with this fragment
            // as listener, typing drives onQueryTextChange and submitting drives
            // onQueryTextSubmit.
            searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(menuItem);
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            searchView.setQueryHint("Search or create tag");
            searchView.setOnQueryTextListener(this);
            searchView.clearFocus();
            android.support.v4.view.MenuItemCompat.setOnActionExpandListener(menuItem, new NoteTagsMenuListener(this));
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // queryText is copied into a local before expanding, so the posted runnable gets the value
        // held at this moment even if the field changes during expansion.
        String text = queryText;
        if (android.support.v4.view.MenuItemCompat.expandActionView(menuItem)) {
            searchView.post(new NoteTagsSearchRunnable(this, text));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegionList event) {
        // A null list from the event is treated as empty.
        List<Tag> items = event.getItems();
        if (items == null)
            items = new ArrayList<>();

        tagAdapter.setItems(items, false);
        // Text of up to 30 characters shows a create row unless a tag already has exactly that
        // name ignoring case, so query "Park" with tag "park" hides the row. 31 or more characters
        // shows the fixed message instead, and empty text clears the header.
        if (!TextUtils.isEmpty(queryText)) {
            if (queryText.length() <= 30) {
                boolean isExisting = findTagPosition(queryText) != -1;
                headerAdapter.showCreateTag(isExisting ? null : queryText);
            }
            else {
                headerAdapter.showExistingTag("Too long title");
            }
            mRecyclerView.scrollToPosition(0);
        }
        else {
            headerAdapter.showCreateTag((String) null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapSelectionAction event) {
        // A selected tag records how many notes it now covers and deselecting stores 0; the row at
        // the tag's adapter index is then redrawn.
        tagNoteCounts.put(event.getRegion(), event.isSelected() ? event.getItems().size() : 0);
        int index = tagAdapter.getItems().indexOf(event.getRegion());
        tagAdapter.refreshItem(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapItemsAction event) {
        Tag tag = event.getRegion();
        List<NoteTag> items = event.getItems();
        // A missing tag, a tag without an id, or no note links are all reported as a failed
        // creation.
        if (tag == null || tag.getId() == null || items.isEmpty()) {
            Snackbar.make(getView(), "Failed to create tag", Snackbar.LENGTH_LONG).show();
        }
        else {
            tagNoteCounts.put(tag, items.size());
            // The new tag goes to the top, matching queryTags, which lists tags created after
            // startTime first.
            tagAdapter.addItem(0, tag);
            mRecyclerView.scrollToPosition(0);
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    private void clickItemAt(int position) {
        android.support.v7.widget.RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.performClick();
        }
    }


    /**
     * Same limit as the header row: 1 to 30 characters, so a 31-character name is rejected.
     */
    final boolean isValidTitle(String title) {
        return !title.isEmpty() && title.length() <= 30;
    }

    /**
     * Compares lowercased names with the lowercased current query text and returns the index of
     * the first match in the tag adapter's list, or -1.
     */
    private int findTagPosition(String query) {
        query = queryText.toLowerCase();
        int position = 0;
        for (Tag tag : tagAdapter.getItems()) {
            if (tag.getName().toLowerCase().equals(query)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Starts CreateTagTask with the name and the current note ids.
     */
    final void createTag(String name) {
        new CreateTagTask(this, name, noteIds).execute();
    }


    /**
     * Builds the list in two parts, each with the same name filter and excluding deleted tags:
     * tags created after startTime newest first, then the rest by name. With startTime t, a tag
     * created at t plus five minutes sits above all older tags whatever its name.
     */
    final List<Tag> queryTags() {
        // top part of the list
        org.greenrobot.greendao.query.QueryBuilder<Tag> builder1 = tagDao.queryBuilder();
        if (!TextUtils.isEmpty(queryText)) {
            // LIKE with % on both sides matches the text anywhere in the name.
            builder1.where(TagDao.Properties.Name.like("%" + queryText + "%"));
        }
        // Both halves compare against this one value, gt above and le below, so each tag falls
        // into exactly one half.
        long utcTimestamp = dateConverter.toDatabaseValue(startTime);

        List<Tag> items = builder1.where(TagDao.Properties.IsDeleted.notEq(Integer.valueOf(1)))
                .where(TagDao.Properties.CreatedAt.gt(Long.valueOf(utcTimestamp)))
                .orderDesc(TagDao.Properties.CreatedAt).build().forCurrentThread().list();


        // bottom part of the list
        org.greenrobot.greendao.query.QueryBuilder<Tag> builder2 = tagDao.queryBuilder();
        if (!TextUtils.isEmpty(queryText)) {
            builder2.where(TagDao.Properties.Name.like("%" + queryText + "%"));
        }

        items.addAll(builder2.where(TagDao.Properties.IsDeleted.notEq(Integer.valueOf(1)))
                .where(TagDao.Properties.CreatedAt.le(Long.valueOf(utcTimestamp)))
                .orderAsc(TagDao.Properties.Name).build().forCurrentThread().list());

        return items;
    }

    /**
     * For each tag, counts links whose tag id matches and whose note is in noteIds; matches are
     * removed from a copied list, so loadAll's list is untouched and later tags scan fewer links.
     * Tags with no match are left out. Links (A,n1), (A,n2), (B,n3) with noteIds {n1,n3} give A=1
     * and B=1.
     */
    Map<Tag, Integer> countTagsForNotes(List<Long> noteIds) {
        Set<Long> noteIdSet = new HashSet<>(noteIds);
        List<NoteTag> noteTagsList = new ArrayList<>(noteTagDao.loadAll());
        List<Tag> tags = tagDao.loadAll();
        Map<Tag, Integer> tagNoteCounts = new HashMap<>(tags.size());
        for (Tag tag : tags) {
            int count = 0;
            Iterator<NoteTag> iterator = noteTagsList.iterator();
            while (iterator.hasNext()) {
                NoteTag noteTag = iterator.next();
                Note note = noteTag.getNote();
                if (noteTag.getTag().getId().equals(tag.getId()) && noteIdSet.contains(note.getId())) {
                    count++;
                    iterator.remove();
                }
            }
            if (count > 0) {
                tagNoteCounts.put(tag, count);
            }
        }
        return tagNoteCounts;
    }

    /**
     * Row for a tag with a tri-state checkbox; clicking anywhere on the row forwards to the
     * checkbox.
     */
    public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener, OnIndeterminateCheckBoxChangeListener {

            @Bind(R.id.title) TextView mTextView;
            @Bind(R.id.indeterm_check) IndeterminateCheckBox mCheckBox;
            int position;
            String tagName;
            final NoteTagsFragment outerFragment;

            public ViewHolder(NoteTagsFragment outerFragment, View view) {
                super(view);
                this.outerFragment = outerFragment;
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The click is forwarded only to a present, enabled and visible checkbox.
                if (mCheckBox != null && mCheckBox.isEnabled() && mCheckBox.getVisibility() == View.VISIBLE) {
                    mCheckBox.performClick();
                }
            }


            @Override
            public void onCheckedChanged(IndeterminateCheckBox checkBox, Boolean checked) {
                // The recycler position goes through the header adapter to an index into the tag
                // list; -1 at either step stops here. A null checked value, the indeterminate
                // state, starts no task.
                int index = getAdapterPosition();
                if (index != -1) {
                    index = outerFragment.headerAdapter.toInnerPosition(index);
                    if (index != -1) {
                        Tag tag = outerFragment.tagAdapter.getItems().get(index);
                        if (tag != null && checked != null) {
                            new AttachTagsTask(outerFragment, tag, outerFragment.noteIds, checked).execute();
                        }
                    }
                }
            }
        }

    /**
     * Header row: tapping it creates a tag from the header text when the header is not in its
     * existing state and the text is 1 to 30 characters.
     */
    public static class TopItemViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.icon) ImageView mIcon;
            @Bind(R.id.title) TextView mTextView;

            final NoteTagsFragment outerFragment;

            public TopItemViewHolder(NoteTagsFragment outerFragment,View itemView) {
                super(itemView);
                this.outerFragment = outerFragment;
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (!outerFragment.headerAdapter.isExisting() && outerFragment.isValidTitle(outerFragment.headerAdapter.text)) {
                    outerFragment.createTag(outerFragment.headerAdapter.text);
                }
            }
        }
}
