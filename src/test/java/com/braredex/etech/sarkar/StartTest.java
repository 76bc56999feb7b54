/*
 * Checks what the first pass through the home screen sets up and what it then allows. That covers
 * the database's default settings and message template, the saved app user, the blocked state, and
 * the new-voter form with its queue entry and list. Home buttons lead to SearchActivity with a
 * mode in the InWhr extra, such as ALPHABETICAL.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void startCreatesTheDatabaseAndLoadsTheSavedUser() {
        // A saved APP_USER JSON ends up in MyConstants.appUser once home starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("APP_USER", "{\"allowedParts\":\"1,2\",\"uname\":\"Asha\"}").commit();
        Intent next = fromHome(R.id.btnAlphabetical);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ALPHABETICAL", next.getStringExtra("InWhr"));
        // A fresh database starts Active with setting 7 at 0 and a template ending in the
        // candidate and symbol tokens on their own lines.
        assertEquals("Active", setting(3));
        assertEquals("0", setting(7));
        assertTrue(query("select msg from tbl_msgs where mid=1").endsWith("\n#CANDIDATE#\n#SYMBOL#"));
        assertEquals("1,2", MyConstants.appUser.allowedParts);
    }

    @Test
    public void aBlockedAppOpensNoScreen() throws Exception {
        fromHome(R.id.btnSearch);
        // Inactive in the vale column of settings row 3 blocks the app: no screen starts, the
        // blocked text shows and the menu is hidden.
        mydb.updateRecord(row("vale", "Inactive"), "tbl_settings", "_id=3");
        assertNull(fromHome(R.id.btnSearch));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtBlocked).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menuLayout).getVisibility());
    }

    @Test
    public void aNewVoterIsSavedQueuedListedAndShown() {
        NewVoterActivity form = launch(NewVoterActivity.class, fromHome(R.id.btnNewVoter));
        enter(form, R.id.txtNvName, "Meena Kale");
        enter(form, R.id.txtNvMobile, "9822098220");
        // Name and mobile without an address are refused and nothing is saved.
        form.findViewById(R.id.btnSaveNewVoter).performClick();
        assertEquals("Please Fill Complete Information", ShadowToast.getTextOfLatestToast());
        assertNull(query("select name from tbl_newvoters"));

        enter(form, R.id.txtNvaddress, "Station Road");
        form.findViewById(R.id.btnSaveNewVoter).performClick();
        assertEquals("New Voter Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Saving queues an Insert for tbl_newvoters with fields and values '*'-joined in the order
        // name, addr, mob.
        assertEquals("tbl_newvoters|name*addr*mob|Meena Kale*Station Road*9822098220|Insert",
                query("select tbl||'|'||tabFields||'|'||tabValues||'|'||queryType from tbl_sync"));

        fromHome(R.id.btnNewVoters);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        NewVoterViewActivity view = launch(NewVoterViewActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Meena Kale", text(view, R.id.txtNvName));
        assertEquals("9822098220", text(view, R.id.txtNvMobile));
        assertEquals("Station Road", text(view, R.id.txtNvaddress));
    }
}
