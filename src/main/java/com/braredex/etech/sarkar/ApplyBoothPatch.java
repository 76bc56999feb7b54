/*
 * Gives direct access to the SQLite file mydb.db3 in the app's database directory, while also
 * registering it as a version-1 SQLiteOpenHelper. checkDataBase tests whether the file opens
 * read-only, and deleteDataBase removes it. openDataBase opens it read-write into myDataBase,
 * which closeDatabase or close later release.
 */
package com.braredex.etech.sarkar;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class ApplyBoothPatch extends SQLiteOpenHelper{

    private static String DB_NAME = "mydb.db3";
 
    /**
     * Stays null until openDataBase succeeds, so closeDatabase needs openDataBase to have been
     * called first.
     */
    private SQLiteDatabase myDataBase;

    Context myContext;
 
    public boolean checkDataBase(){

    	SQLiteDatabase checkDB = null;

    	try{
        	String myPath = myContext.getDatabasePath(DB_NAME).getPath();
    		// An open failure is swallowed, leaving checkDB null, which is reported as false.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){
    		//database does't exist yet.
    	}

    	if(checkDB != null){
    		// The read-only handle is only a probe and is closed at once.
    		checkDB.close();
    	}

    	return checkDB != null ? true : false;
    }
 
    public boolean deleteDataBase(){
    	try{
            String myPath = myContext.getDatabasePath(DB_NAME).getPath();
            return myContext.deleteDatabase(myPath);
        }catch(SQLiteException e){
        }
        return false;
    }

    public ApplyBoothPatch(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }	
 
    @Override
	public synchronized void close() {
    	    // Closes the directly opened handle, if any, before the helper's own connection.
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
 

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

    public void openDataBase() throws SQLException{
        //Open the database
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // Opens the file path directly rather than through getWritableDatabase, so onCreate and
        // onUpgrade do not run for this handle.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase(){

        myDataBase.close();
    }


}
