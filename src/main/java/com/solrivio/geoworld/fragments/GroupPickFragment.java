/*
 * Lets the user assign a fixed list of album entries to a group, or type a new group name, from a
 * list with a header row holding a title field. The album id and entry ids come in as fragment
 * arguments. On every resume LoadGroupsTask runs, and the NameList event it leads to fills
 * GroupPickAdapter, which GroupCreateAdapter wraps for the RecyclerView. Choosing a row's radio or
 * submitting a valid name starts SetGroupTask with that title, the album id and all entry ids. An
 * AlbumEditAction event then rewrites the rows, and buildGroupCounts gives, per group, how many of
 * the given entries it holds.
 */
package com.solrivio.geoworld.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.actions.AlbumEditAction;
import com.solrivio.geoworld.actions.NameList;
import com.solrivio.geoworld.ui.widget.PlaceholderRecyclerView;
import com.solrivio.geoworld.ui.widget.PlaceholderSwitcher;
import com.solrivio.geoworld.util.ViewAnimations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.solrivio.widget.indeterm.IndeterminateRadioButton;
import com.solrivio.widget.indeterm.OnIndeterminateRadioChangeListener;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class GroupPickFragment extends Fragment {

    @Bind(R.id.progressbar)
    MaterialProgressBar mProgressBar;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.placeholder_switcher)
    PlaceholderSwitcher mPlaceholderSwitcher;

    @Bind(R.id.recyclerview)
    PlaceholderRecyclerView mRecyclerView;

    /* package */ GroupCreateAdapter headerAdapter;

    /* package */ GroupPickAdapter adapter;

    private boolean progressShown;

    /* package */ AlbumEntryDao albumEntryDao = GeoWorldApp.getDaoSession().getAlbumEntryDao();

    /* package */ LinkedHashMap<String, Integer> groupCounts = new LinkedHashMap<>();

    /* package */ long albumId = -1;

    /* package */ List<Long> albumEntryIds;

    public static final String TAG = GroupPickFragment.class.getSimpleName();

    final static String LOG_TAG = GroupPickFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before loading so the NameList from the load is not missed. It is
        // paired with the unregister in onPause, and groups reload on every resume.
        EventBus.getDefault().register(this);
        loadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts empty and gets its rows from NameList.
        adapter = new GroupPickAdapter(this, getActivity(), new ArrayList<String>());
        adapter.setSelectable(true);
        headerAdapter = new GroupCreateAdapter(this, adapter);
        // The RecyclerView gets headerAdapter, not adapter, so any position it reports must be
        // mapped through toInnerPosition before it can index adapter's items, as
        // ViewHolder.onCheckedChanged does.
        mRecyclerView.setAdapter(headerAdapter);
        Bundle args = getArguments();
        if (args != null) {
            albumId = args.getLong("albumId", -1);
            albumEntryIds = (List<Long>) args.getSerializable("albumEntryIds");
        }
        // Both checks run after the adapters are set up. With no arguments, albumId keeps its -1
        // default and this throws, so callers must pass an albumId and a non-empty albumEntryIds
        // list, e.g. albumId 7 with ids [12, 15].
        if (albumId == -1) throw new IllegalStateException("Argument ARG_ALBUM_ID not supplied");
        if (albumEntryIds == null || albumEntryIds.isEmpty())
            throw new IllegalStateException("Argument ARG_ALBUM_ENTRY_IDS empty or not supplied");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_groups, container, false);
        // The bound views are first used in onViewCreated and onActivityCreated, which the
        // lifecycle runs after this method returns.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setOnEmptyListener(new GroupPickPlaceholderStateListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, the bulk removals and insertion in the AlbumEditAction handler
        // are applied without animation.
        mRecyclerView.setItemAnimator(null);
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameList event) {
        // ThreadMode.MAIN delivers this on the UI thread, so the adapter is only changed from the
        // main thread even when the event is posted from background work.
        adapter.setItems(event.getItems(), false);
    }

    /**
     * When isPublic() is true, the rows are cut down to the event's title alone: removeRange drops
     * them all, addItem appends at the now-zero count, and the list scrolls to headerAdapter's
     * last row. Otherwise all rows are removed and row 0 of headerAdapter is redrawn.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEditAction event) {
        //-- Replace the items with the new group and scroll to it
        if (event.isPublic()) {
            adapter.removeRange(0, adapter.getItemCount());
            adapter.addItem(adapter.getItemCount(), event.getTitle());
            mRecyclerView.scrollToPosition(headerAdapter.getItemCount() - 1);

        } //-- Clear the items
        else {
            adapter.removeRange(0, adapter.getItemCount());
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.removeItem(i);

            }
            headerAdapter.notifyItemChanged(0);
        }
    }

    private void loadGroups() {
        // Reads albumId at call time; that is safe from onResume because onActivityCreated, which
        // sets albumId, runs earlier in the lifecycle.
        new LoadGroupsTask(this, albumId).execute();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /* package */ void showProgress(boolean shown) {
        // The guard skips redundant visibility changes. progressShown starts false, so calling
        // showProgress(false) before any showProgress(true) leaves the layout's own visibility
        // untouched.
        if (progressShown == shown) return;
        progressShown = shown;
        mProgressBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /* package */ boolean createGroup(String title) {
        // Returns true only when the title passes both checks and SetGroupTask has been started. A
        // null or empty title, or one over 30 characters, shakes edit_title, shows a Snackbar and
        // returns false; a 30-character name is accepted, a 31-character one is refused.
        boolean shake = false;
        if (TextUtils.isEmpty(title)) {
            shake = true;
            ViewAnimations.shakeActivityView(getActivity(), R.id.edit_title);
            Snackbar.make(getView(), "Group name is empty!", Snackbar.LENGTH_LONG).show();
        } else if (title.length() > 30) {
            shake = true;
            ViewAnimations.shakeActivityView(getActivity(), R.id.edit_title);
            Snackbar.make(getView(), "Group name is too long!", Snackbar.LENGTH_LONG).show();
        }
        // The task gets the typed title plus the fragment's albumId and albumEntryIds, the same
        // inputs a radio pick passes in ViewHolder.
        if (!shake) new SetGroupTask(this, title, albumId, albumEntryIds).execute();
        return !shake;
    }

    /* package */ final LinkedHashMap<String, Integer> buildGroupCounts(long albumId, List<Long> albumEntryIds) {
        //-- Load the album's entries from db, ordered by group
        List<com.solrivio.geoworld.model.AlbumEntry> groupsCounts = albumEntryDao.queryBuilder()
                .where(AlbumEntryDao.Properties.isDeleted.notEq(Integer.valueOf(1)), AlbumEntryDao.Properties.albumId.eq(Long.valueOf(albumId)))
                .orderAsc(AlbumEntryDao.Properties.group).build().forCurrentThread().list();

        //-- Build LinkedHashMap, populate it with Properties.Group distinct values (keys)
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        // A HashSet makes each membership test constant time; duplicate ids in the list collapse,
        // which changes nothing since only membership is tested.
        Set<Long> entryIds = new HashSet<>(albumEntryIds);
        // The null key goes in first, so the no-group bucket always leads the map's iteration
        // order; a later put on an existing key keeps its position.
        counts.put(null, 0);
        for (com.solrivio.geoworld.model.AlbumEntry entry : groupsCounts) {
            String groupName = entry.getGroup();
            // Entries among the given ids raise their group's count, and any other entry only
            // makes sure its group appears with 0. Example: entries 1 and 2 in "x" and 3 with no
            // group, given ids [1, 3], yield {null=1, "x"=1}; given [2], they yield {null=0,
            // "x"=1}.
            if (entryIds.contains(entry.getId())) {
                Integer count = counts.get(groupName);
                if (count != null) counts.put(groupName, count + 1);
                else counts.put(groupName, 1);
            } else if (!counts.containsKey(groupName)) {
                counts.put(groupName, 0);
            }
        }
        // After null, keys follow the query's ascending group order, and each value is how many of
        // the given entries sit in that group.
        return counts;
    }

    /**
     * Holds one existing-group row; a click on the row or a definite radio state becomes a
     * SetGroupTask call for the whole entry list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnIndeterminateRadioChangeListener {

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.title)
        TextView mTextTitle;

        @Bind(R.id.indeterm_radio)
        IndeterminateRadioButton mRadio;

        /**
         * Gives the holder access to headerAdapter, adapter, albumId and albumEntryIds when the
         * radio changes.
         */
        final GroupPickFragment fragment;

        String groupTitle;

        Integer selectedIndex;

        public ViewHolder(GroupPickFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        // A click on the row toggles the radio button
        @Override
        public void onClick(View v) {
            // mRadio can be null because the binder treats it as optional; a disabled or hidden
            // radio ignores the row click.
            if (mRadio != null && mRadio.isEnabled() && mRadio.getVisibility() == View.VISIBLE)
                mRadio.performClick();
        }

        @Override
        public void onCheckedChanged(IndeterminateRadioButton button, Boolean value) {
            // A null value is the radio's indeterminate state and starts no task.
            if (value == null) return;
            int oldPos = getAdapterPosition();
            // NO_POSITION means the holder is not tied to a current adapter row, for example after
            // its row has been removed.
            if (oldPos == RecyclerView.NO_POSITION) return;
            // getAdapterPosition counts headerAdapter rows; toInnerPosition turns that into an
            // index for adapter.getItems(), and NO_POSITION from it means the row has no inner
            // item.
            int newPos = fragment.headerAdapter.toInnerPosition(oldPos);
            if (newPos == RecyclerView.NO_POSITION) return;
            String groupTitle = fragment.adapter.getItems().get(newPos);
            // true passes the row's title and false passes null as the title, both times with
            // every entry id from the fragment's arguments.
            new SetGroupTask(fragment, value ? groupTitle : null, fragment.albumId, fragment.albumEntryIds).execute();
        }
    }

    /**
     * Holds the header row with the title field; editor actions and focus changes on that field go
     * to listeners that receive both this holder and the fragment.
     */
    public static class TopItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.edit_title)
        EditText mEditText;

        final GroupPickFragment fragment;

        /**
         * One Runnable instance is reused so that removeCallbacks in setKeyboardVisible can cancel
         * a show that was posted but has not run yet.
         */
        private Runnable showKeyboardRunnable = new ShowKeyboardRunnable(this);

        public TopItemViewHolder(final GroupPickFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mEditText.setOnEditorActionListener(new GroupNameEditorActionListener(this, fragment));
            mEditText.setOnFocusChangeListener(new TopItemFocusListener(this, fragment));
        }

        @Override
        public void onClick(View v) {
            mEditText.requestFocus();
        }

        void setKeyboardVisible(boolean visible) {
            // mEditText is null once the binder's unbind has cleared it, and then nothing is done.
            if (mEditText == null) return;
            if (visible) {
                mEditText.post(showKeyboardRunnable);
            } else {
                // Hiding first cancels any queued show, so a runnable posted earlier cannot reopen
                // the keyboard after this hide.
                mEditText.removeCallbacks(showKeyboardRunnable);
                InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, in which case the hide is skipped.
                if (imm != null) imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }

    }
}
