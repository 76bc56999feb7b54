/*
 * Walks the voter screens: viewing a voter with caste, occupation and family and sending it to
 * print, saving a survey form with its queued update, and editing the message template. Each
 * screen opens from a home button's intent, often through a picked search result. Each check looks
 * at its views, the intent it starts and the rows it leaves in tbl_voters, tbl_sync and tbl_msgs.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VoterScreensTest extends AppTest {

    @Test
    public void viewShowsCasteOccupationAndFamilyAndStartsThePrint() throws Exception {
        Intent search = fromHome(R.id.btnSearch);
        seedVoters();
        ViewVoterActivity view = launch(ViewVoterActivity.class, pickVoter(search, "ramesh"));
        assertTrue(text(view, R.id.txtVoterDetails).endsWith("Caste: Maratha\nOccupation: Teacher"));
        assertEquals("Family:\nsunita patil", text(view, R.id.txtFamily));

        ((CheckBox) view.findViewById(R.id.chkFamily)).setChecked(true);
        // With family ticked, the print intent carries the family in VFAMILY and USEFAMILY true
        // alongside the voter in VINFO.
        view.findViewById(R.id.btnPrint).performClick();
        Intent print = shadowOf(view).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(1, new Gson().fromJson(print.getStringExtra("VINFO"), VoterInfo.class)._id);
        assertEquals("sunita patil", new Gson().fromJson(print.getStringExtra("VFAMILY"), VoterInfo[].class)[0].vname);
        assertTrue(print.getBooleanExtra("USEFAMILY", false));
        // The template's tokens are filled with the voter's name, booth, serial, card and station,
        // with the candidate and symbol lines after.
        assertEquals("Dear ramesh patil, your booth is 1, serial no 1, card no MH1, polling station ZP School. "
                + "Please vote.\nCandidate Name\nCandidate Symbol", print.getStringExtra("MSG"));
    }

    @Test
    public void surveySavesTheVoterAndQueuesTheUpdate() throws Exception {
        Intent survey = fromHome(R.id.btnSurvey);
        seedVoters();
        Intent details = pickVoter(survey, "sunita");
        assertEquals(VoterDetailsActivity.class.getName(), details.getComponent().getClassName());
        VoterDetailsActivity form = launch(VoterDetailsActivity.class, details);
        Spinner jat = form.findViewById(R.id.spinJat);
        // The spinners open on the voter's stored caste and occupation.
        assertEquals("Maratha", jat.getSelectedItem());
        assertEquals("Teacher", ((Spinner) form.findViewById(R.id.spinOccupation)).getSelectedItem());

        enter(form, R.id.txtMobile, "9822012345");
        ((Spinner) form.findViewById(R.id.spinColor)).setSelection(2);
        // Caste position 1 is the entry whose pid is 2, so the save writes jid 2 while oid stays 2
        // and color becomes Green from position 2.
        jat.setSelection(1);
        form.findViewById(R.id.btnSaveSurvey).performClick();
        assertTrue(form.isFinishing());
        assertEquals("9822012345|Green|2|2", query("select mobile||'|'||color||'|'||jid||'|'||oid from tbl_voters where _id=2"));
        assertEquals("1", query("select count(*) from tbl_sync"));
        // The queued update lists the saved fields and values '*'-joined, laid 200, partid 1,
        // pdfid 2, and _id=2 as its where field and value.
        assertEquals("tbl_voters|mobile*color*jid*oid|9822012345*Green*2*2|200|1|2|_id|2|Update",
                query("select tbl||'|'||tabFields||'|'||tabValues||'|'||laid||'|'||partid||'|'||pdfid||'|'"
                        + "||whrField||'|'||whrVal||'|'||queryType from tbl_sync"));
    }

    @Test
    public void messageTemplateInsertsTokensAndSavesWithCandidateAndSymbol() {
        SMSConfigActivity sms = launch(SMSConfigActivity.class, fromHome(R.id.btnMessage));
        // The editor shows the template without the candidate and symbol tokens.
        assertFalse(text(sms, R.id.msgEditor).contains("#CANDIDATE#"));
        enter(sms, R.id.msgEditor, "Vote for us");
        ((Spinner) sms.findViewById(R.id.insertData)).setSelection(6);
        sms.findViewById(R.id.btnInsertChunk).performClick();
        assertEquals("Vote for us #POLLINGSTATION# ", text(sms, R.id.msgEditor));
        // Saving drops the trailing space and appends the candidate and symbol lines again.
        sms.findViewById(R.id.btnSaveMsgTemplate).performClick();
        assertTrue(sms.isFinishing());
        assertEquals("Vote for us #POLLINGSTATION#\n#CANDIDATE#\n#SYMBOL#", query("select msg from tbl_msgs where mid=1"));

        SMSConfigActivity empty = launch(SMSConfigActivity.class, fromHome(R.id.btnMessage));
        // A template of only a space is rejected with a toast, and the screen stays open.
        enter(empty, R.id.msgEditor, " ");
        empty.findViewById(R.id.btnSaveMsgTemplate).performClick();
        assertFalse(empty.isFinishing());
        assertEquals("Please Enter Values in Messgae", ShadowToast.getTextOfLatestToast());
    }
}
