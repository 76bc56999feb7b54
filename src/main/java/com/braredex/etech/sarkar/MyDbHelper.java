/*
 * Wraps one local SQLite file holding voter rows and the lookup tables used to filter, label and
 * chart them, plus a queue of pending changes for sync. Most methods share the `myDataBase`
 * handle: each reopens it read-write when it is null or closed, runs its statement, then closes it
 * again. `getAllVoters`, `getFamily` and `getOtherData` instead open their own read-only handle
 * and close it in a finally block. The list methods return rows as maps keyed by the `KEY_`
 * constants, choosing local-language or English columns from `MyConstants.curLang`. `localSync`
 * queues change records in `tbl_sync`, and `getLocalSynch` reads that queue back as JSON text.
 */
package com.braredex.etech.sarkar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class MyDbHelper extends SQLiteOpenHelper {


    /**
     * File name used by the helper constructor and by every direct open, so every handle in this
     * class points at the same file under the app's database directory.
     */
    private static String DB_NAME = "sqdb.db3";
    /**
     * Shared read-write handle reused by most methods. Nearly every method closes it before
     * returning, so any code that holds it across a call to another method here must expect it to
     * be closed afterwards.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Used to resolve the database path, to read string resources and to open the raw schema in
     * `onCreate`.
     */
    Context myContext;
    /**
     * The six `KEY_` constants are the keys of every map the list methods build. What each key
     * holds differs by method: `KEY_MALE` holds a count in `getListData` but a mobile number in
     * `getNewVoterData`, so read the method that filled the map.
     */
    static final String KEY_PARTID = "pid";
    static final String KEY_SUBPART = "spid";
    static final String KEY_NAME = "ename";
    static final String KEY_MALE = "male";
    static final String KEY_FEMALE = "female";
    static final String KEY_ENGNAME = "engname";


    public MyDbHelper(Context context) {
        // Schema version is fixed at 1 and no cursor factory is given; `onUpgrade` only runs if
        // this version number is raised.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }


    /**
     * Reports whether the file exists and can be opened, by trying a read-only open.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;


        try {
            String myPath = this.myContext.getDatabasePath(DB_NAME).getPath();

            // A missing or unreadable file raises SQLiteException. It is swallowed here, leaving
            // `checkDB` null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
        }


        if (checkDB != null) {

            // The probe handle is closed at once; only its success matters.
            checkDB.close();

        }

        // True only when the read-only open returned a handle.
        return checkDB == null ? false : true;
    }


    /**
     * Removes the database file through Context.deleteDatabase, passing the resolved full path.
     */
    public boolean deleteDataBase() {
        try {
            String myPath = this.myContext.getDatabasePath(DB_NAME).getPath();

            // Returns whatever Context.deleteDatabase reports, or false if a SQLiteException is
            // thrown.
            return myContext.deleteDatabase(myPath);
        } catch (SQLiteException e) {
        }

        return false;
    }


    /**
     * Closes the shared handle first, then lets SQLiteOpenHelper close any handle it opened
     * itself.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }


    /**
     * Opens the shared handle straight through SQLiteDatabase, not through the helper's getters,
     * so `onCreate` is not triggered here.
     */
    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = this.myContext.getDatabasePath(DB_NAME).getPath();

        // Without the CREATE flag the file must already exist; otherwise a SQLiteException, a
        // subclass of the declared SQLException, propagates. The new handle replaces the field
        // without closing any earlier one, which is why callers check `isOpen` first.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Closes the shared handle. It throws NullPointerException if `openDataBase` has never run, so
     * call it only after an open.
     */
    public void closeDatabase() {


        myDataBase.close();
    }

    // Converts Devanagari digits to ASCII digits
    public String getEnglish(String s)
    {
        // Each digit is swapped one at a time, and every other character passes through unchanged:
        // "१२" becomes "12", and "A१" becomes "A1". The result is what the callers feed into SQL
        // conditions and into the `_id` column.
        return s.replace("१","1").replace("२","2").replace("३","3").replace("४","4").replace("५","5").replace("६","6").replace("७","7").replace("८","8").replace("९","9").replace("०","0");
    }

    /**
     * Fills `tbl_voters.boothID` in one of two ways, chosen by whether `dbpath` is empty. `dbpath`
     * must not be null. On every path that completes, the method returns false; failures reach the
     * caller as exceptions.
     */
    public boolean applybooth(String dbpath) throws Exception
    {

        // Empty path: each voter's booth is simply set to its `psid`.
        if (dbpath.isEmpty()) {

            // The null check must come first: calling `isOpen` on a null field would throw.
            if (myDataBase == null)
                openDataBase();
            if (!myDataBase.isOpen())
                openDataBase();

            myDataBase.execSQL("update tbl_voters set boothID=psid");


            // The shared handle is closed after the single update, following the class-wide
            // pattern.
            closeDatabase();
        }
        else
        {

            // Non-empty path: a second, external database is opened read-write as the source of
            // polling-station rows.
            SQLiteDatabase mdb = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READWRITE);

            if (mdb != null) {

                if (myDataBase == null)
                    openDataBase();
                if (!myDataBase.isOpen())
                    openDataBase();


                try {

                    HashMap<String, String> data = new HashMap<String, String>(3);
                    HashMap<String, String> boothData = new HashMap<String, String>(1);


                    // The local polling table is emptied before the copy, so after this method it
                    // holds only the rows copied from the external file.
                    myDataBase.execSQL("Delete from tbl_polling");
                    // Only rows whose `ward` equals 8 are copied. Columns are then read by
                    // position, so the source table must keep this order: 0 id, 1 name, 2 English
                    // name, 3 psid, 4 first voter number, 5 last voter number.
                    String Query = "select * from tbl_polling WHERE ward=8";

                    // This cursor belongs to `mdb`, so it stays valid while `insertRecord` and
                    // `updateRecord` close and reopen the shared handle on each pass.
                    Cursor cursor1 = mdb.rawQuery(Query, null);

                    if (cursor1.moveToFirst())
                        do {

                            // Both maps are reused on every row, so they are cleared first to keep
                            // keys from the previous row out of the next insert or update.
                            data.clear();
                            boothData.clear();

                            // The id and the range numbers may be stored as Devanagari digits;
                            // `getEnglish` turns them into ASCII so they work as numbers in SQL.
                            data.put("_id",getEnglish(cursor1.getString(0)));
                            data.put("psname", cursor1.getString(1));

                            data.put("epsname", cursor1.getString(2));
                            // Each `insertRecord` call closes the shared handle, and the next call
                            // reopens it because `isOpen` is then false.
                            insertRecord(data,"tbl_polling");
                            boothData.put("boothID",getEnglish(cursor1.getString(0)));
                            // Builds a literal WHERE clause. A source row with psid "१२", from "१"
                            // and to "५००" sets `boothID` to that row's id for voters with psid=12
                            // AND voterno>=1 AND voterno<=500. The bounds are inclusive at both
                            // ends.
                            updateRecord(boothData,"tbl_voters","psid="+getEnglish(cursor1.getString(3))+" AND voterno>="+getEnglish(cursor1.getString(4))+" AND voterno<="+getEnglish(cursor1.getString(5)));



                        } while (cursor1.moveToNext());

                    cursor1.close();


                    closeDatabase();

                } catch (Exception e) {
                    // Any failure is passed on unchanged, after the finally block closes the
                    // external handle.
                    throw e;
                } finally {
                    // The external database is closed whether the copy succeeds or fails.
                    mdb.close();
                }


            }

        }
        return false;
    }


    /**
     * Returns true only when `tbl_voters` already has a `boothID` column and the first
     * `tbl_polling` row has a non-blank name. When the column is missing, it adds it and returns
     * false.
     */
    public boolean checkboothApplies()
    {


        if (myDataBase==null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();
        String Query;
        boolean isbooth=false;
        Cursor cursor1=null;
        try{

            cursor1=myDataBase.rawQuery("PRAGMA table_info(tbl_voters);",null);
            if(cursor1.moveToFirst())
            do
            {

                // The match is exact and case-sensitive after trimming. Any row named `boothID`
                // sets the flag, and later rows cannot clear it.
                if (cursor1.getString(1).trim().equals("boothID"))
                    isbooth = true;

            }while(cursor1.moveToNext());

            cursor1.close();

            if (!isbooth)
            {

                // Adds the column as INTEGER. Existing rows get NULL in it until `applybooth`
                // fills it.
                myDataBase.execSQL("alter TABLE tbl_voters add column boothID INTEGER");
            }
            else
            {
                // booth column exists; only an empty first polling name means not applied
                Query = "select * from tbl_polling";
                // Both branches below break after the first row, so only that row decides the
                // result. An empty `tbl_polling` leaves `isbooth` true from the column check.
                cursor1 = myDataBase.rawQuery(Query, null);
                if (cursor1.moveToFirst())
                    do {
                        String psname = cursor1.getString(1);
                        if (psname.trim().isEmpty())
                        {
                            isbooth = false;
                            break;
                        }
                        else
                        {
                            isbooth = true;
                            break;
                        }
                    } while (cursor1.moveToNext());
                cursor1.close();

            }



        }
        catch (Exception e)
        {
            // On any exception the current flag is returned at once, so a failure after the column
            // check can still report true.
            return isbooth;
        }


        try{

            // Closing is wrapped separately so that an error while closing does not change the
            // result.
            closeDatabase();
        }
        catch (Exception e)
        {

        }

        return isbooth;
    }


    /**
     * Returns up to 2000 voters starting at offset `startlimit`, each wrapped as a `voterData`.
     * `myQuery` is an optional WHERE fragment and must not be null. The result is null when no row
     * matches.
     */
    public ArrayList getAllVoters(int startlimit,String myQuery,boolean isName) {

        // Placeholder text stored in place of NULL optional fields, so the UI shows it instead of
        // an empty value.
        String titleselect = myContext.getResources().getString(R.string.titleSelect);


        // A private read-only handle is used here, so this read does not disturb the shared
        // `myDataBase` field.
        SQLiteDatabase mydb = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);

        if (mydb == null)
            return null;

        String Query;

        ArrayList contents = new ArrayList();
        try {


            // Both query variants expose the same column names: the English one aliases ename,
            // emname, epartbname and epsname to vname, vmname, partbname and psname. Thanks to
            // this, the reading loop below serves both languages. Only "hi-IN" picks the local
            // columns; any other language gets English.
            Query=MyConstants.curLang.equals("hi-IN")?"select tbl_voters._id,tbl_voters.spid,tbl_voters.psid,tbl_voters.vname,tbl_voters.vmname,tbl_voters.houseno,tbl_voters.voterno,tbl_voters.sex,tbl_voters.age,tbl_voters.vcard,tbl_voters.photo,tbl_voters.status,tbl_voters.isdead,tbl_voters.mobile,tbl_voters.color,tbl_voters.isvoted,tbl_voters.fid,tbl_voters.blood,tbl_voters.jid,tbl_voters.oid,tbl_voters.housetype,tbl_voters.newaddr,tbl_voters.rid,tbl_voters.kid,tbl_voters.gid,tbl_voters.adhar,tbl_voters.birthdate,tbl_voters.baselaid,tbl_voters.basepartid,tbl_voters.baseserial,tbl_voters.matchedPMC,tbl_voters.aniversary,tbl_voters.native,tbl_voters.aid, tbl_subparts.partbname,tbl_polling.psname,tbl_voters.homelocation from tbl_voters LEFT JOIN tbl_subparts on tbl_voters.spid=tbl_subparts._id LEFT JOIN tbl_polling on tbl_voters.boothID=tbl_polling._id":"select tbl_voters._id,tbl_voters.spid,tbl_voters.psid,tbl_voters.ename as vname,tbl_voters.emname as vmname, tbl_voters.houseno,tbl_voters.voterno,tbl_voters.sex,tbl_voters.age,tbl_voters.vcard,tbl_voters.photo,tbl_voters.status,tbl_voters.isdead,tbl_voters.mobile,tbl_voters.color,tbl_voters.isvoted,tbl_voters.fid,tbl_voters.blood,tbl_voters.jid,tbl_voters.oid,tbl_voters.housetype,tbl_voters.newaddr,tbl_voters.rid,tbl_voters.kid,tbl_voters.gid,tbl_voters.adhar,tbl_voters.birthdate,tbl_voters.baselaid,tbl_voters.basepartid,tbl_voters.baseserial,tbl_voters.matchedPMC,tbl_voters.aniversary,tbl_voters.native,tbl_voters.aid, tbl_subparts.epartbname as partbname,tbl_polling.epsname as psname,tbl_voters.homelocation from tbl_voters LEFT JOIN tbl_subparts on tbl_voters.spid=tbl_subparts._id LEFT JOIN tbl_polling on tbl_voters.boothID=tbl_polling._id";

            // When the signed-in user has a non-empty `allowedParts` list, it is ANDed on as an IN
            // filter. `allowedParts` is pasted into the SQL as-is, so it must already be a
            // comma-separated list of ids.
            if(MyConstants.appUser!=null)
            {
                if(!MyConstants.appUser.allowedParts.isEmpty())
                {
                    if (myQuery.isEmpty())
                        myQuery = "tbl_voters.psid IN (" + MyConstants.appUser.allowedParts+")";
                    else
                        myQuery = myQuery + " AND tbl_voters.psid IN (" + MyConstants.appUser.allowedParts+")";
                }
            }


            // WHERE is added only when some condition exists, either from the caller or from the
            // parts filter.
            if (!(myQuery.equals("")))
                Query = Query.trim() + " WHERE " + myQuery.trim();

            // The LIMIT clause reads "offset,count". For example, startlimit 2000 returns rows
            // 2001 to 4000 in name order (ename, then emname) or in `_id` order.
            if(isName)
                Query=Query.trim() + " ORDER BY tbl_voters.ename,tbl_voters.emname LIMIT "+ startlimit+",2000";
            else
                Query=Query.trim() + " ORDER BY tbl_voters._id LIMIT "+ startlimit+",2000";


            Cursor cursor = mydb.rawQuery(Query, null);

            int tid = 0;


            // An empty result closes the cursor and returns null rather than an empty list, so
            // callers must check for null.
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                do {

                    VoterInfo mVoterInfo = new VoterInfo();

                    mVoterInfo.vname = cursor.getString(cursor.getColumnIndex("vname"));
                    mVoterInfo.vmname = cursor.getString(cursor.getColumnIndex("vmname"));


                    // Integer fields go through `Integer.parseInt`. A NULL in any of these columns
                    // makes it throw NumberFormatException, which is rethrown and ends the whole
                    // page.
                    mVoterInfo.voterno = Integer.parseInt(cursor.getString(cursor.getColumnIndex("voterno")));
                    mVoterInfo.partbname = cursor.getString(cursor.getColumnIndex("partbname"));
                    mVoterInfo.age = cursor.getString(cursor.getColumnIndex("age"));

                    mVoterInfo._id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));


                    // For nullable text fields, NULL becomes the `titleselect` placeholder. `aid`
                    // falls back to 1 and `homelocation` to an empty string.
                    mVoterInfo.adhar = cursor.getString(cursor.getColumnIndex("adhar")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("adhar"));
                    mVoterInfo.aniversary = cursor.getString(cursor.getColumnIndex("aniversary")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("aniversary"));
                    mVoterInfo.baselaid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("baselaid")));
                    mVoterInfo.basepartid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("basepartid")));
                    mVoterInfo.baseserial = Integer.parseInt(cursor.getString(cursor.getColumnIndex("baseserial")));
                    mVoterInfo.birthdate = cursor.getString(cursor.getColumnIndex("birthdate")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("birthdate"));
                    mVoterInfo.blood = cursor.getString(cursor.getColumnIndex("blood")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("blood"));
                    mVoterInfo.color = cursor.getString(cursor.getColumnIndex("color"));

                    mVoterInfo.aid =cursor.getString(cursor.getColumnIndex("aid"))==null?1:(Integer.parseInt(cursor.getString(cursor.getColumnIndex("aid"))));
                    mVoterInfo.fid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("fid")));
                    mVoterInfo.gid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gid")));
                    mVoterInfo.houseno = cursor.getString(cursor.getColumnIndex("houseno"));
                    mVoterInfo.housetype = cursor.getString(cursor.getColumnIndex("housetype")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("housetype"));

                    mVoterInfo.isdead = cursor.getString(cursor.getColumnIndex("isdead"));
                    mVoterInfo.isvoted = cursor.getString(cursor.getColumnIndex("isvoted"));

                    mVoterInfo.jid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("jid")));
                    mVoterInfo.kid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("kid")));
                    mVoterInfo.mobile = cursor.getString(cursor.getColumnIndex("mobile")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("mobile"));
                    mVoterInfo.nativePlace = cursor.getString(cursor.getColumnIndex("native")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("native"));
                    mVoterInfo.newaddr = cursor.getString(cursor.getColumnIndex("newaddr")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("newaddr"));
                    mVoterInfo.oid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("oid")));
                    mVoterInfo.photo = cursor.getString(cursor.getColumnIndex("photo"));
                    mVoterInfo.psid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("psid")));
                    mVoterInfo.psname = cursor.getString(cursor.getColumnIndex("psname"));
                    mVoterInfo.rid = cursor.getString(cursor.getColumnIndex("rid"));
                    mVoterInfo.sex = cursor.getString(cursor.getColumnIndex("sex"));
                    mVoterInfo.spid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("spid")));
                    mVoterInfo.status = cursor.getString(cursor.getColumnIndex("status"));
                    mVoterInfo.vcard = cursor.getString(cursor.getColumnIndex("vcard"));
                    mVoterInfo.homelocation=cursor.getString(cursor.getColumnIndex("homelocation"))==null?"":cursor.getString(cursor.getColumnIndex("homelocation"));


                    // The summary strings are built from the parsed fields. For example, psid 12
                    // and voterno 345 give "12/345", and sex "M" with age "40" gives "M/40".
                    // Inserting at the running index `tid` keeps cursor order.
                    contents.add(tid, new voterData(mVoterInfo.vname, mVoterInfo.psid + "/" + mVoterInfo.voterno, mVoterInfo.vmname + "(" + mVoterInfo.partbname + ")", mVoterInfo._id, mVoterInfo.sex + "/" + mVoterInfo.age, mVoterInfo));

                    tid++;


                } while (cursor.moveToNext());


                cursor.close();


            }
            else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {

            // Errors are rethrown; the finally block still closes the private handle.
            throw e;

        } finally {

            mydb.close();
        }

        return contents;
    }




    /**
     * Returns the other members of family `familyid`, leaving out the voter whose id is `myid`. It
     * uses the same row mapping as `getAllVoters` but has no ORDER BY and no LIMIT.
     */
    public ArrayList getFamily(int familyid,int myid) {

        String titleselect = myContext.getResources().getString(R.string.titleSelect);


        // Private read-only handle, as in `getAllVoters`.
        SQLiteDatabase mydb = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);

        if (mydb == null)
            return null;

        String Query;

        ArrayList contents = new ArrayList();
        try {


            // Same bilingual column aliasing as `getAllVoters`; only "hi-IN" selects the
            // local-language columns.
            Query=MyConstants.curLang.equals("hi-IN")?"select tbl_voters._id,tbl_voters.spid,tbl_voters.psid,tbl_voters.vname,tbl_voters.vmname,tbl_voters.houseno,tbl_voters.voterno,tbl_voters.sex,tbl_voters.age,tbl_voters.vcard,tbl_voters.photo,tbl_voters.status,tbl_voters.isdead,tbl_voters.mobile,tbl_voters.color,tbl_voters.isvoted,tbl_voters.fid,tbl_voters.blood,tbl_voters.jid,tbl_voters.oid,tbl_voters.housetype,tbl_voters.newaddr,tbl_voters.rid,tbl_voters.kid,tbl_voters.gid,tbl_voters.adhar,tbl_voters.birthdate,tbl_voters.baselaid,tbl_voters.basepartid,tbl_voters.baseserial,tbl_voters.matchedPMC,tbl_voters.aniversary,tbl_voters.native,tbl_voters.aid, tbl_subparts.partbname,tbl_polling.psname,tbl_voters.homelocation from tbl_voters LEFT JOIN tbl_subparts on tbl_voters.spid=tbl_subparts._id LEFT JOIN tbl_polling on tbl_voters.boothID=tbl_polling._id":"select tbl_voters._id,tbl_voters.spid,tbl_voters.psid,tbl_voters.ename as vname,tbl_voters.emname as vmname,tbl_voters.houseno,tbl_voters.voterno,tbl_voters.sex,tbl_voters.age,tbl_voters.vcard,tbl_voters.photo,tbl_voters.status,tbl_voters.isdead,tbl_voters.mobile,tbl_voters.color,tbl_voters.isvoted,tbl_voters.fid,tbl_voters.blood,tbl_voters.jid,tbl_voters.oid,tbl_voters.housetype,tbl_voters.newaddr,tbl_voters.rid,tbl_voters.kid,tbl_voters.gid,tbl_voters.adhar,tbl_voters.birthdate,tbl_voters.baselaid,tbl_voters.basepartid,tbl_voters.baseserial,tbl_voters.matchedPMC,tbl_voters.aniversary,tbl_voters.native,tbl_voters.aid, tbl_subparts.epartbname as partbname,tbl_polling.epsname as psname,tbl_voters.homelocation from tbl_voters LEFT JOIN tbl_subparts on tbl_voters.spid=tbl_subparts._id LEFT JOIN tbl_polling on tbl_voters.boothID=tbl_polling._id";


            // For example, familyid 40 and myid 7 produce "tbl_voters.fid=40 AND
            // tbl_voters._id!=7".
            String subQueryString = "tbl_voters.fid=" + String.valueOf(familyid) + " AND tbl_voters._id!=" + String.valueOf(myid);

            // The same `allowedParts` restriction is ANDed on, so family members outside the
            // user's parts are left out.
            if(MyConstants.appUser!=null)
            {
                if(!MyConstants.appUser.allowedParts.isEmpty())
                {
                    if (subQueryString.isEmpty())
                        subQueryString = "tbl_voters.psid IN(" + MyConstants.appUser.allowedParts+")";
                    else
                        subQueryString = subQueryString + " AND tbl_voters.psid IN(" + MyConstants.appUser.allowedParts+")";
                }
            }


            if (!(subQueryString.equals("")))
                Query = Query.trim() + " WHERE " + subQueryString.trim();


            Cursor cursor = mydb.rawQuery(Query, null);

            int tid = 0;


            // No other member returns null, not an empty list.
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                do {

                    VoterInfo mVoterInfo = new VoterInfo();

                    mVoterInfo.vname = cursor.getString(cursor.getColumnIndex("vname"));
                    mVoterInfo.vmname = cursor.getString(cursor.getColumnIndex("vmname"));


                    // Integer columns are parsed directly, so a NULL there throws and the
                    // exception reaches the caller.
                    mVoterInfo.voterno = Integer.parseInt(cursor.getString(cursor.getColumnIndex("voterno")));
                    mVoterInfo.partbname = cursor.getString(cursor.getColumnIndex("partbname"));
                    mVoterInfo.age = cursor.getString(cursor.getColumnIndex("age"));

                    mVoterInfo._id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));


                    mVoterInfo.adhar = cursor.getString(cursor.getColumnIndex("adhar")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("adhar"));
                    mVoterInfo.aniversary = cursor.getString(cursor.getColumnIndex("aniversary")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("aniversary"));
                    mVoterInfo.baselaid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("baselaid")));
                    mVoterInfo.basepartid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("basepartid")));
                    mVoterInfo.baseserial = Integer.parseInt(cursor.getString(cursor.getColumnIndex("baseserial")));
                    mVoterInfo.birthdate = cursor.getString(cursor.getColumnIndex("birthdate")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("birthdate"));
                    mVoterInfo.blood = cursor.getString(cursor.getColumnIndex("blood")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("blood"));
                    mVoterInfo.color = cursor.getString(cursor.getColumnIndex("color"));

                    mVoterInfo.aid =cursor.getString(cursor.getColumnIndex("aid"))==null?1:(Integer.parseInt(cursor.getString(cursor.getColumnIndex("aid"))));
                    mVoterInfo.fid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("fid")));
                    mVoterInfo.gid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gid")));
                    mVoterInfo.houseno = cursor.getString(cursor.getColumnIndex("houseno"));
                    mVoterInfo.housetype = cursor.getString(cursor.getColumnIndex("housetype")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("housetype"));

                    mVoterInfo.isdead = cursor.getString(cursor.getColumnIndex("isdead"));
                    mVoterInfo.isvoted = cursor.getString(cursor.getColumnIndex("isvoted"));

                    mVoterInfo.jid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("jid")));
                    mVoterInfo.kid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("kid")));
                    mVoterInfo.mobile = cursor.getString(cursor.getColumnIndex("mobile")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("mobile"));
                    mVoterInfo.nativePlace = cursor.getString(cursor.getColumnIndex("native")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("native"));
                    mVoterInfo.newaddr = cursor.getString(cursor.getColumnIndex("newaddr")) == null ? titleselect : cursor.getString(cursor.getColumnIndex("newaddr"));
                    mVoterInfo.oid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("oid")));
                    mVoterInfo.photo = cursor.getString(cursor.getColumnIndex("photo"));
                    mVoterInfo.psid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("psid")));
                    mVoterInfo.psname = cursor.getString(cursor.getColumnIndex("psname"));
                    mVoterInfo.rid = cursor.getString(cursor.getColumnIndex("rid"));
                    mVoterInfo.sex = cursor.getString(cursor.getColumnIndex("sex"));
                    mVoterInfo.spid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("spid")));
                    mVoterInfo.status = cursor.getString(cursor.getColumnIndex("status"));
                    mVoterInfo.vcard = cursor.getString(cursor.getColumnIndex("vcard"));
                    mVoterInfo.homelocation=cursor.getString(cursor.getColumnIndex("homelocation"))==null?"":cursor.getString(cursor.getColumnIndex("homelocation"));


                    // Builds the same `voterData` summary strings as `getAllVoters`.
                    contents.add(tid, new voterData(mVoterInfo.vname, mVoterInfo.psid + "/" + mVoterInfo.voterno, mVoterInfo.vmname + "(" + mVoterInfo.partbname + ")", mVoterInfo._id, mVoterInfo.sex + "/" + mVoterInfo.age, mVoterInfo));

                    tid++;


                } while (cursor.moveToNext());


                cursor.close();


            }
            else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {

            throw e;

        } finally {

            mydb.close();
        }

        return contents;
    }


    /**
     * Returns the two text columns of settings row 4, joined as "first*second". It returns "0"
     * when the row is missing or any step fails.
     */
    public String getLicense() {

        String datb = "0";


        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        try {


            // `select *` makes the result depend on the physical column order of `tbl_settings`:
            // indexes 1 and 2 are the two columns after `_id`.
            Cursor cursor1 = myDataBase.rawQuery("select * from tbl_settings where _id=4", null);


            if (cursor1.moveToFirst())
                do {
                    // Both parts are trimmed before joining. If several rows matched, the last one
                    // would win.
                    datb = cursor1.getString(1).trim() + "*" + cursor1.getString(2).trim();

                } while (cursor1.moveToNext());
            cursor1.close();


            closeDatabase();

        } catch (Exception e) {
            // On failure the method reports "0", the same value as when no row exists.
            datb = "0";

        }
        return datb;


    }





    /**
     * Defaults to valid. It returns false only when the `vale` of settings row 3 trims to exactly
     * "Inactive", case-sensitive.
     */
    public boolean getAppValidity() {

        boolean isValid = true;


        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        try {


            Cursor cursor1 = myDataBase.rawQuery("select vale from tbl_settings where _id=3", null);


            if (cursor1.moveToFirst())
                do {
                    // A NULL `vale` makes `trim` throw. The empty catch then leaves the result at
                    // true.
                    if (cursor1.getString(0).trim().equals("Inactive"))
                        isValid = false;

                } while (cursor1.moveToNext());
            cursor1.close();


            closeDatabase();

        } catch (Exception e) {

        }
        return isValid;


    }

    /**
     * Stores both values into the `valm` and `vale` columns of settings row 4 through
     * `updateRecord`.
     */
    public boolean saveLicense(String valu, String valu1) {

        HashMap<String, String> datameasurment = new HashMap<String, String>();
        datameasurment.put("valm", valu);
        datameasurment.put("vale", valu1);
        try {
            updateRecord(datameasurment, "tbl_settings", "_id=4");
            // Returns true whenever `updateRecord` does not throw, even if no row with `_id=4`
            // exists and nothing changed.
            return true;
        } catch (Exception e) {
            return false;
        }


    }

    /**
     * Builds "caste#occupation" for one voter from its `jid` and `oid`, using the local or English
     * name columns. It returns null only if the private open yields no handle.
     */
    public String getOtherData(VoterInfo dataset) {

        String finalData="";


        SQLiteDatabase mydb = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);

        if (mydb == null)
            return null;


        try {


            // `jid` comes from a parsed int field, so the literal condition always holds a number.
            Cursor cursor = mydb.rawQuery("select jid,jatm,jate from tbl_jat where jid="+dataset.jid, null);



            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                do {

                    // Column 1 is the local-language name and column 2 the English one; only
                    // "hi-IN" picks column 1.
                    String caste="";
                    if (MyConstants.curLang.equals("hi-IN"))
                        caste = cursor.getString(1)+"#";
                    else
                        caste =  cursor.getString(2)+"#";

                    // Assignment, not append: if several rows matched, only the last caste is
                    // kept.
                    finalData =   caste;


                } while (cursor.moveToNext());


                cursor.close();

            }
            else {
                // With no caste row the string still starts with the "#" separator, so the
                // occupation stays after it.
                finalData="#";
                cursor.close();
            }

            // The occupation is appended after the "#". For example, caste "X" and occupation "Y"
            // give "X#Y", and no occupation row gives "X#".
            cursor = mydb.rawQuery("select oid,occum,occue from tbl_occupation where oid="+dataset.oid, null);



            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                do {

                    String occupation="";
                    if (MyConstants.curLang.equals("hi-IN"))
                        occupation = cursor.getString(1);
                    else
                        occupation =  cursor.getString(2);

                    finalData = finalData +  occupation;


                } while (cursor.moveToNext());


                cursor.close();

            }



        }
        catch (Exception e)
        {
            // Rethrown after the finally block closes the private handle.
            throw  e;
        }
        finally {
            mydb.close();
        }


        return finalData;
    }






    /*to insert*/


    public boolean insertRecord(HashMap<String, String> data, String table) {

        // Inserts one row, storing every map value as a string under its key as the column name.
        // It returns true when SQLite reports a positive row id; `insert` returns -1 on failure.
        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        ContentValues contentValues = new ContentValues();


        for (String key : data.keySet()) {

            contentValues.put(key, data.get(key));
        }


        long isOk = myDataBase.insert(table, null, contentValues);

        // The shared handle is closed after every insert. Loops such as `applybooth` therefore
        // reopen it on each call.
        closeDatabase();

        return isOk > 0;
    }


    /**
     * `whereCond` is used as raw SQL with no bind arguments; a null condition deletes every row.
     * Returns true when at least one row was removed.
     */
    public boolean deleteRecord(String table, String whereCond) {

        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        long isok = myDataBase.delete(table, whereCond, null);


        closeDatabase();

        return isok > 0;

    }


    /**
     * Sets the given columns to string values on the rows matching `whereCond`. Any `?`
     * placeholders in it are bound from `whereArgs` in order. Returns true when at least one row
     * changed.
     */
    public boolean updateRecord(HashMap<String, String> data, String table, String whereCond, String... whereArgs) throws Exception {

        try {

            if (myDataBase == null)
                openDataBase();


            if (!myDataBase.isOpen())
                openDataBase();


            ContentValues contentValues = new ContentValues();

            for (String key : data.keySet()) {

                contentValues.put(key, data.get(key));
            }


            // `update` returns the number of affected rows, so zero matches give false, not an
            // exception.
            long result = myDataBase.update(table, contentValues, whereCond, whereArgs);


            // Closes the shared handle on success; on an exception the handle is left as it was
            // and the error is rethrown.
            closeDatabase();

            return result > 0;
        } catch (Exception e) {

            throw e;
        }
    }


    /**
     * Returns the trimmed text of message `msgid`, or "" when no such row exists.
     */
    public String getMessage(int msgid) throws Exception {

        String returnedString = "";
        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();

        try {
            String Query = "select msg from tbl_msgs where mid=" + msgid;
            // Zero means the newest message: SQLite returns `msg` from the row with the largest
            // `mid`. Because the aggregate always yields one row, an empty table gives a NULL
            // `msg`, and the `trim` below throws.
            if (msgid == 0)
                Query = "select MAX(mid),msg from tbl_msgs";
            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst())
                do {

                    // The column is looked up by name, so both query shapes work. If several rows
                    // matched, the last one wins.
                    returnedString = cursor1.getString(cursor1.getColumnIndex("msg")).trim();


                } while (cursor1.moveToNext());


            cursor1.close();

            closeDatabase();
            return returnedString;

        } catch (Exception e) {
            throw e;

        }


    }

    /**
     * Lists `tbl_karykarta` entries. The name goes under `KEY_NAME`, and the row id fills
     * `KEY_PARTID`, `KEY_SUBPART` and `KEY_ENGNAME`. Returns null when the table is empty or a
     * read fails.
     */
    public List<HashMap<String, String>> getKarykartaData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            String Query = "select kname,_id from tbl_karykarta";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    // A NULL in either column makes `trim` throw. The empty catch then returns
                    // null if no row was added yet, or the rows gathered so far otherwise.
                    singlerecord.put(KEY_NAME, cursor1.getString(0).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(1).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(1).trim());
                    singlerecord.put(KEY_MALE, "");
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(1).trim());

                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }


    /**
     * Lists `tbl_jat` entries, keyed by `jid`.
     */
    public List<HashMap<String, String>> getJatData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;

        try {

            // Here only "en-US" selects English, and it repeats `jate` so that name and English
            // name match. Any other language, "hi-IN" included, shows the local `jatm` name. This
            // differs from methods that test for "hi-IN".
            String Query = (MyConstants.curLang.equals("en-US")) ? "Select jid,jate,jate from tbl_jat" : "Select jid,jatm,jate from tbl_jat";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, cursor1.getString(1).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(0).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(0).trim());
                    singlerecord.put(KEY_MALE, "");
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(1).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }

    /**
     * Lists `tbl_gaon` entries with the village id as `KEY_PARTID`. As in `getJatData`, only
     * "en-US" switches the display name to English.
     */
    public List<HashMap<String, String>> getVillageData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            // `KEY_ENGNAME` always takes `egaon`, whatever the language, so callers have a stable
            // English value.
            String Query = (MyConstants.curLang.equals("en-US")) ? "Select _id,egaon,egaon from tbl_gaon" : "Select _id,gaon,egaon from tbl_gaon";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, cursor1.getString(1).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(0).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(0).trim());
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(2).trim());
                    singlerecord.put(KEY_MALE, "");
                    singlerecord.put(KEY_FEMALE, "");
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }

    /**
     * Lists each polling booth with the number of voters assigned to it through `boothID`.
     */
    public List<HashMap<String, String>> getListData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            // `COUNT` goes under `KEY_MALE`, and the constant 0 labelled female is never read.
            // Grouping is by the voter-side `boothID`, so all booths with no voters share the NULL
            // group and come back as a single row.
            String Query = (MyConstants.curLang.equals("en-US")) ? "select tbl_polling._id,COUNT(tbl_voters._id) as male,0 as female,tbl_polling.epsname,tbl_polling.epsname from tbl_polling LEFT JOIN tbl_voters on tbl_polling._id=tbl_voters.boothID GROUP BY tbl_voters.boothID ORDER BY tbl_voters.boothID"
                    : "select tbl_polling._id,COUNT(tbl_voters._id) as male,0 as female,tbl_polling.psname,tbl_polling.epsname from tbl_polling LEFT JOIN tbl_voters on tbl_polling._id=tbl_voters.boothID GROUP BY tbl_voters.boothID ORDER BY tbl_voters.boothID";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    // The display name joins id and booth name. For example, booth 3 named
                    // "School" gives "3:- School".
                    singlerecord.put(KEY_NAME, cursor1.getString(0).trim() + ":- " + cursor1.getString(3).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(0).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(0).trim());
                    singlerecord.put(KEY_MALE, cursor1.getString(1).trim());
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(4).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }


    /**
     * Lists `tbl_subparts` rows in pid, then spid, order, with their stored male and female
     * counts. Returns null on an empty table or on any failure.
     */
    public List<HashMap<String, String>> getAddresswiseData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            String Query = (MyConstants.curLang.equals("en-US")) ? "SELECT _id,pid,male,female,epartbname,epartbname from tbl_subparts ORDER BY pid,spid" : "SELECT _id,pid,male,female,partbname,epartbname from tbl_subparts ORDER BY pid,spid";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, cursor1.getString(4).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(0).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(0).trim());
                    singlerecord.put(KEY_MALE, cursor1.getString(2).trim());
                    singlerecord.put(KEY_FEMALE, cursor1.getString(3).trim());
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(5).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

            // Unlike the other list methods, a failure here always discards partial results and
            // returns null.
            mylist = null;


        }


        return mylist;

    }

    /**
     * Lists queued new voters. The generic keys are reused: `KEY_PARTID` holds the address and
     * `KEY_MALE` the mobile number.
     */
    public List<HashMap<String, String>> getNewVoterData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            String Query =  "select id,name,addr,mob from tbl_newvoters";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    // `trim` on a NULL name, address or mobile throws. The empty catch then
                    // returns whatever list was built so far.
                    singlerecord.put(KEY_NAME, cursor1.getString(1).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(2).trim());
                    singlerecord.put(KEY_SUBPART, "");
                    singlerecord.put(KEY_MALE, cursor1.getString(3).trim());
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(1).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }

    /**
     * Counts voters per English surname, largest groups first. `KEY_MALE` holds the count, and
     * `KEY_PARTID` and `KEY_ENGNAME` hold the English surname used as the grouping key.
     */
    public List<HashMap<String, String>> getSurnamewiseData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            // In the local-language variant, `vsurname` is not grouped on, so SQLite shows the
            // value from one row of each `esurname` group.
            String Query = (MyConstants.curLang.equals("en-US")) ?
                    "select esurname,COUNT(voterno),esurname as mainsurname from tbl_voters GROUP BY esurname ORDER BY COUNT(voterno) DESC"
                    : "select vsurname,COUNT(voterno),esurname as mainsurname from tbl_voters GROUP BY esurname ORDER BY COUNT(voterno) DESC";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, cursor1.getString(0).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(2).trim());
                    singlerecord.put(KEY_SUBPART, "");
                    singlerecord.put(KEY_MALE, cursor1.getString(1).trim());
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(2).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }

    /**
     * Lists `tbl_dubar` rows, with the count from `nos` placed under `KEY_MALE`.
     */
    public List<HashMap<String, String>> getDubarData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            String Query =  "SELECT ename,vname,nos FROM tbl_dubar";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();

                    // Only "en-US" shows the English `ename`. `KEY_PARTID` and `KEY_ENGNAME`
                    // always hold `ename`, so selection does not depend on language.
                    if (MyConstants.curLang.equals("en-US"))
                        singlerecord.put(KEY_NAME, cursor1.getString(0).trim());
                    else
                        singlerecord.put(KEY_NAME, cursor1.getString(1).trim());

                    singlerecord.put(KEY_PARTID, cursor1.getString(0).trim());
                    singlerecord.put(KEY_SUBPART, "");
                    singlerecord.put(KEY_MALE, cursor1.getString(2).trim());
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(0).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }


    /**
     * Lists occupations with `oid` as the id keys. Here the test is for "hi-IN", so any other
     * language shows English names.
     */
    public List<HashMap<String, String>> getOccupationData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            String Query =  MyConstants.curLang.equals("hi-IN")?"select occum,oid,occue from tbl_occupation":"select occue,oid,occue from tbl_occupation";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, cursor1.getString(0).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(1).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(1).trim());
                    singlerecord.put(KEY_MALE, "");
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(2).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }


    /**
     * Produces one entry per voter row, without DISTINCT, so a native place shared by many voters
     * appears once per voter and in table order.
     */
    public List<HashMap<String, String>> getNativeData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            // The column name is backquoted, as in the `native` reads elsewhere.
            String Query ="Select `native` from tbl_voters";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    // a voter without a native place gives an empty entry
                    String nativePlace = cursor1.isNull(0) ? "" : cursor1.getString(0).trim();
                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, nativePlace);
                    singlerecord.put(KEY_PARTID, nativePlace);
                    singlerecord.put(KEY_SUBPART, nativePlace);
                    singlerecord.put(KEY_MALE, "");
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, nativePlace);
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }


    /**
     * Lists `tbl_area` entries, with `aid` as the id keys and the English name always under
     * `KEY_ENGNAME`.
     */
    public List<HashMap<String, String>> getNewAddressData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            String Query = MyConstants.curLang.equals("hi-IN")? "select aid,aname,aenglish from tbl_area" : "select aid,aenglish,aenglish from tbl_area";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    singlerecord.put(KEY_NAME, cursor1.getString(1).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(0).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(0).trim());
                    singlerecord.put(KEY_MALE, "");
                    singlerecord.put(KEY_FEMALE, "");
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(2).trim());
                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }


    /**
     * Builds a fixed list of 13 choices: index 0 is "Today" and 1 to 12 are the months in calendar
     * order. `KEY_PARTID` and `KEY_SUBPART` hold the index as text, so "March" carries "3" in both
     * languages.
     */
    public List<HashMap<String, String>> getMonths() {

        String[] mnts;
        String[] enmnts;
        // The local-language array is used only for "hi-IN". `enmnts` is English in both branches,
        // so `KEY_ENGNAME` never changes with language.
        if (MyConstants.curLang.equals("hi-IN")) {
            mnts = new String[13];
            mnts[0] = "आज";
            mnts[1] = "जानेवारी";
            mnts[2] = "फेब्रुवारी";
            mnts[3] = "मार्च";
            mnts[4] = "एप्रिल";
            mnts[5] = "मे";
            mnts[6] = "जून";
            mnts[7] = "जुलै";
            mnts[8] = "ऑगस्ट";
            mnts[9] = "सप्टेंबर";
            mnts[10] = "ऑक्टोबर";
            mnts[11] = "नोव्हेंबर";
            mnts[12] = "डिसेंबर";

            enmnts = new String[13];
            enmnts[0] = "Today";
            enmnts[1] = "January";
            enmnts[2] = "February";
            enmnts[3] = "March";
            enmnts[4] = "April";
            enmnts[5] = "May";
            enmnts[6] = "June";
            enmnts[7] = "July";
            enmnts[8] = "August";
            enmnts[9] = "September";
            enmnts[10] = "October";
            enmnts[11] = "November";
            enmnts[12] = "December";

        } else {
            mnts = new String[13];
            mnts[0] = "Today";
            mnts[1] = "January";
            mnts[2] = "February";
            mnts[3] = "March";
            mnts[4] = "April";
            mnts[5] = "May";
            mnts[6] = "June";
            mnts[7] = "July";
            mnts[8] = "August";
            mnts[9] = "September";
            mnts[10] = "October";
            mnts[11] = "November";
            mnts[12] = "December";


            enmnts = new String[13];
            enmnts[0] = "Today";
            enmnts[1] = "January";
            enmnts[2] = "February";
            enmnts[3] = "March";
            enmnts[4] = "April";
            enmnts[5] = "May";
            enmnts[6] = "June";
            enmnts[7] = "July";
            enmnts[8] = "August";
            enmnts[9] = "September";
            enmnts[10] = "October";
            enmnts[11] = "November";
            enmnts[12] = "December";
        }


        List<HashMap<String, String>> mylist = null;

        try {

            mylist = new ArrayList<HashMap<String, String>>();
            // Both arrays have 13 entries, so index `i` pairs each display name with its English
            // name.
            for (int i = 0; i < mnts.length; i++) {

                HashMap<String, String> singlerecord = new HashMap<String, String>();
                singlerecord.put(KEY_NAME, mnts[i]);
                singlerecord.put(KEY_PARTID, String.valueOf(i));
                singlerecord.put(KEY_SUBPART, String.valueOf(i));
                singlerecord.put(KEY_MALE, "");
                singlerecord.put(KEY_FEMALE, "");
                singlerecord.put(KEY_ENGNAME, enmnts[i]);

                mylist.add(singlerecord);
            }


        } catch (Exception e) {

        }


        return mylist;
    }

    /**
     * Builds four fixed color choices. The id keys hold the English color name in both languages,
     * so the stored value does not depend on the UI language.
     */
    public List<HashMap<String, String>> getColors() {

        String[] colorArr;
        String[] colorEnglish;
        if (MyConstants.curLang.equals("hi-IN"))
        {
            colorArr = new String[4];
            colorArr[0] = "लाल";
            colorArr[1] = "पिवळा";
            colorArr[2] = "हिरवा";
            colorArr[3] = "इतर";
            colorEnglish=new String[4];
            colorEnglish[0]="Red";colorEnglish[1]="Yellow";colorEnglish[2]="Green";colorEnglish[3]="Other";


        } else {
            colorArr = new String[4];
            colorArr[0] = "Red";
            colorArr[1] = "Yellow";
            colorArr[2] = "Green";
            colorArr[3] = "Other";
            colorEnglish=new String[4];
            colorEnglish[0]="Red";colorEnglish[1]="Yellow";colorEnglish[2]="Green";colorEnglish[3]="Other";
        }


        List<HashMap<String, String>> mylist = null;

        try {

            mylist = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < colorArr.length; i++) {

                HashMap<String, String> singlerecord = new HashMap<String, String>();
                singlerecord.put(KEY_NAME, colorArr[i]);
                singlerecord.put(KEY_PARTID, colorEnglish[i]);
                singlerecord.put(KEY_SUBPART, colorEnglish[i]);
                singlerecord.put(KEY_MALE, "");
                singlerecord.put(KEY_FEMALE, "");
                singlerecord.put(KEY_ENGNAME, colorEnglish[i]);

                mylist.add(singlerecord);
            }


        } catch (Exception e) {

        }


        return mylist;
    }

    /**
     * Adds up subparts per polling id, joined to the booth name. `KEY_SUBPART` gets the largest
     * `spid`, and `KEY_MALE` and `KEY_FEMALE` get the summed counts.
     */
    public List<HashMap<String, String>> getPollingListData() {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        List<HashMap<String, String>> mylist = null;


        try {

            // For example, pid 5 with subparts spid 1, 2 and 3 and male counts 100, 120 and 80
            // gives one row: `KEY_SUBPART` "3", `KEY_MALE` "300", and a name of "5:- " plus the
            // booth name.
            String Query = (MyConstants.curLang.equals("en-US")) ? "SELECT MAX(tbl_subparts.spid),tbl_subparts.pid,SUM(tbl_subparts.male),SUM(tbl_subparts.female),tbl_polling.epsname,tbl_polling.epsname from tbl_subparts LEFT JOIN tbl_polling on tbl_subparts.pid=tbl_polling._id GROUP BY pid ORDER BY pid"
                    : "SELECT MAX(tbl_subparts.spid),tbl_subparts.pid,SUM(tbl_subparts.male),SUM(tbl_subparts.female),tbl_polling.psname,tbl_polling.epsname from tbl_subparts LEFT JOIN tbl_polling on tbl_subparts.pid=tbl_polling._id GROUP BY pid ORDER BY pid";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                mylist = new ArrayList<HashMap<String, String>>();
                do {

                    HashMap<String, String> singlerecord = new HashMap<String, String>();
                    // The LEFT JOIN leaves the booth name NULL for a pid with no `tbl_polling`
                    // row. `trim` then throws, and the catch returns the rows gathered before it.
                    singlerecord.put(KEY_NAME, cursor1.getString(1).trim() + ":- " + cursor1.getString(4).trim());
                    singlerecord.put(KEY_PARTID, cursor1.getString(1).trim());
                    singlerecord.put(KEY_SUBPART, cursor1.getString(0).trim());
                    singlerecord.put(KEY_MALE, cursor1.getString(2).trim());
                    singlerecord.put(KEY_FEMALE, cursor1.getString(3).trim());
                    singlerecord.put(KEY_ENGNAME, cursor1.getString(5).trim());

                    mylist.add(singlerecord);
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mylist;

    }

    /**
     * Returns areas as "aid-name" strings, for example "4-" followed by the area name. The name is
     * local for "hi-IN" and English otherwise.
     */
    public String[] getAreaData() {

        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();
        String[] areas=null;

        try
        {
            String Query = (MyConstants.curLang.equals("hi-IN")) ? "select aid,aname from tbl_area" : "select aid,aenglish from tbl_area";

            Cursor cursor=myDataBase.rawQuery(Query,null);
            // The array is sized from the row count before reading, so it has exactly one slot per
            // row, and an empty table gives an empty array. The result is null only if the query
            // itself fails.
            areas=new String[cursor.getCount()];
            if(cursor.moveToFirst())
            {
                int cnt=0;
                do
                {

                    areas[cnt]=cursor.getString(0).trim()+"-"+cursor.getString(1).trim();
                    cnt++;
                }while (cursor.moveToNext());
            }
            cursor.close();
            closeDatabase();

        }catch (Exception e)
        {

        }

        return areas;



    }



    /**
     * Runs a caller-supplied query for charts. Column 0 gives each label and column 1 the first
     * value, plus column 2 as the second value when `hasMaleFemle` is true. Returns null for an
     * empty result or on any failure.
     */
    public graphCord getXYValues(String Query, boolean hasMaleFemle) {


        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();


        graphCord mycord = null;


        try {


            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            // The holder is created only when rows exist, sized by the row count. The loops write
            // one slot per row.
            if (cursor1.getCount() > 0)
                mycord = new graphCord(cursor1.getCount());

            if (mycord != null)
                if (cursor1.moveToFirst()) {
                    int x = 0;


                    if (hasMaleFemle)
                        do {

                            mycord.xLables[x] = cursor1.getString(0).trim();
                            // Values must parse as integers. A non-numeric cell ends the loop
                            // inside the empty catch, and the holder comes back partly filled.
                            mycord.maleVals[x] = Integer.parseInt(cursor1.getString(1).trim());
                            mycord.femaleVals[x] = Integer.parseInt(cursor1.getString(2).trim());
                            x++;

                        } while (cursor1.moveToNext());
                    else
                        do {

                            mycord.xLables[x] = cursor1.getString(0).trim();
                            mycord.maleVals[x] = Integer.parseInt(cursor1.getString(1).trim());

                            x++;

                        } while (cursor1.moveToNext());
                }
            cursor1.close();

            closeDatabase();


        } catch (Exception e) {

        }


        return mycord;


    }


    /**
     * Returns "vname vsurname*mobile" for each voter with a mobile number.
     */
    public List<String> getVotersWithMobile() {


        List<String> spdata = new ArrayList<>();


        if (myDataBase == null) {
            openDataBase();
        }


        if (!myDataBase.isOpen())
            openDataBase();


        try {


            // The `!=''` test also drops NULL mobiles, since comparing NULL yields NULL, not true.
            Cursor cursor1 = myDataBase.rawQuery("select vname,vsurname,mobile from tbl_voters where mobile!=''", null);

            if (cursor1.moveToFirst())
                do {

                    // The name parts are trimmed and joined with a space, and "*" separates the
                    // name from the number, so the callers can split on "*".
                    spdata.add(cursor1.getString(0).trim() + " " + cursor1.getString(1).trim() + "*" + (cursor1.getString(2) == null ? "" : cursor1.getString(2)));


                } while (cursor1.moveToNext());
            cursor1.close();

            closeDatabase();
        } catch (Exception e) {

        }

        return spdata;

    }


    // Builds sqdb.db3 from the schema shipped in res/raw
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The raw resource is split on ";". A semicolon inside a string literal or a trigger body
        // would therefore split that statement in two.
        Scanner schema = new Scanner(myContext.getResources().openRawResource(R.raw.schema), "UTF-8").useDelimiter(";");
        while (schema.hasNext()) {
            String statement = schema.next().trim();
            // Blank pieces, such as the text after the last semicolon, are skipped rather than
            // run.
            if (!statement.isEmpty())
                db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }




    // sync

    public boolean localSync(synchData datas)
    {
        // Queues one change as a `tbl_sync` row; it is read back later by `getLocalSynch`.
        HashMap<String,String> table=new HashMap<>();
        table.put("tbl",datas.tbl);

        String flds="";

        // Field names are joined with "*", and the leading separator is removed below. For
        // example, fields [name, mobile] become "name*mobile". A name or value that itself
        // contains "*" cannot be told apart after joining.
        for(int i=0;i<datas.tabFields.size();i++)
            flds=flds+"*"+datas.tabFields.get(i);

        flds=flds.trim();
        if (flds.startsWith("*"))
            flds=flds.substring(1);

        table.put("tabFields",flds.trim());

        String vals="";
        // Values are joined the same way, so position k in `tabValues` lines up with position k in
        // `tabFields`.
        for(int i=0;i<datas.tabValues.size();i++)
            vals=vals+"*"+datas.tabValues.get(i);

        vals=vals.trim();
        if (vals.startsWith("*"))
            vals=vals.substring(1);

        table.put("tabValues",vals.trim());

        table.put("laid",String.valueOf(datas.laid));

        table.put("partid",String.valueOf(datas.partid));
        table.put("pdfid",String.valueOf(datas.pdfid));

        Calendar now = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        // The timestamp uses the device's default time zone, down to seconds.
        table.put("updtOn", df.format(now.getTime()));

        table.put("whrField",datas.whrField);


        // The where value is `whrValue` for string keys, otherwise the numeric `_id`.
        // `getLocalSynch` tells the two apart again by trying to parse it as an int.
        if (datas.isStringWhr)
            table.put("whrVal",String.valueOf(datas.whrValue));
        else
            table.put("whrVal",String.valueOf(datas._id));

        table.put("queryType",datas.queryType);

        // Goes through `insertRecord`, so the shared handle is closed afterwards, and the result
        // is true when a row id was assigned.
        return insertRecord(table,"tbl_sync");

    }


    /**
     * Reads the numeric id stored in settings row 5. `ifnull` turns a NULL value into 0, and a
     * missing row also leaves 0.
     */
    public Integer getsurveyGuyID() throws Exception {

        Integer lid=0;

        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();

        try
        {
            String Query = "select ifnull(vale,0) from tbl_settings where _id=5";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                do {

                    // A value that is not a whole number throws NumberFormatException, which is
                    // rethrown.
                    lid= Integer.parseInt(cursor1.getString(0));
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();
            return lid;
        }catch (Exception e)
        {
            throw  e;
        }

    }




    /**
     * Same as `getsurveyGuyID` but reads settings row 7.
     */
    public Integer getMasterGuyID() throws Exception {

        Integer lid=0;

        if (myDataBase == null)
            openDataBase();

        if (!myDataBase.isOpen())
            openDataBase();

        try
        {
            String Query = "select ifnull(vale,0) from tbl_settings where _id=7";

            Cursor cursor1 = myDataBase.rawQuery(Query, null);
            if (cursor1.moveToFirst()) {


                do {

                    lid= Integer.parseInt(cursor1.getString(0));
                } while (cursor1.moveToNext());
            }
            cursor1.close();

            closeDatabase();
            return lid;
        }catch (Exception e)
        {
            throw  e;
        }

    }



    /**
     * Serialises every queued `tbl_sync` row with Gson and joins them with the "##ETECH##"
     * separator. An empty queue gives "".
     */
    public String getLocalSynch() {


        Gson gson=new Gson();
        String synchJson = "";


        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        try {


            // Columns are read by position 0 to 10, so this relies on the physical column order of
            // `tbl_sync`: id, table, fields, values, laid, partid, pdfid, timestamp, where field,
            // where value, query type.
            Cursor cursor1 = myDataBase.rawQuery("select * from tbl_sync", null);


            if (cursor1.moveToFirst())
                do {

                   synchData datas=new synchData();

                   datas.qid=Integer.parseInt(cursor1.getString(0).trim());
                   datas.tbl=cursor1.getString(1).trim();
                   datas.sendTabs=cursor1.getString(2).trim();
                    datas.sendVals=cursor1.getString(3).trim();
                    datas.laid=Integer.parseInt(cursor1.getString(4).trim());
                    datas.partid=Integer.parseInt(cursor1.getString(5).trim());
                    datas.pdfid=Integer.parseInt(cursor1.getString(6).trim());
                    datas.updtOn=cursor1.getString(7).trim();
                    datas.whrField=cursor1.getString(8).trim();
                    // A where value that parses as an int becomes `_id`. Anything else, such as
                    // "abc", sets `isStringWhr` and keeps the text in `whrValue`.
                    try {
                        datas._id = Integer.parseInt(cursor1.getString(9).trim());
                    }catch (Exception e)
                    {
                        datas.isStringWhr=true;
                        datas.whrValue=cursor1.getString(9).trim();
                    }
                    datas.queryType=cursor1.getString(10).trim();


                   // A separator goes before each record, so two rows give
                   // "##ETECH##{…}##ETECH##{…}" at this point.
                   synchJson = synchJson+"##ETECH##"+gson.toJson(datas) ;

                } while (cursor1.moveToNext());
            cursor1.close();


            closeDatabase();

        } catch (Exception e) {
            // Errors are rethrown without closing the shared handle.
            throw  e;

        }



      // The separator is 9 characters long, so `substring(9)` removes only the leading one. The
      // result is "{…}##ETECH##{…}", with a separator between records only.
      return  synchJson.startsWith("##ETECH##")?synchJson.substring(9):synchJson;

    }


    /**
     * Returns each distinct photo name listed in `tbl_photos`, trimmed. Returns an empty list when
     * there are none or when the first read fails.
     */
    public List<String> getSynchPhotos()
    {

        List<String> photos=new ArrayList<>();
        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        try {


            // DISTINCT removes duplicate names, but DISTINCT includes a single NULL, whose `trim`
            // throws. The empty catch then keeps the names gathered so far.
            Cursor cursor1 = myDataBase.rawQuery("select DISTINCT(photo) from tbl_photos" , null);


            if (cursor1.moveToFirst())
                do {


                    photos.add(cursor1.getString(0).trim());

                } while (cursor1.moveToNext());

            cursor1.close();


            closeDatabase();

        } catch (Exception e) {


        }




        return photos;
    }



    /**
     * Returns the second column of the `tbl_vimgs` row whose id is `vid`, trimmed. Returns "" when
     * there is no such row or any read fails.
     */
    public String getVoterImg(int vid)
    {
        String data = "";


        if (myDataBase == null)
            openDataBase();
        if (!myDataBase.isOpen())
            openDataBase();


        try {

            String Query="select * from tbl_vimgs where id="+vid;

            Cursor cursor1 = myDataBase.rawQuery(Query, null);


            if (cursor1.moveToFirst())
                do {


                    // If several rows shared the id, the last one read wins.
                    data = cursor1.getString(1).trim();

                } while (cursor1.moveToNext());
            cursor1.close();


            closeDatabase();

        } catch (Exception e) {
            data = "";

        }

        return data;
    }


}
