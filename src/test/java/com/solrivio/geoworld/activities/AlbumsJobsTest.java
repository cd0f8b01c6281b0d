/*
 * Drives the album screens under Robolectric the way a user would. Each test starts from a
 * completed setup, inserts albums directly through the DAO and starts screens by explicit intent.
 * It then clicks views and menu items and checks the outcome both in the visible text and in the
 * database. The statically imported NotesSupport helpers do the shared steps between screens, and
 * tearDown runs after every test. The times written by album set the order that the date sort is
 * checked against, and stored re-reads an album by name so the checks see what the screens saved.
 */
package com.solrivio.geoworld.activities;

import static com.solrivio.geoworld.activities.NotesSupport.await;
import static com.solrivio.geoworld.activities.NotesSupport.awaitText;
import static com.solrivio.geoworld.activities.NotesSupport.deliver;
import static com.solrivio.geoworld.activities.NotesSupport.dialog;
import static com.solrivio.geoworld.activities.NotesSupport.idle;
import static com.solrivio.geoworld.activities.NotesSupport.idleFor;
import static com.solrivio.geoworld.activities.NotesSupport.input;
import static com.solrivio.geoworld.activities.NotesSupport.list;
import static com.solrivio.geoworld.activities.NotesSupport.next;
import static com.solrivio.geoworld.activities.NotesSupport.note;
import static com.solrivio.geoworld.activities.NotesSupport.pick;
import static com.solrivio.geoworld.activities.NotesSupport.row;
import static com.solrivio.geoworld.activities.NotesSupport.screenText;
import static com.solrivio.geoworld.activities.NotesSupport.snackbarAction;
import static com.solrivio.geoworld.activities.NotesSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.solrivio.AppStart;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.fragments.AlbumEntriesFragment;
import com.solrivio.geoworld.fragments.AlbumsFragment;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The albums jobs: make, rename, find and sort albums, fill and group them, delete with undo, browse two panes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AlbumsJobsTest {

    @After
    public void tearDown() {
        NotesSupport.tearDown();
    }

    /** A new install: the setup's own screens, which hand on to the dashboard; the albums screens start by intent. */
    @Before
    public void setUp() throws InterruptedException {
        AppStart.completeSetup(AppStart.launch());
        // getNextStartedActivity also removes the intent from Robolectric's record of started
        // activities, so the setup's hand-off to the dashboard is consumed here and not seen by a
        // later step.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent intent(Class<?> type) {
        // An explicit intent for the given screen class in the Robolectric application.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static Album album(String name, int minutesAgo) {
        // A larger minutesAgo makes an older album. For example, Alps at 600 is dated ten hours
        // back, older than any album a test creates through the screens.
        DateTime at = DateTime.now().minusMinutes(minutesAgo);
        // A null id lets insert assign the key, which the tests later read through getId.
        Album album = new Album(null, 1L, name, null, null, null, false, at, at, false);
        GeoWorldApp.getDaoSession().getAlbumDao().insert(album);
        return album;
    }

    private static Album stored(String name) {
        NotesSupport.forget();
        // Matches on the exact name. unique yields null when no album has it and fails when two
        // albums share it.
        return GeoWorldApp.getDaoSession().getAlbumDao().queryBuilder().where(AlbumDao.Properties.NAME.eq(name)).unique();
    }

    private static Toolbar toolbar(Activity activity) {
        return (Toolbar) NotesSupport.layout(activity.getWindow().getDecorView()).findViewById(R.id.toolbar);
    }

    private static void menu(Activity activity, int id) {
        // Runs the toolbar item with this id as if the user chose it, then calls idle before the
        // next step reads the screen.
        toolbar(activity).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static android.support.v7.view.ActionMode albumsMode(Activity activity) {
        // The action mode of the albums list, reached through the fragment's tag. It is present
        // while rows are selected by a long click.
        return ((AlbumsFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(AlbumsFragment.TAG)).getActionMode();
    }

    private static android.support.v7.view.ActionMode entriesMode(Activity activity) {
        return ((AlbumEntriesFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(AlbumEntriesFragment.TAG)).getActionMode();
    }

    @Test
    public void createRenameCategoriseFindAndSortAlbum() {
        album("Alps", 600);
        AlbumsActivity albums = start(AlbumsActivity.class, intent(AlbumsActivity.class));
        awaitText(albums, "Alps");
        // The floating button opens the properties screen for a new album.
        albums.findViewById(R.id.fab).performClick();
        AlbumPropertiesActivity properties = next(albums, false);
        ((EditText) properties.findViewById(R.id.edit_title)).setText("Trips");
        properties.findViewById(R.id.btn_category_create).performClick();
        // Names a new category Travel in the dialog that the create-category button opened.
        // Accepting then stores the album with that category, as checked below.
        input(dialog(), "Travel");
        menu(properties, R.id.action_accept);
        // A valid title lets accept finish the properties screen.
        assertTrue(properties.isFinishing());
        assertEquals("Travel", stored("Trips").getCategory().getName());

        AlbumsActivity list = start(AlbumsActivity.class, intent(AlbumsActivity.class));
        awaitText(list, "Trips");
        // Opening the album's row leads to its entries screen, whose rename action changes the
        // stored name.
        row(list(list), "Trips").performClick();
        AlbumEntriesActivity entries = next(list, false);
        menu(entries, R.id.action_rename);
        input(dialog(), "Journeys");
        assertNotNull(stored("Journeys"));

        final AlbumsActivity again = start(AlbumsActivity.class, intent(AlbumsActivity.class));
        awaitText(again, "Journeys");
        MenuItem search = toolbar(again).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Jour", false);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = screenText(again);
                return text.contains("Journeys") && !text.contains("Alps");
            }
        });
        ((SearchView) search.getActionView()).setQuery("", false);
        awaitText(again, "Alps");

        menu(again, R.id.action_sort);
        // Sort option 0 orders by title, so the names appear as Alps, Journeys, My Album.
        pick(dialog(), 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = screenText(again);
                return text.indexOf("Alps") < text.indexOf("Journeys") && text.indexOf("Journeys") < text.indexOf("My Album");
            }
        });
        menu(again, R.id.action_sort);
        // Option 2 puts Journeys, made during the test, before Alps, dated 600 minutes back.
        pick(dialog(), 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = screenText(again);
                return text.indexOf("Journeys") < text.indexOf("Alps");
            }
        });
    }

    @Test
    public void emptyAlbumNameIsRefused() {
        AlbumPropertiesActivity properties = start(AlbumPropertiesActivity.class,
                intent(AlbumPropertiesActivity.class).putExtra("albumId", -1L));
        menu(properties, R.id.action_accept);
        // The empty title is refused: the screen stays open and shows the two-character minimum.
        assertFalse(properties.isFinishing());
        assertTrue(screenText(properties).contains("Album title must be at least 2 characters."));
    }

    @Test
    public void addTwoNotesToAlbumGroupThemRemoveOne() {
        final Album trips = album("Trips", 60);
        note("Lake", 2);
        note("Ridge", 1);
        NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        awaitText(notes, "Ridge");
        // The long click starts the selection and the plain click then adds Ridge, so the
        // add-to-album action applies to both notes.
        row(list(notes), "Lake").performLongClick();
        row(list(notes), "Ridge").performClick();
        ((com.solrivio.geoworld.fragments.NotesFragment) notes.getSupportFragmentManager()
                .findFragmentByTag(com.solrivio.geoworld.fragments.NotesFragment.TAG))
                .getActionMode().getMenu().performIdentifierAction(R.id.action_add_to_album, 0);
        AlbumPickActivity picker = next(notes, true);
        awaitText(picker, "Trips");
        row(list(picker), "Trips").performClick();
        idleFor(1000);
        // Choosing an album row sets RESULT_OK on the picker, and deliver hands that result back
        // to the notes screen.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        deliver(notes, picker);
        awaitText(notes, "2 notes added to album Trips");
        AlbumsActivity albums = start(AlbumsActivity.class, intent(AlbumsActivity.class));
        awaitText(albums, "Trips");
        // The count view shows the file icon glyph, a space and the number of entries, here 2.
        assertEquals(MaterialIcons.md_insert_drive_file.character() + " 2",
                ((android.widget.TextView) row(list(albums), "Trips").findViewById(R.id.count)).getText().toString());

        final AlbumEntriesActivity entries = start(AlbumEntriesActivity.class,
                intent(AlbumEntriesActivity.class).putExtra("albumId", trips.getId().longValue()));
        awaitText(entries, "Ridge");
        assertTrue(screenText(entries).contains("Lake"));

        row(list(entries), "Lake").performLongClick();
        row(list(entries), "Ridge").performClick();
        // With both rows selected, the group chosen next is set on both entries.
        entriesMode(entries).getMenu().performIdentifierAction(R.id.action_set_group, 0);
        idle();
        GroupPickActivity groups = next(entries, false);
        // The group picker offers Not in any group before any group exists.
        awaitText(groups, "Not in any group");
        EditText name = (EditText) NotesSupport.layout(groups.getWindow().getDecorView()).findViewById(R.id.edit_title);
        name.setText("Summer");
        // The keyboard's Done action submits the typed name as a new group.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitText(groups, "Summer");
        NotesSupport.forget();
        // Every entry of Trips must carry the new group, which shows that the action reached both
        // selected notes.
        for (AlbumEntry entry : GeoWorldApp.getDaoSession().getAlbumEntryDao().queryBuilder()
                .where(com.solrivio.geoworld.dao.AlbumEntryDao.Properties.albumId.eq(trips.getId())).list()) {
            assertEquals("Summer", entry.getGroup());
        }

        final AlbumEntriesActivity again = start(AlbumEntriesActivity.class,
                intent(AlbumEntriesActivity.class).putExtra("albumId", trips.getId().longValue()));
        awaitText(again, "Ridge");
        menu(again, R.id.action_sort);
        // Sort option 2 on this screen must bring the group name Summer into the list.
        pick(dialog(), 2);
        awaitText(again, "Summer");
        row(list(again), "Ridge").performLongClick();
        entriesMode(again).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Confirms the delete dialog with its positive button.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screenText(again).contains("Ridge");
            }
        });
        // Five seconds pass with no undo before the entries screen is opened again. The new screen
        // must still lack Ridge while Lake remains.
        idleFor(5000);
        idle();
        final AlbumEntriesActivity last = start(AlbumEntriesActivity.class,
                intent(AlbumEntriesActivity.class).putExtra("albumId", trips.getId().longValue()));
        awaitText(last, "Lake");
        assertFalse(screenText(last).contains("Ridge"));
    }

    @Test
    public void deleteAlbumThenUndo() {
        album("Trips", 60);
        final AlbumsActivity albums = start(AlbumsActivity.class, intent(AlbumsActivity.class));
        awaitText(albums, "Trips");
        row(list(albums), "Trips").performLongClick();
        // Delete acts on the album selected by the long click.
        albumsMode(albums).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Typing delete into the dialog confirms removing the album.
        input(dialog(), "delete");
        awaitText(albums, "Album 'Trips' deleted!");
        // The Trips row is gone, so row yields null, yet the stored album is only marked archived.
        assertEquals(null, row(list(albums), "Trips"));
        assertTrue(stored("Trips").isArchived());

        // The snackbar's action restores the album, clearing its archived flag.
        snackbarAction(albums);
        awaitText(albums, "Trips");
        assertFalse(stored("Trips").isArchived());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void twoPaneBrowserShowsAlbumsBesideTheChosenAlbumsNotes() {
        album("Trips", 60);
        note("Lake", 2);
        final MultiPaneBrowseActivity browser = start(MultiPaneBrowseActivity.class, intent(MultiPaneBrowseActivity.class));
        awaitText(browser, "Trips");
        // Before an album is chosen, the note Lake is not shown.
        assertFalse(screenText(browser).contains("Lake"));
        // Choosing My Album fills the notes pane with Lake while Trips stays listed beside it.
        row(list(browser), "My Album").performClick();
        awaitText(browser, "Lake");
        assertTrue(screenText(browser).contains("Trips"));
        // The properties button opens the properties screen for the album chosen in the browser,
        // so its title field holds My Album.
        browser.findViewById(R.id.btn_album_properties).performClick();
        AlbumPropertiesActivity properties = next(browser, true);
        assertEquals("My Album", ((EditText) properties.findViewById(R.id.edit_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-land")
    public void myAlbumListsUnderCategorySortAndTheFabMakesAnAlbumBothBrowsed() {
        AlbumsActivity albums = start(AlbumsActivity.class, intent(AlbumsActivity.class));
        awaitText(albums, "My Album");
        albums.findViewById(R.id.fab).performClick();
        AlbumPropertiesActivity properties = next(albums, false);
        ((EditText) properties.findViewById(R.id.edit_title)).setText("Trips");
        menu(properties, R.id.action_accept);
        assertTrue(properties.isFinishing());

        // A new albums screen and the two-pane browser must both list the album made through the
        // floating button.
        awaitText(start(AlbumsActivity.class, intent(AlbumsActivity.class)), "Trips");
        final MultiPaneBrowseActivity browser = start(MultiPaneBrowseActivity.class, intent(MultiPaneBrowseActivity.class));
        awaitText(browser, "My Album");
        assertTrue(screenText(browser).contains("Trips"));
    }

    @Test
    public void newNotesAlbumButtonKeepsTheTypedTextAndPutsTheSavedNoteInThePickedAlbum() {
        final Album harbour = album("Harbour", 60);
        NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        // mFabButton is reached as a field of NotesActivity to open the editor for a new note.
        notes.mFabButton.performClick();
        NoteEditActivity editor = next(notes, false);
        EditText title = (EditText) editor.findViewById(R.id.edit_title);
        EditText text = (EditText) editor.findViewById(R.id.edit_desc);
        title.setText("Fish market");
        text.setText("crates of herring at dawn");
        // The album button opens the picker while the editor stays open, so the typed title and
        // text must still be there on return.
        editor.findViewById(R.id.btn_album).performClick();
        AlbumPickActivity picker = next(editor, true);
        awaitText(picker, "Harbour");
        row(list(picker), "Harbour").performClick();
        idleFor(1000);
        deliver(editor, picker);
        // After the pick, the editor's album text gains (+1 more).
        awaitText(editor, "(+1 more)");
        assertEquals("Fish market", title.getText().toString());
        assertEquals("crates of herring at dawn", text.getText().toString());

        // The navigation button saves the note, which must then appear among Harbour's entries.
        NotesJobsTest.tapNavigation(toolbar(editor));
        assertTrue(screenText(editor).contains("Note changes saved."));
        awaitText(start(AlbumEntriesActivity.class,
                intent(AlbumEntriesActivity.class).putExtra("albumId", harbour.getId().longValue())), "Fish market");
    }
}
