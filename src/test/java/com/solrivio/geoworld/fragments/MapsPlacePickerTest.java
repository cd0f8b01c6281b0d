/*
 * Stores a picked place on a note. The test inserts a note through the DAO session, opens
 * NotePropertiesActivity for its id, clicks the location item, and answers the recorded
 * place-picker request with a result intent carrying name, address and coordinates. The activity
 * shows the address and writes it to the note's row, which the test reads back after clearing the
 * DAO's cached entities.
 */
package com.solrivio.geoworld.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.NotePropertiesActivity;
import com.solrivio.geoworld.model.Note;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking a note's location through the place picker. */
@RunWith(RobolectricTestRunner.class)
public class MapsPlacePickerTest {

    @Test
    public void thePickedPlaceIsStoredOnTheNote() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        DateTime now = DateTime.now();
        // Only the title, body and the two timestamps are set. Insert assigns the id that the
        // intent and the reload below both use.
        Note note = new Note(null, null, null, "Field trip", "body", 0, null, null, null, false, now, now, false);
        GeoWorldApp.getDaoSession().getNoteDao().insert(note);

        Intent start = new Intent(GeoWorldApp.getInstance(), NotePropertiesActivity.class).putExtra("noteId", note.getId());
        NotePropertiesActivity activity = Robolectric.buildActivity(NotePropertiesActivity.class, start).setup().get();
        activity.findViewById(R.id.item_location).performClick();

        // The click starts the picker for a result, which Robolectric only records, so the test
        // replies itself.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        Intent place = new Intent()
                .putExtra(PlacePicker.EXTRA_PLACE_NAME, "Brandenburg Gate")
                .putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, "Pariser Platz, 10117 Berlin")
                .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, 52.5163)
                .putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, 13.3777);
        // The reply is sent with the same intent the activity started, so the result is matched to
        // that request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, place);
        // Idling lets any work posted by the result handler finish before the screen and the
        // database are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pariser Platz, 10117 Berlin", ((TextView) activity.findViewById(R.id.text_location)).getText().toString());
        // detachAll clears the DAO's identity scope, so the load below reads the row from the
        // database instead of returning the note object already in memory.
        GeoWorldApp.getDaoSession().getNoteDao().detachAll();
        assertEquals("Pariser Platz, 10117 Berlin", GeoWorldApp.getDaoSession().getNoteDao().load(note.getId()).getColour());
    }
}
