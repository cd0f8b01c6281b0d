/*
 * Checks the notes database directly, below the screens. Setup opens the database through
 * initDatabase, and each test gets the DaoSession that results. Rows are written through the DAOs
 * and read back either through the DAOs or by raw SQL via queryString. Entities are detached
 * before a reload, so the load reads the stored row rather than the object already in memory.
 */
package com.solrivio.geoworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.FeatureType;
import com.solrivio.geoworld.model.Geom;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;
import com.vividsolutions.jts.geom.Coordinate;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The notes database, geoworld.sqlite: creation by initDatabase and the DAO rules the notes screens use. */
@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseTest {

    /**
     * Replaced on every openDatabase run, so each test works on the session that initDatabase has
     * just produced.
     */
    private DaoSession session;
    private final DateTime now = DateTime.now();

    @Before
    public void openDatabase() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        session = GeoWorldApp.getDaoSession();
    }

    private Note newNote(String title) {
        // A null id lets insert assign the key, and insert then sets that key on this object, so
        // callers can read getId at once. The created and updated times both come from the shared
        // now.
        Note note = new Note(null, null, null, title, "body", 0, null, null, null, false, now, now, false);
        session.getNoteDao().insert(note);
        return note;
    }

    /**
     * Returns column 0 of the first row, or null when the query matches nothing. The cursor is
     * closed in every case, even when getString throws.
     */
    private String queryString(String sql, String... args) {
        Cursor cursor = GeoWorldApp.getWritableDb().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void initDatabaseCreatesTablesAndDefaultAlbumAndStoresNotes() {
        for (String table : new String[] {"albums", "album_categories", "notes", "note_categories", "attachments",
                "geoms", "tags", "note_tags", "album_entries", "transformations"}) {
            // The name comes back only if sqlite_master has a table of exactly that name, so a
            // missing table fails on null.
            assertEquals(table, queryString("SELECT name FROM sqlite_master WHERE type='table' AND name=?", table));
        }
        // geoms must also be registered in the spatial metadata table geometry_columns, not only
        // exist as a plain table.
        assertEquals("geoms", queryString("SELECT f_table_name FROM geometry_columns WHERE f_table_name=?", "geoms"));

        // The default album has the fixed key 0, which the entry test below uses as the album id.
        Album album = session.getAlbumDao().load(0L);
        assertEquals("My Album", album.getName());
        assertTrue(Album.isNameTaken("My Album"));

        long id = newNote("Field trip").getId();
        // Detaching clears the DAO's identity scope, so the load below builds a new Note from the
        // row instead of handing back the inserted object.
        session.getNoteDao().detachAll();
        Note stored = session.getNoteDao().load(id);
        assertEquals("Field trip", stored.getTitle());
        assertEquals("body", stored.getBody());
        // Compared as milliseconds because Joda's DateTime.equals also compares the chronology,
        // which a value rebuilt from storage need not share.
        assertEquals(now.getMillis(), stored.getUpdatedAt().getMillis());
    }

    @Test
    public void noteUpdateWritesTheChangedValues() {
        Note note = newNote("Draft");
        note.setTitle("Final");
        note.update();
        assertEquals("Final", queryString("SELECT TITLE FROM notes WHERE _id=?", String.valueOf(note.getId())));
    }

    @Test
    public void noteAttachmentsListItsAlbumEntries() {
        Note note = newNote("In album");
        // Album id 0 links the note to the default album.
        session.getAlbumEntryDao().insert(new AlbumEntry(null, 0L, note.getId(), "group A", now, now, false));

        List<AlbumEntry> entries = note.getAttachments();
        assertEquals(1, entries.size());
        assertEquals("My Album", entries.get(0).getAlbum().getName());
        assertEquals("group A", entries.get(0).getGroup());
    }

    @Test
    public void locationWithElevationIsStoredInGeoms() {
        Geom location = new Geom(null, Geom.geometryFactory.createPoint(new Coordinate(13.4, 52.5, 35.0)),
                4326, 32633, false, now, now, false);
        session.getGeomDao().insert(location);
        session.getGeomDao().detachAll();

        Geom stored = session.getGeomDao().load(location.getId());
        assertNotNull(stored);
        // The z value of 35.0 must survive the round trip, so stored points keep their elevation.
        // The tolerance allows for floating-point rounding.
        assertEquals(35.0, stored.getGeometry().getCoordinate().z, 1e-9);
        assertEquals(Integer.valueOf(32633), stored.getMaxZoom());
        assertFalse(stored.isVisible());
    }

    @Test
    public void importedAttachmentKeepsItsStoredFileName() throws Exception {
        Note note = newNote("With a scan");
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.txt");
        FileOutputStream out = new FileOutputStream(source);
        out.write("survey data".getBytes("UTF-8"));
        out.close();
        // Robolectric's MimeTypeMap starts with no extensions, so txt is mapped here before the
        // import runs.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");

        GeoWorldApp.getStorage().importFile(Uri.fromFile(source), note.getId(), null, null);

        Attachment attachment = note.getComments().get(0);
        assertEquals("scan.txt", attachment.getFileName());
        // The stored name joins the attachment id, an underscore, the note id, a hyphen and the
        // original name. For example, attachment 5 on note 3 gives 5_3-scan.txt, while getFileName
        // keeps scan.txt.
        assertEquals(attachment.getId() + "_" + note.getId() + "-scan.txt",
                queryString("SELECT PHYSICAL_FILE_NAME FROM attachments WHERE _id=?", String.valueOf(attachment.getId())));
        // The copied file must exist at the place getFile gives for this attachment.
        assertTrue(GeoWorldApp.getStorage().getFile(attachment).exists());
    }

    @Test
    public void geometryColumnFeatureTypeTakesItsSridAndNotNull() {
        FeatureType geoms = GeoWorldApp.getInstance().getDao().findFeatureType("geoms");
        // The geometry property takes SRID 4326 from the geometry column and must not accept null,
        // while the plain SOURCE_SRID column does.
        assertEquals(4326, geoms.getGeometryProperty().getSrid());
        assertFalse(geoms.getGeometryProperty().isNillable());
        assertTrue(geoms.getProperty("SOURCE_SRID").isNillable());
    }
}
