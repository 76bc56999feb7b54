/*
 * Runs SearchActivity over the four seeded voters and checks the names its results hold as the
 * name, relative and part boxes are filled. It also covers paging, the card-number mode, surveyor
 * part limits, and the alphabetical and age-wise modes. open() clicks a home button, seeds voters,
 * launches the screen and waits until its adapter is set before any count is read. names() reads
 * the screen's results field in order.
 */
package com.braredex.etech.sarkar;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTest {

    SearchActivity search;

    List<String> names() {
        List<String> names = new ArrayList<>();
        // Each result is cast to voterData, so a row of any other type throws ClassCastException.
        for (Object row : search.results)
            names.add(((voterData) row).name);
        return names;
    }

    SearchActivity open(int button) throws Exception {
        // Seeding comes after the home click and before the launch, so the screen's first query
        // sees the voters.
        Intent intent = fromHome(button);
        seedVoters();
        search = launch(SearchActivity.class, intent);
        waitFor(() -> search.mAdapter != null);
        return search;
    }

    @Test
    public void searchNarrowsByNameRelativeAndPartAndOpensAVoter() throws Exception {
        open(R.id.btnSearch);
        assertEquals(4, search.mAdapter.getItemCount());
        // Each box narrows the last filter: 'su' matches two names, the relative filter leaves
        // one, part 2 empties the list, and part 1 brings the one back.
        type(search, R.id.inputSearch, "su");
        assertEquals(asList("sunita patil", "sunil jadhav"), names());
        type(search, R.id.inputRelativeSearch, "ramesh");
        assertEquals(asList("sunita patil"), names());
        type(search, R.id.inputWard, "2");
        assertEquals(0, search.mAdapter.getItemCount());
        type(search, R.id.inputWard, "1");
        assertEquals(asList("sunita patil"), names());
        // An apostrophe in the name gives an empty list rather than an error.
        type(search, R.id.inputSearch, "o'neil");
        assertEquals(0, search.mAdapter.getItemCount());

        // Picking the fourth voter from a fresh search opens the view screen with that voter's
        // JSON in VINFO.
        Intent view = pickVoter(fromHome(R.id.btnSearch), "kavita");
        assertEquals(ViewVoterActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(4, new Gson().fromJson(view.getStringExtra("VINFO"), VoterInfo.class)._id);
    }

    @Test
    public void theNextPageOf2000LoadsOnScrollIntoANewList() throws Exception {
        fromHome(R.id.btnSearch);
        seedVoters();
        // The recursive query adds voters 5 through 2003, 1999 rows, all in part 1, for 2003 in
        // total.
        mydb.getWritableDatabase().execSQL("with recursive n(i) as (select 5 union all select i + 1 from n where i < 2003)"
                + " insert into tbl_voters (_id, ename, psid, voterno, fid) select i, 'voter ' || i, 1, i, i from n");
        search = launch(SearchActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> search.mAdapter != null);
        VoterRecyclerViewAdapter firstPage = search.mAdapter;
        assertEquals(2000, firstPage.getItemCount());

        RecyclerView list = search.mRecyclerView;
        // A fixed measure and layout lets the list bind rows; scrolling to 1500 and laying out
        // again is what triggers the next page here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(1500);
        list.layout(0, 0, 480, 800);
        // The next page arrives as a new adapter holding all 2003 rows. The old adapter keeps its
        // 2000, and the list still has a single item decoration.
        waitFor(() -> search.mAdapter != firstPage);
        assertEquals(2003, search.mAdapter.getItemCount());
        assertEquals(2000, firstPage.getItemCount());
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void withUseSerialThePartFieldSearchesCardNumbers() throws Exception {
        // useSerial turns the part box into a card-number search, shown by its Card No hint.
        MyConstants.useSerial = true;
        open(R.id.btnSearch);
        assertEquals("Card No", ((EditText) search.findViewById(R.id.inputWard)).getHint().toString());
        type(search, R.id.inputWard, "H4");
        assertEquals(asList("kavita shinde"), names());
    }

    @Test
    public void onlyTheSurveyorsPartsShow() throws Exception {
        // The partids preference limits results to parts 2 and 3.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("partids", "2,3").commit();
        open(R.id.btnSearch);
        assertEquals(asList("sunil jadhav", "kavita shinde"), names());
    }

    @Test
    public void alphabeticalOrdersByNameAndAgewiseFiltersBetweenAges() throws Exception {
        open(R.id.btnAlphabetical);
        assertEquals(asList("kavita shinde", "ramesh patil", "sunil jadhav", "sunita patil"), names());

        // The age-wise button shows the age range, and 28 to 42 keeps two voters.
        home.findViewById(R.id.btnAgewise).performClick();
        search = launch(SearchActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> search.mAdapter != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ageLayout).getVisibility());
        enter(search, R.id.inputageFrom, "28");
        type(search, R.id.inputageTo, "42");
        assertEquals(asList("sunita patil", "sunil jadhav"), names());
    }
}
