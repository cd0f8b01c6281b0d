/*
 * Drives the note editor's attachment features end to end under Robolectric and checks each
 * outcome in the database, in the stored files and in the shown rows. Each test starts with a
 * freshly initialised database holding one note, and writes its source files into the cache dir.
 * Activity results are relayed by hand from one built activity to the next. Imports never run on a
 * service thread: nextImport takes the started service intent and runImport calls onHandleIntent
 * on the test thread. Lists fill from a background thread, so awaitRows and await pump the main
 * looper and sleep until the rows appear.
 */
package com.solrivio.geoworld.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.solrivio.geocamera.GeoCameraTest;
import com.solrivio.geocamera.activities.GeoCameraActivity;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.AttachmentsActivity;
import com.solrivio.geoworld.activities.AudioPlayActivity;
import com.solrivio.geoworld.activities.NoteEditActivity;
import com.solrivio.geoworld.activities.PickAttachActionActivity;
import com.solrivio.geoworld.dao.AttachmentDao;
import com.solrivio.geoworld.fragments.AttachmentsFragment;
import com.solrivio.geoworld.fragments.NestedAttachmentsFragment;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Note;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/** Attachments: attach through the picker, list, rename, delete, play audio, a failed import. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsJobsTest {

    private Application app;
    /**
     * Inserted in setUp with a null id, which the insert fills in; that id scopes every
     * attachments() query and every editor intent.
     */
    private Note note;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        DateTime now = DateTime.now();
        note = new Note(null, null, null, "Field trip", "body", 0, null, null, null, false, now, now, false);
        GeoWorldApp.getDaoSession().getNoteDao().insert(note);
        // Robolectric's MimeTypeMap knows no extensions until told, so the txt and mp3 types used
        // by the tests' files are registered here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        // FileProvider keeps its roots in a static cache, which would still hold the files dir of an earlier test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void attachPickedFileToNoteListsItWithNameAndSize() throws Exception {
        File file = write("survey.txt", "survey data");
        NoteEditActivity editor = openNote();

        Intent chooser = chooseAction(editor, R.id.action_attach_file);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answers the chooser as if the user had picked the file; the editor then starts the
        // import service, which nextImport finds.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        runImport(nextImport());

        Attachment attachment = attachments().get(0);
        assertEquals("survey.txt", attachment.getFileName());
        // 11 is the UTF-8 byte count of "survey data" (6 + 1 + 4), so the stored copy must be
        // complete.
        assertEquals(11, GeoWorldApp.getStorage().getFile(attachment).length());

        NestedAttachmentsFragment nested = nested(editor);
        final RecyclerView list = nested.getView().findViewById(R.id.recyclerview);
        awaitRows(list, 1);
        nested.onMenuItemClick(((android.support.v7.widget.Toolbar) nested.getView().findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_sort));
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the sort dialog lay out its rows; otherwise findViewHolderForAdapterPosition below
        // finds no holder.
        idle();
        // Clicks the third entry of the sort dialog. The wait below then expects the first row's
        // subtitle to be the size formatted by GeoUtils.formatFileSize for 11 bytes.
        sort.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        final String size = com.solrivio.emulator.GeoUtils.formatFileSize(11);
        // The list rebinds asynchronously after the choice, so the subtitle is polled rather than
        // read once.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return size.equals(((TextView) list.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());
            }
        });
        assertEquals("survey.txt", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void geoPhotoTakenFromTheEditorBecomesAnAttachmentWithTheFixInItsExif() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NoteEditActivity editor = openNote();
        Intent cameraIntent = chooseAction(editor, R.id.action_take_geophoto);
        // The camera is built from the intent the editor started. Setting the editor as its caller
        // lets the camera's result be handed back to the editor below.
        GeoCameraActivity camera = GeoCameraTest.open(cameraIntent);
        shadowOf(camera).setCallingActivity(editor.getComponentName());
        GeoCameraTest.giveFix((com.solrivio.geocamera.HudOverlay) camera.findViewById(R.id.cam_hud));
        GeoCameraTest.shoot(camera);
        // Shooting must finish the camera; its result code and intent are then given to the
        // editor, which starts the import.
        assertTrue(camera.isFinishing());
        shadowOf(editor).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        runImport(nextImport());

        ExifInterface exif = new ExifInterface(GeoWorldApp.getStorage().getFile(attachments().get(0)).getPath());
        float[] latLng = new float[2];
        assertTrue(exif.getLatLong(latLng));
        // The fix given to the HUD must reach the stored JPEG's EXIF, within 1e-4 degrees.
        assertEquals(52.5, latLng[0], 1e-4);
        assertEquals(13.4, latLng[1], 1e-4);
        RecyclerView list = nested(editor).getView().findViewById(R.id.recyclerview);
        awaitRows(list, 1);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
        // The shown name is generated, not taken from the source: IMG_, eight digits, an
        // underscore, six digits, .jpg.
        assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void renameAttachmentInNoteThenDeleteItInAttachmentsList() throws Exception {
        // Imported before the editor opens, so the editor's list loads the attachment as its first
        // row.
        importFile(write("scan.txt", "scan"));
        NoteEditActivity editor = openNote();
        RecyclerView list = nested(editor).getView().findViewById(R.id.recyclerview);
        MaterialDialog rename = chooseRename(editor, list);
        rename.getInputEditText().setText("site plan.txt");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        Attachment renamed = attachments().get(0);
        assertEquals("site plan.txt", renamed.getFileName());
        // The stored file keeps a prefix before a hyphen and takes the new name after it, so a
        // rename also renames the file on disk.
        assertTrue(GeoWorldApp.getStorage().getFile(renamed).getName().endsWith("-site plan.txt"));
        assertTrue(GeoWorldApp.getStorage().getFile(renamed).exists());
        assertEquals("site plan.txt", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        AttachmentsActivity all = Robolectric.buildActivity(AttachmentsActivity.class).setup().get();
        AttachmentsFragment fragment = (AttachmentsFragment) all.getSupportFragmentManager().findFragmentByTag(AttachmentsFragment.TAG);
        RecyclerView rows = fragment.getView().findViewById(R.id.recyclerview);
        // Two rows are expected for the one attachment; the attachment's own row is at index 1.
        awaitRows(rows, 2);
        assertEquals(String.valueOf(MaterialIcons.md_insert_drive_file.character()),
                ((TextView) rows.getChildAt(1).findViewById(R.id.icon)).getText().toString());
        // no installed app views a text file
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("Cannot find an installed app able to view the file.",
                ((TextView) all.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // A long click starts the fragment's action mode, whose delete item opens a confirmation
        // dialog.
        rows.getChildAt(1).performLongClick();
        fragment.getActionMode().getMenu().performIdentifierAction(R.id.action_delete, 0);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(0, attachments().size());
        // The row must leave both the database (not just be hidden) and the adapter.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void renameThatChangesTheExtensionIsRefusedAndKeepsTheName() throws Exception {
        importFile(write("scan.txt", "scan"));
        NoteEditActivity editor = openNote();
        RecyclerView list = nested(editor).getView().findViewById(R.id.recyclerview);
        MaterialDialog rename = chooseRename(editor, list);
        rename.getInputEditText().setText("scan.pdf");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // A refused rename keeps the dialog open with its message in the md_minMax line, and the
        // stored name stays scan.txt.
        assertTrue(rename.isShowing());
        assertEquals("The file extension must not be changed.",
                ((TextView) rename.findViewById(R.id.md_minMax)).getText().toString());
        assertEquals("scan.txt", attachments().get(0).getFileName());
    }

    @Test
    public void audioAttachmentOpensInPlayerThatStartsAndStops() throws Exception {
        // The bytes are not audio; playback works only because ShadowMediaPlayer is given media
        // info for the data source below.
        importFile(write("memo.mp3", "not really audio"));
        NoteEditActivity editor = openNote();
        RecyclerView list = nested(editor).getView().findViewById(R.id.recyclerview);
        awaitRows(list, 1);
        list.getChildAt(0).performClick();

        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        // ShadowMediaPlayer refuses a data source it has no MediaInfo for; this one lasts 5000 ms
        // with no preparation delay. It is registered before the player is built, since setup()
        // runs the player's lifecycle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, play.getData()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, play).setup().get();
        assertEquals("memo.mp3", ((TextView) player.findViewById(R.id.audio_title)).getText().toString());

        player.findViewById(R.id.btn_play_pause).performClick();
        idle();
        assertTrue(player.isPlaying());
        player.findViewById(R.id.btn_stop).performClick();
        idle();
        assertFalse(player.isPlaying());
        assertFalse(player.findViewById(R.id.btn_stop).isEnabled());
    }

    @Test
    public void importOfUnreadableSourceReportsFailureAndKeepsNoRowOrFile() throws Exception {
        NoteEditActivity editor = openNote();
        // The Uri points at a cache file that is never written, so the import cannot read its
        // source.
        StorageImportService.startImport(editor, note.getId(), Uri.fromFile(new File(app.getCacheDir(), "gone.txt")));
        runImport(nextImport());

        TextView snackbar = editor.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Failed to copy gone.txt", snackbar.getText().toString());
        assertEquals(0, attachments().size());
        File documents = new File(GeoWorldApp.getStorage().getFolderPath(FileStorage.DOCUMENTS));
        String[] left = documents.list();
        // File.list gives null when the folder does not exist; either way no partial copy may be
        // left behind.
        assertTrue(left == null || left.length == 0);
    }

    private File write(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private void importFile(File file) {
        // Started with the application context rather than an activity, so no editor needs to be
        // open.
        StorageImportService.startImport(app, note.getId(), Uri.fromFile(file));
        runImport(nextImport());
    }

    /** The next import that the app started; other services (the store's billing) are skipped. */
    private Intent nextImport() {
        Intent intent;
        // getNextStartedService removes each intent from Robolectric's queue, so services skipped
        // here are dropped for good. An intent with no component is skipped as well.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (StorageImportService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the import that the intent asks for, as the service's worker thread would. */
    private void runImport(Intent intent) {
        assertNotNull("no import started", intent);
        StorageImportService service = Robolectric.buildService(StorageImportService.class, intent).create().get();
        // The test shares the service's package, so it can call the protected onHandleIntent
        // directly; the import thus finishes before this returns.
        service.onHandleIntent(intent);
        // Runs whatever the import posted to the main thread, such as list refreshes and
        // snackbars, before the test checks them.
        idle();
    }

    private List<Attachment> attachments() {
        // Clears the DAO's identity scope so the query builds fresh entities from the database
        // instead of returning cached objects with stale fields.
        GeoWorldApp.getDaoSession().getAttachmentDao().detachAll();
        return GeoWorldApp.getDaoSession().getAttachmentDao().queryBuilder()
                .where(AttachmentDao.Properties.noteId.eq(note.getId()), AttachmentDao.Properties.isDeleted.eq(false)).list();
    }

    private NoteEditActivity openNote() {
        Intent intent = new Intent(app, NoteEditActivity.class).putExtra("noteId", note.getId()).putExtra("isEditMode", true);
        NoteEditActivity activity = Robolectric.buildActivity(NoteEditActivity.class, intent).setup().get();
        // Lets work the editor posted during setup run before the test clicks anything.
        idle();
        return activity;
    }

    /** The editor's attach button, then the action in the picker; returns what the editor starts for it. */
    private static Intent chooseAction(NoteEditActivity editor, int actionId) {
        editor.findViewById(R.id.btn_fab).performClick();
        // Consumes the picker start; the editor's next started activity is then the one for the
        // chosen action.
        Intent pickerIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        PickAttachActionActivity picker = Robolectric.buildActivity(PickAttachActionActivity.class, pickerIntent).setup().get();
        picker.findViewById(actionId).performClick();
        idle();
        // Hands the picker's result to the editor, which reacts by starting the chosen action for
        // a result; that intent is what is returned.
        shadowOf(editor).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** Picks "Rename" in the first row's menu and returns the rename dialog. */
    private static MaterialDialog chooseRename(NoteEditActivity editor, RecyclerView list) throws Exception {
        awaitRows(list, 1);
        NestedAttachmentsFragment.AttachmentViewHolder holder =
                (NestedAttachmentsFragment.AttachmentViewHolder) list.findViewHolderForAdapterPosition(0);
        // Builds its own popup from the row's menu resource and feeds the rename item straight to
        // the holder's listener, without showing the popup.
        PopupMenu popup = new PopupMenu(editor, holder.itemView);
        popup.inflate(R.menu.popupmenu_attachment);
        holder.onMenuItemClick(popup.getMenu().findItem(R.id.action_rename));
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static NestedAttachmentsFragment nested(NoteEditActivity editor) {
        // The nested list lives in the child fragment manager of the editor's fragment, not in the
        // activity's.
        return (NestedAttachmentsFragment) editor.getSupportFragmentManager().findFragmentByTag("NoteEditFragment")
                .getChildFragmentManager().findFragmentByTag(NestedAttachmentsFragment.TAG);
    }

    private static void idle() {
        // Runs every task that is due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the list shows the rows; the lists load on a background thread. */
    private static void awaitRows(final RecyclerView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count can be right before layout attaches the child views that
                // getChildAt needs, so both counts must match.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds: each first drains the main looper so posted results are seen, then
        // sleeps 10 ms to give the background loader time, about 5 s in all.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails the test when the condition never holds, rather than letting it run on against a
        // half-loaded list.
        throw new AssertionError("condition not reached");
    }
}
