/*
 * Helpers that drive Robolectric-built screens the way a user would: start an activity from an
 * intent, or from the intent another activity just fired; hand a finished activity's result back
 * to its caller; wait for a catalogue tab's list to load; then search, find and tap rows and fetch
 * the latest dialog. Every step that changes state runs the main looper afterwards, so posted work
 * has happened before a test reads views. Tests chain them: next starts a picker, rows waits for
 * its list, find and tap choose a row, and deliver returns the choice to the caller.
 */
package com.solrivio.geocoord.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.BaseListFragment;
import com.solrivio.geoworld.activities.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Steps that the catalogue screens' tests share: starting screens, waiting for lists, picking. */
final class ScreensSupport {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private ScreensSupport() {
    }

    /** Runs the main looper until the condition holds; the lists load on a background thread. */
    static void await(Callable<Boolean> condition) {
        try {
            // Up to 500 rounds of idling and then sleeping 10 ms, roughly five seconds in all; the
            // sleep gives the loader's background thread time before the next idle delivers what
            // it posted.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition, or an interrupted sleep, becomes an
            // AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // Reached only when all 500 rounds found the condition false.
        fail("condition not reached");
    }

    /** Starts the activity that the intent names, up to its resumed state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; with no
            // component, getComponent returns null and this line throws.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the lifecycle through resume and makes the window visible; the idle after
            // it runs what those callbacks posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that `from` started last; `forResult` marks `from` as its caller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, boolean forResult) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call moves
        // on to the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            if (forResult) {
                // The calling activity is set before setup, so the activity already sees its
                // caller while it is created.
                shadowOf(controller.get()).setCallingActivity(from.getComponentName());
            }
            controller.setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that `callee` finished with to `caller`, which had started it for a result. */
    static void deliver(Activity caller, Activity callee) {
        // receiveResult matches the callee's intent to the request the caller made with it, so the
        // callee must have been started for a result from caller and must have set its result
        // before this runs.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the catalogue's shown tab, once its rows are loaded. */
    static ListView rows(Activity catalog) {
        final TabCatalogActivity tabs = (TabCatalogActivity) catalog;
        // Assumes a TabCatalogActivity whose pager holds a SrsPagerAdapter; the fragment of the
        // page now shown is the one waited on.
        final BaseListFragment list = (BaseListFragment) ((SrsPagerAdapter) tabs.mViewPager.getAdapter())
                .getItem(tabs.mViewPager.getCurrentItem());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready once the fragment has a view and no loader of its loader manager is still
                // running.
                return list.getView() != null && !list.getLoaderManager().hasRunningLoaders();
            }
        });
        return list.getListView();
    }

    /** Types the text into the list's search field. */
    static void search(Activity catalog, String text) {
        MenuItem item = ((BaseActivity) catalog).getToolbar().getMenu().findItem(R.id.action_search);
        // The action view is expanded before the query is set; submit is false, so only the filter
        // text changes.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    /** The position of the first row whose name shows the text, -1 for none. */
    static int find(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Disabled positions are skipped.
            if (adapter.isEnabled(i)) {
                // Each row is built afresh with no convert view, so rows scrolled off screen are
                // checked too; a row without text_name is passed over.
                TextView name = adapter.getView(i, null, list).findViewById(R.id.text_name);
                if (name != null && name.getText().toString().contains(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Taps the row. */
    static void tap(ListView list, int position) {
        // The click gets a freshly built row view, its position and the adapter's id for it, the
        // same arguments a real tap hands the list's item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor's dialog once it is shown. */
    static Dialog dialog() {
        // Idling first lets a dialog that the last click posted be shown before the latest one is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }
}
