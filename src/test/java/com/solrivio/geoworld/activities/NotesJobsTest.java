/*
 * Drives the note screens under Robolectric the way a user does. Notes are inserted through
 * NotesSupport.note and screens are started by explicit intent. Each test types, clicks, searches,
 * sorts and confirms dialogs, then checks both the shown text and the stored rows. Results from
 * the tags and album screens are carried back with deliver, and stored re-reads a note by exact
 * title. tapNavigation is shared with AlbumsJobsTest, while createTags, actionMode and
 * deleteSelection bundle steps that several tests repeat.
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
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The notes jobs: write, find, sort, categorise, tag, delete and undo notes, as a user does on the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NotesJobsTest {

    @After
    public void tearDown() {
        NotesSupport.tearDown();
    }

    @Before
    public void setUp() {
        NotesSupport.setUp();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static Note stored(String title) {
        // Finds the note by exact title. unique yields null when none matches and fails when two
        // notes share a title, so each test keeps its titles distinct.
        NotesSupport.forget();
        return GeoWorldApp.getDaoSession().getNoteDao().queryBuilder()
                .where(NoteDao.Properties.title.eq(title)).unique();
    }

    /** Taps the toolbar's navigation button (the editor's save tick or back arrow). */
    static void tapNavigation(Toolbar toolbar) {
        // The button is found among the toolbar's children as the ImageButton whose drawable is
        // the same object, compared by identity, that the toolbar reports as its navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                idle();
                return;
            }
        }
        // Reaching here means no child matched, so the test fails instead of tapping nothing.
        throw new AssertionError("no navigation button");
    }

    private static Toolbar fragmentToolbar(Activity activity) {
        return (Toolbar) NotesSupport.layout(activity.getWindow().getDecorView()).findViewById(R.id.toolbar);
    }

    private static void search(Activity activity, String text) {
        // The search item sits on the toolbar that BaseActivity exposes. The query is set without
        // submitting, so the list must filter on the text alone.
        MenuItem item = ((BaseActivity) activity).getToolbar().getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    private static Intent newNoteIntent() {
        // noteId -1 asks for a new note, albumId 0 is the default album, and isEditMode opens the
        // fields for typing.
        return intent(NoteEditActivity.class).putExtra("noteId", -1L).putExtra("albumId", 0L).putExtra("isEditMode", true);
    }

    @Test
    public void createNoteShowsInListThenEdit() {
        NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        notes.mFabButton.performClick();
        NoteEditActivity editor = next(notes, false);

        // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags such as
        // TYPE_TEXT_FLAG_CAP_SENTENCES are ignored. For example, 0x4001 masked gives 1, which is
        // TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) editor.findViewById(R.id.edit_title)).getInputType() & InputType.TYPE_MASK_CLASS);
        ((EditText) editor.findViewById(R.id.edit_title)).setText("Field trip");
        ((EditText) editor.findViewById(R.id.edit_desc)).setText("Herons at the lake");
        editor.findViewById(R.id.btn_tags).performClick();
        // The tags screen creates waders and coast and sets its result, which deliver hands back
        // to the editor before it saves.
        deliver(editor, createTags(next(editor, true), "waders", "coast"));
        tapNavigation(fragmentToolbar(editor));
        // The saved message and the stored body show that the note was written under its title.
        assertTrue(screenText(editor).contains("Note changes saved."));
        Note note = stored("Field trip");
        assertEquals("Herons at the lake", note.getBody());
        // After a save, back finishes the editor with no discard prompt to answer.
        editor.onBackPressed();
        idle();
        assertTrue(editor.isFinishing());

        NotesActivity list = start(NotesActivity.class, intent(NotesActivity.class));
        awaitText(list, "Field trip");
        String listed = screenText(list);
        // Both tag names must show in the note's list row.
        assertTrue(listed, listed.contains("waders") && listed.contains("coast"));
        row(list(list), "Field trip").performClick();
        NoteEditActivity again = next(list, false);
        assertEquals("Field trip", ((EditText) again.findViewById(R.id.edit_title)).getText().toString());

        // A stored note opens for reading, so edit mode is switched on before the title can
        // change.
        fragmentToolbar(again).getMenu().performIdentifierAction(R.id.action_edit_mode, 0);
        idle();
        ((EditText) again.findViewById(R.id.edit_title)).setText("Field trip north");
        tapNavigation(fragmentToolbar(again));
        // The same id shows that the edit updated the note instead of adding a new one.
        assertEquals(note.getId(), stored("Field trip north").getId());
        awaitText(start(NotesActivity.class, intent(NotesActivity.class)), "Field trip north");
    }

    @Test
    public void noteWithEmptyTitleIsNotSaved() {
        NoteEditActivity editor = start(NoteEditActivity.class, newNoteIntent());
        ((EditText) editor.findViewById(R.id.edit_desc)).setText("only text");
        tapNavigation(fragmentToolbar(editor));

        // With no title the save is refused with the two-character message, and the editor stays
        // open with its properties item still on the menu.
        assertTrue(screenText(editor).contains("Note title must be at least 2 characters."));
        assertFalse(editor.isFinishing());
        assertNotNull(fragmentToolbar(editor).getMenu().findItem(R.id.action_edit_properties));
        assertEquals(null, stored("").getBody());
    }

    @Test
    public void searchByTitleWordAndSortByTitleAndDate() {
        // The second arguments, 30, 10 and 20, set the order that the date sort is checked against
        // below.
        note("Alpha hike", 30);
        note("Beta lake", 10);
        note("Gamma hike", 20);
        final NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        awaitText(notes, "Beta lake");

        // hike matches two titles, so Beta lake must leave the list.
        search(notes, "hike");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = screenText(notes);
                return text.contains("Gamma hike") && !text.contains("Beta lake");
            }
        });

        shadowOf(notes).clickMenuItem(R.id.action_sort);
        pick(dialog(), 0);
        // Sort option 0 orders by title. The check waits for a line reading only A, then compares
        // the titles' positions.
        awaitText(notes, "A\n");
        String byTitle = screenText(notes);
        assertTrue(byTitle.indexOf("Alpha hike") < byTitle.indexOf("Gamma hike"));

        shadowOf(notes).clickMenuItem(R.id.action_sort);
        // Option 2 must put Gamma hike, given 20, before Alpha hike, given 30.
        pick(dialog(), 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = screenText(notes);
                return text.indexOf("Gamma hike") < text.indexOf("Alpha hike");
            }
        });
    }

    @Test
    public void newCategoryAndTwoTagsShowInListAndNote() {
        Note note = note("Heron walk", 5);
        NotePropertiesActivity properties = start(NotePropertiesActivity.class,
                intent(NotePropertiesActivity.class).putExtra("noteId", note.getId().longValue()));

        // Creates the category Birds through its dialog. The accept below must store it as the
        // note's category.
        properties.findViewById(R.id.btn_category_create).performClick();
        input(dialog(), "Birds");

        properties.findViewById(R.id.item_tags).performClick();
        // The tags row opens the tags screen, and its result holding heron and egret is delivered
        // back.
        deliver(properties, createTags(next(properties, true), "heron", "egret"));

        fragmentToolbar(properties).getMenu().performIdentifierAction(R.id.action_accept, 0);
        idle();
        // Accepting sets RESULT_OK and writes the category and both tag links.
        assertEquals(Activity.RESULT_OK, shadowOf(properties).getResultCode());

        Note saved = stored("Heron walk");
        assertEquals("Birds", saved.getCategory().getName());
        List<String> names = new ArrayList<>();
        for (NoteTag tag : saved.getTags()) {
            names.add(tag.getTag().getName());
        }
        // Names are gathered from the NoteTag links, so their order does not matter.
        assertTrue(names.contains("heron") && names.contains("egret"));

        NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        awaitText(notes, "Heron walk");
        String text = screenText(notes);
        assertTrue(text, text.contains("Birds") && text.contains("heron") && text.contains("egret"));
    }

    @Test
    public void aTagOneOfTwoChosenNotesHasIsAttachedToBoth() {
        note("Lake", 3);
        note("Ridge", 2);
        NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        awaitText(notes, "Ridge");
        row(list(notes), "Lake").performLongClick();
        // Only Lake is selected here, so heron is created and linked to Lake alone.
        actionMode(notes).getMenu().performIdentifierAction(R.id.action_tags, 0);
        deliver(notes, createTags(next(notes, true), "heron"));

        row(list(notes), "Lake").performLongClick();
        row(list(notes), "Ridge").performClick();
        actionMode(notes).getMenu().performIdentifierAction(R.id.action_tags, 0);
        // With both notes selected, the tags screen lists heron, which Lake already has. Tapping
        // it must link it to Ridge without adding a second link to Lake.
        NoteTagsActivity tags = next(notes, true);
        awaitText(tags, "heron");
        row(list(tags), "heron").performClick();
        idle();

        for (String title : new String[] {"Lake", "Ridge"}) {
            List<NoteTag> links = stored(title).getTags();
            // Exactly one link each: a duplicate on Lake would give two.
            assertEquals(title, 1, links.size());
            assertEquals("heron", links.get(0).getTag().getName());
        }
    }

    @Test
    public void deleteTwoNotesUndoThenDeleteOneForGood() {
        note("First", 3);
        note("Second", 2);
        note("Third", 1);
        final NotesActivity notes = start(NotesActivity.class, intent(NotesActivity.class));
        awaitText(notes, "Third");

        row(list(notes), "First").performLongClick();
        row(list(notes), "Second").performClick();
        // Both selected notes must leave the list while Third stays.
        deleteSelection(notes);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = screenText(notes);
                return !text.contains("First") && !text.contains("Second") && text.contains("Third");
            }
        });

        // The snackbar's undo brings both notes back.
        snackbarAction(notes);
        awaitText(notes, "First");
        awaitText(notes, "Second");

        row(list(notes), "Third").performLongClick();
        deleteSelection(notes);
        // Deleting a single note gives the message with its title.
        awaitText(notes, "Note 'Third' deleted!");
        // Five seconds pass with no undo. After that Third is stored as archived, while First,
        // restored earlier, is not.
        idleFor(5000);
        idle();
        assertTrue(stored("Third").isArchived());
        assertFalse(stored("First").isArchived());
        String text = screenText(notes);
        assertTrue(text.contains("First") && !text.contains("Third"));
    }

    @Test
    public void discardingEditsOfAStoredNoteKeepsTheNote() {
        Note note = note("Old title", 5);
        NoteEditActivity editor = start(NoteEditActivity.class, intent(NoteEditActivity.class)
                .putExtra("noteId", note.getId().longValue()).putExtra("isEditMode", true));
        ((EditText) editor.findViewById(R.id.edit_title)).setText("New title");
        editor.onBackPressed();
        // Back with unsaved edits raises a prompt, and its positive button discards them and
        // closes the editor.
        dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();

        assertTrue(editor.isFinishing());
        // The note keeps its old title, its id and its unarchived state.
        assertEquals(note.getId(), stored("Old title").getId());
        assertFalse(stored("Old title").isArchived());
    }

    @Test
    public void keepChangesOnCloseSavesTheProperties() {
        org.joda.time.DateTime now = org.joda.time.DateTime.now();
        GeoWorldApp.getDaoSession().getNoteCategoryDao().insert(new com.solrivio.geoworld.model.NoteCategory(null, "Birds", false, now, now, false));
        Note note = note("Draft", 5);
        NotePropertiesActivity properties = start(NotePropertiesActivity.class,
                intent(NotePropertiesActivity.class).putExtra("noteId", note.getId().longValue()));
        ((EditText) properties.findViewById(R.id.edit_title)).setText("Final");
        // Leaving with a changed title raises a prompt. Its positive button keeps the changes, so
        // the screen returns RESULT_OK and the note is renamed.
        tapNavigation(fragmentToolbar(properties));
        dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(properties).getResultCode());
        assertEquals(note.getId(), stored("Final").getId());
    }

    @Test
    public void choosingOnlyACategoryIsSaved() {
        org.joda.time.DateTime now = org.joda.time.DateTime.now();
        GeoWorldApp.getDaoSession().getNoteCategoryDao().insert(new com.solrivio.geoworld.model.NoteCategory(null, "Birds", false, now, now, false));
        GeoWorldApp.getDaoSession().getNoteCategoryDao().insert(new com.solrivio.geoworld.model.NoteCategory(null, "Plants", false, now, now, false));
        Note note = note("Meadow", 5);
        NotePropertiesActivity properties = start(NotePropertiesActivity.class,
                intent(NotePropertiesActivity.class).putExtra("noteId", note.getId().longValue()));
        ((android.widget.Spinner) properties.findViewById(R.id.spinner_note_category)).setSelection(1);
        NotesSupport.layout(properties.getWindow().getDecorView());
        fragmentToolbar(properties).getMenu().performIdentifierAction(R.id.action_accept, 0);
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(properties).getResultCode());
        assertEquals("Plants", stored("Meadow").getCategory().getName());
    }

    /** Creates each tag through the tags screen's search row; the screen then holds them as its result. */
    private static NoteTagsActivity createTags(NoteTagsActivity tags, String... names) {
        // For each name, the search query offers a Create tag row. Clicking it creates the tag,
        // and the name then shows on its own line.
        for (String name : names) {
            search(tags, name);
            awaitText(tags, "Create tag '" + name + "'");
            row(list(tags), "Create tag '" + name + "'").performClick();
            awaitText(tags, name + "\n");
        }
        ((BaseActivity) tags).getToolbar().getMenu().findItem(R.id.action_search).collapseActionView();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        return tags;
    }

    private static android.support.v7.view.ActionMode actionMode(NotesActivity notes) {
        android.support.v7.view.ActionMode mode = ((com.solrivio.geoworld.fragments.NotesFragment)
                notes.getSupportFragmentManager().findFragmentByTag(
                        com.solrivio.geoworld.fragments.NotesFragment.TAG)).getActionMode();
        // Null means nothing is selected, so the test fails here with that message rather than on
        // a later null.
        assertNotNull("no selection", mode);
        return mode;
    }

    private static void deleteSelection(NotesActivity notes) {
        // Runs delete on the current selection and confirms the dialog with its positive button.
        actionMode(notes).getMenu().performIdentifierAction(R.id.action_delete, 0);
        dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
    }
}
