/*
 * Base for Robolectric tests of the app: before each test it resets the static MyConstants fields,
 * which outlive a single test, and opens MyDbHelper on the test application. Helpers start
 * HomeActivity or other screens through their lifecycle, drive the main looper until background
 * results arrive, and read back texts and database values. seedVoters puts a small fixed set of
 * polling, part, caste, occupation and voter rows into the database for the searches.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** What the tests share: a fresh app state, the start through HomeActivity, and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    MyDbHelper mydb;
    HomeActivity home;

    @Before
    public void freshApp() {
        MyConstants.appUser = null;
        MyConstants.blockedApp = false;
        MyConstants.useSerial = false;
        MyConstants.curLang = "en-US";
        MyConstants.synchInProgress = false;
        MyConstants.imeiNumber = "";
        app = RuntimeEnvironment.getApplication();
        mydb = new MyDbHelper(app);
    }

    /** Launches the app and taps one of its home buttons: what that starts. */
    Intent fromHome(int button) {
        // setup runs create through resume, so the listeners HomeActivity binds in onCreate are in
        // place; the result is null when the tap starts nothing, for instance when the app is
        // blocked.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: background work posts its results there. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of idling plus 10 ms of sleep, about ten seconds, before the final
        // check fails with "timed out".
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Types into a search field and waits out the debounce and the background load. */
    static void type(SearchActivity search, int field, String text) throws Exception {
        // Cleared first so the wait below ends only once the search sets an adapter again, not on
        // the old one.
        search.mAdapter = null;
        ((EditText) search.findViewById(field)).setText(text);
        // Advances the paused main looper's clock by 500 ms so delayed posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> search.mAdapter != null);
    }

    /** Searches a name from a search screen's intent and taps the first row: what that starts. */
    static Intent pickVoter(Intent searchIntent, String name) throws Exception {
        SearchActivity search = launch(SearchActivity.class, searchIntent);
        waitFor(() -> search.mAdapter != null);
        type(search, R.id.inputSearch, name);
        RecyclerView list = search.mRecyclerView;
        // Forces a layout pass at 480 by 800 so the new adapter's rows get view holders; without
        // one, findViewHolderForAdapterPosition(0) can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Pairs the arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static HashMap<String, String> row(String... keysAndValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** Four voters in parts 1 to 3; the Patils are one family. */
    void seedVoters() {
        mydb.insertRecord(row("_id", "1", "psname", "ZP School", "epsname", "ZP School"), "tbl_polling");
        mydb.insertRecord(row("_id", "1", "pid", "1", "spid", "1", "partbname", "Shivaji Nagar", "epartbname", "Shivaji Nagar"), "tbl_subparts");
        mydb.insertRecord(row("jid", "1", "jatm", "Maratha", "jate", "Maratha"), "tbl_jat");
        mydb.insertRecord(row("jid", "2", "jatm", "Mali", "jate", "Mali"), "tbl_jat");
        mydb.insertRecord(row("oid", "1", "occum", "Farmer", "occue", "Farmer"), "tbl_occupation");
        mydb.insertRecord(row("oid", "2", "occum", "Teacher", "occue", "Teacher"), "tbl_occupation");
        // Ramesh and Sunita share part 1 and family 1; Sunil and Kavita are alone in parts 2 and
        // 3.
        voter("1", "ramesh patil", "suresh patil", "1", "45", "1");
        voter("2", "sunita patil", "ramesh patil", "1", "40", "1");
        voter("3", "sunil jadhav", "vasant jadhav", "2", "30", "2");
        voter("4", "kavita shinde", "prakash shinde", "3", "27", "3");
    }

    /**
     * The id doubles as voterno, baseserial and the card suffix, e.g. id "3" gives voterno 3 and
     * card MH3; every voter is male, caste 1 and occupation 2 in sub-part 1, under baselaid 200.
     */
    void voter(String id, String name, String relative, String part, String age, String family) {
        mydb.insertRecord(row("_id", id, "ename", name, "emname", relative, "psid", part, "voterno", id, "age", age,
                "sex", "M", "vcard", "MH" + id, "spid", "1", "boothID", "1", "fid", family, "jid", "1", "oid", "2",
                "baselaid", "200", "basepartid", part, "baseserial", id), "tbl_voters");
    }

    String setting(int id) {
        return query("select vale from tbl_settings where _id=" + id);
    }

    String query(String sql) {
        android.database.Cursor c = mydb.getReadableDatabase().rawQuery(sql, null);
        // Returns the first column of the first row, or null when the query matches nothing.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }
}
