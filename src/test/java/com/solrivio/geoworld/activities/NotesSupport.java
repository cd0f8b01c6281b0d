/*
 * Shared steps for the Robolectric tests of the notes and albums screens. The `started` and
 * `resumed` collections track activity controllers, so that `start`, `next` and `deliver` pause
 * and stop the screen in front before another comes up, and `tearDown` destroys every one of them
 * after the test. `await` and `awaitText` repeatedly run the main looper while background loads
 * finish. The view helpers lay out a window first and then read texts or rows from it. `dialog`,
 * `pick`, `input` and `snackbarAction` tap widgets and then idle the looper, so their effects are
 * visible to the next check. Call `setUp` before `note`, and `tearDown` after each test.
 */
package com.solrivio.geoworld.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Note;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Steps the notes and albums screens' tests share: starting screens, waiting, reading and tapping. */
final class NotesSupport {

    /** The screens a test started; they are ended after it, so none stays subscribed to the next test's events. */
    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    /**
     * Only static helpers; the class is never instantiated.
     */
    private NotesSupport() {
    }

    /** Stops the screens that are in front, as Android does when another screen starts over them. */
    private static void leaveResumed() {
        // Every started controller is checked, but only those still in `resumed` are paused.
        // Removing them from the set means a second call pauses nothing twice.
        for (ActivityController<?> controller : started) {
            if (resumed.remove(controller)) {
                controller.pause().stop();
            }
        }
    }

    /**
     * The subset of `started` that is currently in front. `leaveResumed` empties it, and `start`,
     * `next` and `deliver` add the new front screen.
     */
    private static final java.util.Set<ActivityController<?>> resumed = new java.util.HashSet<>();

    /** Ends every screen the test started, as Android does when they are left. */
    static void tearDown() {
        // Each controller is ended inside its own try block, so a failure on one screen still lets
        // the rest be destroyed.
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already past these steps
            }
        }
        // Both collections are static and outlive the test instance, so they are emptied here for
        // the next test.
        started.clear();
        resumed.clear();
    }

    /** Opens the notes database behind a completed setup, as the app has it after the first start. */
    static void setUp() {
        // Marks setup as completed first, then opens the database.
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
    }

    /** A stored note in album 0 ("My Album"), updated the given number of minutes ago. */
    static Note note(String title, int minutesAgo) {
        // Created and updated times are the same instant. For example, `note("a", 5)` is five
        // minutes older than `note("b", 0)`.
        DateTime at = DateTime.now().minusMinutes(minutesAgo);
        Note note = new Note(null, null, null, title, "text of " + title, 0, null, null, null, false, at, at, false);
        // The insert comes before `getId` is read below, so the album entry links to the stored
        // note's id.
        GeoWorldApp.getDaoSession().getNoteDao().insert(note);
        // Puts the note into album 0 through an entry whose album id is `0L`.
        GeoWorldApp.getDaoSession().getAlbumEntryDao().insert(
                new com.solrivio.geoworld.model.AlbumEntry(null, 0L, note.getId(), null, at, at, false));
        return note;
    }

    /** Drops the entities the session keeps, so that the next reads come from the database. */
    static void forget() {
        com.solrivio.geoworld.dao.DaoSession session = GeoWorldApp.getDaoSession();
        // `detachAll` empties each DAO's cached entities, so the next query builds fresh objects
        // from the tables.
        session.getNoteDao().detachAll();
        session.getAlbumDao().detachAll();
        session.getAlbumEntryDao().detachAll();
        session.getNoteCategoryDao().detachAll();
        session.getAlbumCategoryDao().detachAll();
        session.getNoteTagDao().detachAll();
        session.getTagDao().detachAll();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, e.g. until a snackbar times out. */
    static void idleFor(long millis) {
        // Advances the main looper's clock by `millis` and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; the lists load on background threads. */
    static void await(Callable<Boolean> condition) {
        try {
            // At most 500 rounds with a 10 ms sleep each, so roughly five seconds of waiting plus
            // idle time before the test fails.
            for (int i = 0; i < 500; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                // The sleep gives background threads time to post their results; the next `idle`
                // runs those results.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test at once, wrapped with its cause.
            throw new AssertionError(e);
        }
        // Reached only after all 500 rounds have returned false.
        fail("condition not reached");
    }

    /** Waits until the screen shows the text. */
    static void awaitText(final Activity activity, final String text) {
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screenText(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            // Catches both the timeout and a wrapped exception, and adds the screen's current text
            // to the message.
            throw new AssertionError("no \"" + text + "\" on " + screenText(activity), e);
        }
    }

    /** Starts the activity with the intent, as Android does, up to its resumed state. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The front screen is stopped before the new one is built, so only one screen counts as
        // resumed.
        leaveResumed();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        resumed.add(controller);
        // `setup` takes the activity through create, start, post-create, resume and visible.
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that `from` started last; `forResult` marks `from` as its caller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, boolean forResult) {
        // Takes the next recorded start from the queue that matches `forResult`.
        Intent intent = forResult ? shadowOf(from).getNextStartedActivityForResult().intent
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            // The class comes from the intent's component; the unchecked cast relies on the
            // caller's `T` matching it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            leaveResumed();
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            started.add(controller);
            resumed.add(controller);
            if (forResult) {
                // Set before `setup`, so the callee already has a calling activity during its
                // `onCreate`.
                shadowOf(controller.get()).setCallingActivity(from.getComponentName());
            }
            controller.setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that `callee` finished with to `caller`, which had started it for a result. */
    static void deliver(Activity caller, Activity callee) {
        leaveResumed();
        // The caller receives `onActivityResult` with the callee's result code and data. The
        // callee, stopped by `leaveResumed`, stays stopped until `tearDown`.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Finds the caller's controller, brings it back through restart and resume, and marks it
        // as in front again.
        for (ActivityController<?> controller : started) {
            if (controller.get() == caller) {
                controller.restart().resume();
                resumed.add(controller);
            }
        }
        idle();
    }

    /** Lets the window lay out (at a phone's size if it has none yet), so that lists create their rows. */
    static View layout(View root) {
        // Letting 20 ms pass lets pending layout work run first.
        idleFor(20);
        // A window that already has a width keeps its own layout.
        if (root.getWidth() > 0) {
            return root;
        }
        // Measures exactly 1080 by 1920 pixels, so lists have room and create their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Every text that shows on the screen, one per line. */
    static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(layout(activity.getWindow().getDecorView()), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, so texts inside it are not
        // reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextView subclasses, so their texts are collected too, in
        // depth-first order.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The list's row that shows the text; null for none. */
    static View row(RecyclerView list, String text) {
        // Only rows that are currently laid out are searched, and the first whose text contains
        // `text` wins: "A" also matches a row showing "A1".
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            StringBuilder out = new StringBuilder();
            collect(child, out);
            if (out.toString().contains(text)) {
                return child;
            }
        }
        return null;
    }

    static RecyclerView list(Activity activity) {
        // Lays out the window first, then returns the view with id `recyclerview`, or null if
        // there is none.
        return (RecyclerView) layout(activity.getWindow().getDecorView()).findViewById(R.id.recyclerview);
    }

    /** The latest dialog, a MaterialDialog. */
    static MaterialDialog dialog() {
        // Idling first lets a dialog that was posted to show actually appear.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The cast throws if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) dialog;
    }

    /** Taps the dialog's list item at the position. */
    static void pick(MaterialDialog dialog, int position) {
        layout(dialog.getWindow().getDecorView());
        // The position must be laid out; otherwise `findViewHolderForAdapterPosition` returns null
        // and this line throws.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Types into the dialog's input field and presses the positive button. */
    static void input(MaterialDialog dialog, String text) {
        // The text is set before the positive click, so the button's callback reads it.
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Taps the visible snackbar's action. */
    static void snackbarAction(Activity activity) {
        // Finds the snackbar by its action view's id; a missing snackbar fails with the screen's
        // text in the message.
        View action = layout(activity.getWindow().getDecorView()).findViewById(R.id.snackbar_action);
        assertNotNull("no snackbar on " + screenText(activity), action);
        action.performClick();
        idle();
    }
}
