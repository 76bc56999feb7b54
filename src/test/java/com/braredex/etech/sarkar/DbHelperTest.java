/*
 * Exercises the database helper's lookup lists, reports, licence, sync queue, images and booth
 * patch against the seeded voter table. Each test reads results back through the helper or through
 * raw SQL. The @Before step clicks the home screen's search button, seeds the voters and then
 * fills the name, surname and native-place columns for every row. That gives the surname,
 * native-place and mobile reports something to group on. Tests change that state only through
 * helper calls or direct SQL.
 */
package com.braredex.etech.sarkar;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/** MyDbHelper's calls for the app's screens, on the shipped schema. */
public class DbHelperTest extends AppTest {

    @Before
    public void database() {
        fromHome(R.id.btnSearch);
        seedVoters();
        // The surname is the text after the first space of the English name, and the same value
        // goes into vsurname. A name with no space gives instr 0, so substr starts at 1 and the
        // whole name is kept. Native is Satara and mobile is an empty string for every voter.
        mydb.getWritableDatabase().execSQL("update tbl_voters set esurname=substr(ename, instr(ename, ' ') + 1),"
                + " vsurname=substr(ename, instr(ename, ' ') + 1), vname=ename, native='Satara', mobile=''");
    }

    /**
     * Reads one field of one row from the list-of-maps shape that the helper's data calls return.
     * An index past the end throws IndexOutOfBoundsException, and a missing key gives null.
     */
    static String entry(List<HashMap<String, String>> list, int index, String key) {
        return list.get(index).get(key);
    }

    @Test
    public void lookupsAndReports() throws Exception {
        // Adds one row to each lookup table the reports read. It also gives voter 2 a mobile and
        // the F sex, which the mobile list and the graph's female series then pick up.
        mydb.insertRecord(row("_id", "1", "gaon", "गाव", "egaon", "Gaon"), "tbl_gaon");
        mydb.insertRecord(row("_id", "7", "kname", "Raju"), "tbl_karykarta");
        mydb.insertRecord(row("aid", "1", "aname", "पेठ", "aenglish", "Peth"), "tbl_area");
        mydb.insertRecord(row("ename", "ramesh patil", "vname", "रमेश पाटील", "nos", "2"), "tbl_dubar");
        mydb.updateRecord(row("mobile", "9822098220", "sex", "F"), "tbl_voters", "_id=2");

        // Position 1 of the caste list carries pid 2, the same position-to-id pairing the survey
        // spinner relies on.
        assertEquals("Mali 2", entry(mydb.getJatData(), 1, "ename") + " " + entry(mydb.getJatData(), 1, "pid"));
        assertEquals("Gaon", entry(mydb.getVillageData(), 0, "ename"));
        assertEquals("Raju 7", entry(mydb.getKarykartaData(), 0, "ename") + " " + entry(mydb.getKarykartaData(), 0, "pid"));
        assertEquals("Teacher", entry(mydb.getOccupationData(), 1, "ename"));
        assertEquals("Satara", entry(mydb.getNativeData(), 3, "ename"));
        assertEquals("Peth", entry(mydb.getNewAddressData(), 0, "ename"));
        // Each area entry is its id and English name joined with a dash.
        assertArrayEquals(new String[]{"1-Peth"}, mydb.getAreaData());
        assertEquals("January", entry(mydb.getMonths(), 1, "ename"));
        assertEquals("Green", entry(mydb.getColors(), 2, "pid"));

        assertEquals("1:- ZP School 4", entry(mydb.getListData(), 0, "ename") + " " + entry(mydb.getListData(), 0, "male"));
        assertEquals("Shivaji Nagar", entry(mydb.getAddresswiseData(), 0, "ename"));
        assertEquals("1:- ZP School", entry(mydb.getPollingListData(), 0, "ename"));
        // Two voters share the surname patil after the setup split their names, so the surname row
        // counts 2.
        assertEquals("patil 2", entry(mydb.getSurnamewiseData(), 0, "ename") + " " + entry(mydb.getSurnamewiseData(), 0, "male"));
        assertEquals("ramesh patil 2", entry(mydb.getDubarData(), 0, "ename") + " " + entry(mydb.getDubarData(), 0, "male"));
        // Each entry is the name and surname, then '*' and the mobile; voter 2 is the only one
        // given a mobile above.
        assertEquals(asList("sunita patil patil*9822098220"), mydb.getVotersWithMobile());

        // The first column becomes the labels and the next two the series. Part 1 holds two
        // voters, one of them voter 2 marked F above, so the first slots read 2 and 1.
        graphCord graph = mydb.getXYValues("select psid, count(*), sum(sex='F') from tbl_voters group by psid", true);
        assertArrayEquals(new String[]{"1", "2", "3"}, graph.xLables);
        assertArrayEquals(new int[]{2, 1, 1}, graph.maleVals);
        assertArrayEquals(new int[]{1, 0, 0}, graph.femaleVals);

        // Under the hi-IN language the village list returns the vernacular gaon column instead of
        // egaon.
        MyConstants.curLang = "hi-IN";
        assertEquals("गाव", entry(mydb.getVillageData(), 0, "ename"));
        assertEquals(4, mydb.getAllVoters(0, "", false).size());
    }

    @Test
    public void votersWithoutAreaOrNativePlaceStayInTheLists() throws Exception {
        // Nulling voter 2's area and native place checks that null join columns still leave all
        // four voters in the lists. The same voter's family query must still return the first
        // member's area.
        mydb.getWritableDatabase().execSQL("update tbl_voters set aid=NULL, native=NULL where _id=2");
        assertEquals(4, mydb.getAllVoters(0, "", false).size());
        assertEquals(1, ((voterData) mydb.getFamily(1, 1).get(0)).info.aid);
        // The null native place shows as an empty name and is still counted among the four
        // entries.
        assertEquals("", entry(mydb.getNativeData(), 1, "ename"));
        assertEquals(4, mydb.getNativeData().size());
    }

    @Test
    public void licenceMessagesSyncQueueAndImages() throws Exception {
        // With no licence saved, key and expiry come back empty on either side of '*'.
        assertEquals("*", mydb.getLicense());
        assertTrue(mydb.saveLicense("KEY-1", "2027-03-31"));
        assertEquals("KEY-1*2027-03-31", mydb.getLicense());
        assertEquals(mydb.getMessage(1), mydb.getMessage(0));

        // Queues an update keyed on the string field kname; getLocalSynch returns it as JSON with
        // fields and values joined by '*' and the first queue id 1.
        synchData change = new synchData();
        change.tbl = "tbl_karykarta";
        change.queryType = "Update";
        change.whrField = "kname";
        change.isStringWhr = true;
        change.whrValue = "Raju";
        change.tabFields.addAll(asList("kname", "_id"));
        change.tabValues.addAll(asList("Raju More", "7"));
        mydb.localSync(change);
        synchData queued = new com.google.gson.Gson().fromJson(mydb.getLocalSynch(), synchData.class);
        assertEquals("kname*_id|Raju More*7|Raju|1", queued.sendTabs + "|" + queued.sendVals + "|" + queued.whrValue + "|" + queued.qid);
        // No master or surveyor id has been stored yet, so both read 0.
        assertEquals(0, (int) mydb.getMasterGuyID());
        assertEquals(0, (int) mydb.getsurveyGuyID());

        // The same photo is inserted twice but listed once among the photos to send.
        mydb.insertRecord(row("photo", "v1.jpg"), "tbl_photos");
        mydb.insertRecord(row("photo", "v1.jpg"), "tbl_photos");
        mydb.insertRecord(row("id", "5", "img", "aGVsbG8="), "tbl_vimgs");
        assertEquals(asList("v1.jpg"), mydb.getSynchPhotos());
        assertEquals("aGVsbG8=", mydb.getVoterImg(5));
        // An id with no stored image gives an empty string, not null.
        assertEquals("", mydb.getVoterImg(6));
        // Devanagari digits come back as ASCII digits.
        assertEquals("1209", mydb.getEnglish("१२०९"));
    }

    @Test
    public void boothPatchMovesVotersToTheBoothsOfThePatch() throws Exception {
        // The patch database does not exist until the helper opens it for writing and closes it.
        ApplyBoothPatch patch = new ApplyBoothPatch(app);
        assertFalse(patch.checkDataBase());
        SQLiteDatabase patchDb = patch.getWritableDatabase();
        // The patch file is mydb.db3 in the app's database directory, and applybooth reads it by
        // that path.
        String patchPath = app.getDatabasePath("mydb.db3").getPath();
        // a patch without its polling table is an error the caller sees
        assertThrows(SQLiteException.class, () -> mydb.applybooth(patchPath));
        // Patch rows use Devanagari numerals for the first booth and ASCII for the second, so
        // applybooth must read both.
        patchDb.execSQL("create table tbl_polling (_id text, psname text, epsname text, psid text, fromno text, tono text, ward int)");
        patchDb.execSQL("insert into tbl_polling values ('५', 'शाळा', 'School', '१', '१', '१', 8), ('६', 'x', 'Other ward', '2', '1', '9', 7)");
        patch.close();
        assertTrue(patch.checkDataBase());

        assertTrue(mydb.checkboothApplies());
        // After the patch the first polling row is School, and only the first voter moves to booth
        // 5.
        mydb.applybooth(patchPath);
        assertEquals("School", query("select epsname from tbl_polling"));
        assertEquals("5 1 1 1", query("select group_concat(boothID, ' ') from tbl_voters"));

        // An empty path puts the booth ids back to 1 1 2 3, the parts the voters were seeded in.
        mydb.applybooth("");
        assertEquals("1 1 2 3", query("select group_concat(boothID, ' ') from tbl_voters"));
    }
}
