/*
 * Subclasses describe one provider-backed list (URI, columns, sort, search clause and adapter) and
 * override the item hooks; this base runs the rest. onCreate restores the search text.
 * onActivityCreated builds the adapter, sets the choice mode and starts loader 0 with the
 * fragment's arguments. Every load swaps the cursor in and re-checks selectedUri. Taps,
 * setSelectedUri, deletes and the picker's check button all go through selectedUri. Creating,
 * editing or deleting an item ends in reload, which restarts the loader so the current search is
 * applied again.
 */
package com.solrivio.geocoord.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.ui.SectionLabeler;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue list: the rows of getContentUri(), narrowed by the argument "filterSelection" and by
 * the search text, with section headers when getSortLoader() gives a labeler for the sort order.
 * A tap selects a row and tells the activity (UriSelectionListener); when the activity was
 * started for a result, the row becomes the choice, which the check button (home) returns as
 * RESULT_OK with the row's URI as data. A long press offers view, edit and delete; the FAB of the
 * activity creates a new item.
 */
public abstract class BaseListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /** The search text; null lists every row. */
    String currentFilter;

    /**
     * Created in onCreate, so it is null before that; it is kept for subclasses.
     */
    protected ProjectionDataHelper projectionDataHelper;

    /**
     * Created in onActivityCreated before the loader starts, so the loader callbacks always find
     * it.
     */
    private CursorAdapter cursorAdapter;
    /**
     * The row shown checked. It is seeded from the activity, set by taps and setSelectedUri,
     * cleared when its item is deleted, and returned as the picker's result.
     */
    private Uri selectedUri;

    // --------------------------------------------------------------------------------------------
    // The list

    /** The options menu: the search item and the list's own items. */
    protected abstract int getMenuResId();

    /** The menu of a long press on a row. */
    protected int getContextMenuResId() {
        return R.menu.popupmenu_catalog;
    }

    protected abstract Uri getContentUri();

    protected abstract String[] getProjection();

    protected abstract String getSortOrder();

    /** The search clause; each "?" takes the search text as "%text%". */
    protected abstract String getSelection();

    protected int getChoiceMode() {
        // Rows are checked only when picking for a caller. In CHOICE_MODE_NONE, showSelection
        // returns at once.
        return isCheckable() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE;
    }

    protected abstract CursorAdapter newAdapter(Context context, Cursor cursor);

    /** The section labeler for a sort order, null for a list without sections. */
    protected SectionLabeler<Cursor> getSortLoader(String sortOrder) {
        return null;
    }

    /** A labeler that puts rows into sections by the initial letter of a column. */
    protected SectionLabeler<Cursor> createLoader(int columnIndex) {
        return new InitialLetterExtractor(this, columnIndex);
    }

    // --------------------------------------------------------------------------------------------
    // The items

    /** The URI of the row whose _id is itemId. */
    protected abstract Uri getItemUri(String itemId);

    /** The _id of the item's row. */
    protected abstract long getItemId(Uri uri);

    protected String getItemTitle(Uri uri) {
        return null;
    }

    /** A read-only item, such as a built-in one: it can be neither edited nor deleted. */
    protected boolean isItemLocked(Uri uri) {
        return false;
    }

    protected boolean isEditable(Uri uri) {
        // By default a locked item cannot be edited; subclasses may loosen or tighten this.
        return !isItemLocked(uri);
    }

    protected boolean isRemovable(Uri uri) {
        return !isItemLocked(uri);
    }

    protected boolean isShareable(Uri uri) {
        return false;
    }

    protected boolean isCustomGrid(Uri uri) {
        return false;
    }

    /** The names of what depends on the item; a delete asks first when there are any. */
    protected List<String> getAliases(Uri uri) {
        return null;
    }

    /** An item that needs a purchase. */
    protected boolean isProItem(Uri uri) {
        return false;
    }

    /** An item that can be chosen now: free or purchased. Here only a free one is. */
    protected boolean isItemUnlocked(Uri uri) {
        return !isProItem(uri);
    }

    /** For an item that cannot be chosen now: true when it is owned, else a purchase is offered. */
    protected boolean isItemLicensed(Uri uri) {
        return false;
    }

    protected boolean onNewItemRequested() {
        // By default nothing happens; a subclass opens its editor here.
        return false;
    }

    protected boolean onItemViewed(Uri uri) {
        return false;
    }

    protected boolean onItemEditRequested(Uri uri) {
        return false;
    }

    /** Deletes the item through the provider; true when exactly its row went. */
    protected boolean onItemDeleteRequested(Uri uri) {
        // delete returns the number of rows removed. Zero or several both count as failure, and
        // then deleteItem neither clears the selection nor reloads.
        return getActivity().getContentResolver().delete(uri, null, null) == 1;
    }

    // --------------------------------------------------------------------------------------------

    /** The list picks an item for the activity that started it. */
    public boolean isCheckable() {
        Activity activity = getActivity();
        // Only a BaseActivity started with a caller counts; in any other activity the list only
        // browses.
        return activity instanceof BaseActivity && ((BaseActivity) activity).hasCallingActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        projectionDataHelper = new ProjectionDataHelper(getActivity());
        // Restoring the text here means the first load already applies the search, and the search
        // view reopens with it.
        if (savedInstanceState != null) {
            currentFilter = savedInstanceState.getString("filter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor; rows arrive in onCursorLoaded.
        cursorAdapter = newAdapter(getActivity(), null);
        SectionLabeler<Cursor> labeler = getSortLoader(getSortOrder());
        // With a labeler, rows are grouped under section headers, and both header layouts are
        // list_item_section. Without one, the cursor adapter is wrapped as it is.
        ListAdapter adapter = labeler != null
                ? new CursorSectionAdapter(this, getActivity(), cursorAdapter,
                        R.layout.list_item_section, R.layout.list_item_section, labeler)
                : new DelegatingAdapter(this, cursorAdapter);
        setListAdapter(adapter);
        // Set before loading starts, so showSelection sees the right mode on the first cursor.
        getListView().setChoiceMode(getChoiceMode());
        registerForContextMenu(getListView());

        if (getActivity() instanceof UriSelectionListener) {
            // The activity's current URI preselects a row; it is checked once the first cursor
            // arrives.
            selectedUri = ((UriSelectionListener) getActivity()).getUri();
        }
        // initLoader reuses a running loader 0 if there is one. The arguments carry
        // "filterSelection" into onCreateLoader.
        getLoaderManager().initLoader(0, getArguments(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filter", currentFilter);
    }

    // --------------------------------------------------------------------------------------------
    // Loading

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Example: filterSelection "a=1", search clause "name LIKE ? OR code LIKE ?" and text "ut"
        // give "(a=1) AND (name LIKE ? OR code LIKE ?)" with the arguments "%ut%" and "%ut%".
        String selection = args != null ? args.getString("filterSelection") : null;
        List<String> selectionArgs = new ArrayList<>();
        // An empty text is not null, so it still adds the clause, with "%%" as the argument.
        if (currentFilter != null) {
            String search = getSelection();
            selection = selection == null ? "(" + search + ")" : "(" + selection + ") AND (" + search + ")";
            for (int i = 0; i < search.length(); i++) {
                if (search.charAt(i) == '?') {
                    selectionArgs.add("%" + currentFilter + "%");
                }
            }
        }
        // Passes null rather than an empty array when there is no search.
        return new CursorLoader(getActivity(), getContentUri(), getProjection(), selection,
                selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]), getSortOrder());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onCursorLoaded(loader, cursor);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // delivered.
        cursorAdapter.swapCursor(cursor);
        // Re-checked after every load, because a row's position can change between loads.
        showSelection();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        cursorAdapter.swapCursor(null);
    }

    /** Reloads the rows, e.g. after an item was created, edited or deleted. */
    public void reload() {
        // restartLoader drops the old loader, so onCreateLoader reads the current search text and
        // arguments again.
        getLoaderManager().restartLoader(0, getArguments(), this);
    }

    // --------------------------------------------------------------------------------------------
    // Selection

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The list's id for a row is its _id, which getItemUri turns into the item's URI.
        Uri uri = getItemUri(String.valueOf(id));
        // In a picker, a pro item that is neither bought nor licensed is unchecked again and not
        // selected, and the activity is not told.
        if (isCheckable() && !isItemUnlocked(uri) && !isItemLicensed(uri)) {
            listView.setItemChecked(position, false);
            return;
        }
        selectedUri = uri;
        if (getActivity() instanceof UriSelectionListener) {
            ((UriSelectionListener) getActivity()).onUriSelected(uri, this);
        }
    }

    /** Another list of the activity selected the item. */
    public void setSelectedUri(Uri uri) {
        selectedUri = uri;
        // Before the view exists the URI is only stored; onActivityCreated and the next load show
        // it.
        if (getView() != null) {
            showSelection();
        }
    }

    private void showSelection() {
        ListView listView = getListView();
        // A browse list has nothing to check.
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_NONE) {
            return;
        }
        // Cleared first, so a removed or changed selection leaves no stale check behind.
        listView.clearChoices();
        if (selectedUri != null) {
            // Matches by _id, not position, over enabled entries only, and checks the first match.
            long selectedId = getItemId(selectedUri);
            ListAdapter adapter = getListAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.isEnabled(i) && adapter.getItemId(i) == selectedId) {
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    /** The activity's FAB: a new item. */
    public void onFabClick(FloatingActionButton fab) {
        // The result of onNewItemRequested is not used here.
        onNewItemRequested();
    }

    // --------------------------------------------------------------------------------------------
    // Menus

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResId(), menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            // Expanded before the query is set, so a search restored after re-creation is visible
            // with its text.
            if (!TextUtils.isEmpty(currentFilter)) {
                searchItem.expandActionView();
                searchView.setQuery(currentFilter, false);
            }
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the check button of a picker returns the chosen item
        if (item.getItemId() == android.R.id.home && isCheckable()) {
            Activity activity = getActivity();
            // With nothing chosen, the activity finishes without a result, so the caller gets
            // RESULT_CANCELED.
            if (selectedUri != null) {
                activity.setResult(Activity.RESULT_OK, new Intent().setData(selectedUri));
            }
            activity.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // every list of the pager registers, so only the visible one answers
        if (!getUserVisibleHint()) {
            return;
        }
        // Only the visible list builds the menu, from the layout given by getContextMenuResId.
        getActivity().getMenuInflater().inflate(getContextMenuResId(), menu);
        populateContextMenu(menu, v, menuInfo);
    }

    protected void populateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // menuInfo is an AdapterContextMenuInfo because the menu is registered on the ListView;
        // its id is the row's _id.
        long id = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        Uri uri = getItemUri(String.valueOf(id));
        String title = getItemTitle(uri);
        if (title != null) {
            menu.setHeaderTitle(title);
        }
        MenuItem item = menu.findItem(R.id.action_edit);
        // Items are hidden rather than removed; a menu without them is left as it is.
        if (item != null) item.setVisible(isEditable(uri));
        item = menu.findItem(R.id.action_delete);
        if (item != null) item.setVisible(isRemovable(uri));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context item clicks go to each fragment until one returns true, so a hidden list returns
        // false and lets the visible one handle it.
        if (!getUserVisibleHint()) {
            return false;
        }
        long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
        Uri uri = getItemUri(String.valueOf(id));
        int itemId = item.getItemId();
        if (itemId == R.id.action_view) {
            return onItemViewed(uri);
        } else if (itemId == R.id.action_edit) {
            return onItemEditRequested(uri);
        } else if (itemId == R.id.action_delete) {
            // Returns true because the dialog handles the rest, even if the user cancels.
            confirmDelete(uri);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void confirmDelete(Uri uri) {
        String name = getItemTitle(uri);
        // With no title, the URI's last segment names the item; for example, a URI ending in /42
        // shows "42".
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        List<String> aliases = getAliases(uri);
        String message = getString(R.string.confirm_delete_s, name);
        if (aliases != null && !aliases.isEmpty()) {
            // Lists the dependants by name under the question, so the user sees what relies on the
            // item before deleting.
            message += "\n\n" + getString(R.string.used_by_s, TextUtils.join(", ", aliases));
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.delete, new DeleteItemListener(this, uri, name))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Deletes the item; true on success. */
    boolean deleteItem(Uri uri) {
        boolean deleted = onItemDeleteRequested(uri);
        if (deleted) {
            // Clearing the selection keeps the picker from returning an item that no longer
            // exists.
            if (uri.equals(selectedUri)) {
                selectedUri = null;
            }
            reload();
        }
        return deleted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts; an OK result from a create or edit screen reloads the rows.
        super.onActivityResult(requestCode, resultCode, data);
        // an item was created or edited
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
