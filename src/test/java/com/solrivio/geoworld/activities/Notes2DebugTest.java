package com.solrivio.geoworld.activities;

import static com.solrivio.geoworld.activities.NotesSupport.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.solrivio.geocoord.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Notes2DebugTest {
    @Test
    public void debug() {
        NotesSupport.setUp();
        note("First", 3); note("Second", 2); note("Third", 1);
        final NotesActivity notes = start(NotesActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class));
        awaitText(notes, "Third");
        final RecyclerView rv = list(notes);
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { System.out.println("DBG changed count=" + rv.getAdapter().getItemCount()); }
            public void onItemRangeRemoved(int s, int c) { System.out.println("DBG removed " + s + "," + c + " count=" + rv.getAdapter().getItemCount()); }
            public void onItemRangeInserted(int s, int c) { System.out.println("DBG inserted " + s + "," + c + " count=" + rv.getAdapter().getItemCount()); }
            public void onItemRangeChanged(int s, int c) { System.out.println("DBG rchanged " + s + "," + c); }
            public void onItemRangeMoved(int f, int t, int c) { System.out.println("DBG moved " + f + "," + t); }
        });
        System.out.println("DBG start count=" + rv.getAdapter().getItemCount());
        row(rv, "First").performLongClick();
        row(rv, "Second").performClick();
        android.support.v7.view.ActionMode mode = ((com.solrivio.geoworld.fragments.NotesFragment)
                notes.getSupportFragmentManager().findFragmentByTag(com.solrivio.geoworld.fragments.NotesFragment.TAG)).getActionMode();
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        System.out.println("DBG confirm");
        dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        for (int i = 0; i < 50; i++) { try { idle(); Thread.sleep(20);} catch (Throwable t) { t.printStackTrace(); break; } }
    }
}
