/*
 * Voter search screen: typed name, relative name, ward or serial and optional age range become a
 * SQL WHERE fragment, which is queried from the local database in pages of 2000 rows on an
 * AsyncTask. Typing is debounced by posting one shared Runnable 500 ms after the last change; it
 * resets paging to row 0, rebuilds SearchWhere and starts a load. Scrolling near the end starts
 * the next page, whose rows are appended to the earlier ones, and each finished load rebuilds the
 * adapter on the main thread. Intent extras choose alphabetical or age-wise mode and whether a
 * click opens the survey or the view screen, and a stored part-id preference adds a fixed psid
 * filter to every query. The main thread and the background task share SearchWhere, startIndex,
 * results, ListEnd and flag_loading.
 */
package com.braredex.etech.sarkar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    Context context;

    /**
     * Static, so it is shared by every instance of this screen; it always points at the most
     * recently started load, which onResume reattaches to.
     */
    private static SearchVoters backgroundTask;
    /**
     * Set only by the scroll listener before it requests a page and cleared in onTaskCompleted, so
     * a fast scroll cannot queue a second page while one is still loading.
     */
    boolean flag_loading = false;
    /**
     * True once a load returns null or fewer than 2000 rows; it stops scroll paging until a text
     * change resets it.
     */
    boolean ListEnd = false;

    int totalItemCount = 0;
    int lastVisibleItem = 0;
    int startIndex = 0;
    int scrollIndx = 0;
    /**
     * The next page is requested once the last visible position is within this many rows of the
     * item count: with 2000 items loaded, reaching position 1000 triggers it because 2000 <= 1000
     * + 1000.
     */
    private int visibleThreshold = 1000;

    private Handler handler = new Handler();
    LinearLayoutManager mLayoutManager;
    ArrayList results;
    VoterRecyclerViewAdapter mAdapter;
    EditText inputSearch, inputWard, inputRelative;
    EditText inputAgeFrom, inputAgeTo;

    LinearLayout ageLayout;

    Button btnNewVoter;

    RecyclerView mRecyclerView;
    private ProgressBar pDialog;
    String SearchWhere = "";
    int lastResultCount = 2000;

    SharedPreferences pref;

    /**
     * Fixed filter built from the extras and the part-id preference; doInBackground ANDs it onto
     * the typed criteria on every load.
     */
    String inWhr = "";
    String nextLocation = "View";
    boolean alphabetical = false;
    boolean agewise = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        context = SearchActivity.this;
        alphabetical = false;
        agewise = false;
        startIndex = 0;

        ageLayout = findViewById(R.id.ageLayout);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // ALPHABETICAL and AGEWISE are mode markers rather than SQL, so they become flags and
            // the filter is cleared.
            inWhr = b.getString("InWhr", "");
            if (inWhr.equals("ALPHABETICAL")) {
                inWhr = "";
                alphabetical = true;
            } else if (inWhr.equals("AGEWISE")) {
                inWhr = "";
                agewise = true;
            }
            nextLocation = b.getString("nextForm", "View");
        }
        // The age fields are looked up only in age-wise mode, so inputAgeFrom and inputAgeTo stay
        // null otherwise and every later use is guarded by agewise.
        if (agewise) {
            ageLayout.setVisibility(View.VISIBLE);
            inputAgeFrom = findViewById(R.id.inputageFrom);
            inputAgeTo = findViewById(R.id.inputageTo);
        } else {
            ageLayout.setVisibility(View.GONE);
        }
        btnNewVoter = findViewById(R.id.btnNewVoter);
        if (nextLocation.equals("Survey")) {
            btnNewVoter.setVisibility(View.VISIBLE);
        } else {
            btnNewVoter.setVisibility(View.GONE);
        }

        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default All means no part restriction; any other value is placed inside IN (...),
        // e.g. 3,7 gives psid IN (3,7).
        String partIds = pref.getString("partids", "All");
        if (!partIds.equals("All")) {
            if (inWhr.isEmpty()) {
                inWhr = "psid IN (" + partIds + ")";
            } else {
                inWhr = inWhr + " AND psid IN (" + partIds + ")";
            }
        }

        inputSearch = findViewById(R.id.inputSearch);
        inputWard = findViewById(R.id.inputWard);
        inputRelative = findViewById(R.id.inputRelativeSearch);
        pDialog = findViewById(R.id.progressBar1);
        mRecyclerView = findViewById(R.id.recycler_searchName);

        if (mRecyclerView != null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);


            // The first load runs here with an empty SearchWhere, so the list opens showing only
            // rows matching inWhr.
            results = new ArrayList<String>();
            loadListViewData();
        }

        if (MyConstants.useSerial) {
            inputWard.setHint(getResources().getString(R.string.srHint));
        } else {
            inputWard.setHint(getResources().getString(R.string.yadibhag));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                scrollIndx = mLayoutManager.findFirstVisibleItemPosition();

                // load the next page of 2000 rows when nearing the end of the list
                if (!flag_loading && (totalItemCount <= (lastVisibleItem + visibleThreshold)) && !ListEnd) {
                    flag_loading = true;
                    // Offset into the query grows by one page; the search Runnable sets it back to
                    // 0 for a new search.
                    startIndex = startIndex + 2000;
                    loadListViewData();
                }
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ListEnd = false;
                    // Removing the pending Runnable before posting it again means only the last
                    // change within 500 ms runs a search; each watcher shares this one Runnable.
                    handler.removeCallbacks(runnable);
                } catch (Exception e) {

                }
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        inputRelative.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ListEnd = false;
                    handler.removeCallbacks(runnable);
                } catch (Exception e) {

                }
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        inputWard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ListEnd = false;
                    handler.removeCallbacks(runnable);
                } catch (Exception e) {

                }
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        if (agewise) {
            inputAgeFrom.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A search is posted only when both bounds are filled; editing just one bound
                    // changes nothing and leaves ListEnd as it was.
                    if (!inputAgeFrom.getText().toString().trim().isEmpty() && !inputAgeTo.getText().toString().isEmpty()) {
                        try {
                            ListEnd = false;
                            handler.removeCallbacks(runnable);
                        } catch (Exception e) {

                        }
                        handler.postDelayed(runnable, 500);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
            inputAgeTo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!inputAgeFrom.getText().toString().trim().isEmpty() && !inputAgeTo.getText().toString().isEmpty()) {
                        try {
                            ListEnd = false;
                            handler.removeCallbacks(runnable);
                        } catch (Exception e) {

                        }
                        handler.postDelayed(runnable, 500);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }

        btnNewVoter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NewVoterActivity.class);
                startActivity(intent);
            }
        });

        inputSearch.requestFocus();
    }

    /**
     * Rebuilds the whole WHERE fragment from the current fields, starting again at row 0 and the
     * top of the list, then starts a load.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startIndex = 0;
            scrollIndx = 0;
            SearchWhere = "";
            if (!inputSearch.getText().toString().trim().isEmpty()) {

                String[] names;


                // Words split on single spaces; the first must start the name and later ones may
                // appear anywhere: ram kumar gives (ename LIKE 'ram%') AND (ename LIKE '%kumar%').
                names = inputSearch.getText().toString().toLowerCase().trim().split(" ");
                for (int i = 0; i < names.length; i++) {
                    // quotes are doubled so they stay inside the SQL literal
                    String name = names[i].trim().replace("'", "''");
                    if (SearchWhere.isEmpty()) {
                        SearchWhere = "(ename LIKE '" + name + "%')";
                    } else {
                        SearchWhere += " AND (ename LIKE '%" + name + "%')";
                    }
                }
            }

            if (!inputRelative.getText().toString().trim().isEmpty()) {

                String[] emnames;


                // Relative-name words are ANDed onto the name criteria; the first word is a prefix
                // match only when no name was typed.
                emnames = inputRelative.getText().toString().toLowerCase().trim().split(" ");
                for (int i = 0; i < emnames.length; i++) {
                    String emname = emnames[i].trim().replace("'", "''");
                    if (SearchWhere.isEmpty()) {
                        SearchWhere = "(emname LIKE '" + emname + "%')";
                    } else {
                        SearchWhere += " AND (emname LIKE '%" + emname + "%')";
                    }
                }
            }

            if (!inputWard.getText().toString().trim().isEmpty()) {
                // The same field is a substring match on vcard in serial mode and an exact psid
                // comparison otherwise, e.g. 12 gives psid='12'.
                if (MyConstants.useSerial) {
                    String vcard = inputWard.getText().toString().trim().replace("'", "''");
                    if (SearchWhere.isEmpty()) {
                        SearchWhere = "vcard LIKE '%" + vcard + "%'";
                    } else {
                        SearchWhere += " AND vcard LIKE '%" + vcard + "%'";
                    }
                } else {
                    String psid = sqlLiteral(inputWard.getText().toString().trim());
                    if (SearchWhere.isEmpty()) {
                        SearchWhere = "psid=" + psid;
                    } else {
                        SearchWhere += " AND psid=" + psid;
                    }
                }
            }

            if (agewise) {
                // Both bounds are inclusive and quoted as literals, so 18 and 30 give age>='18'
                // AND age<='30'.
                if (!inputAgeFrom.getText().toString().trim().isEmpty() && !inputAgeTo.getText().toString().isEmpty()) {
                    String ageFrom = sqlLiteral(inputAgeFrom.getText().toString().trim());
                    String ageTo = sqlLiteral(inputAgeTo.getText().toString().trim());
                    if (SearchWhere.isEmpty()) {
                        SearchWhere = "age>=" + ageFrom + " AND age<=" + ageTo;
                    } else {
                        SearchWhere += " AND age>=" + ageFrom + " AND age<=" + ageTo;
                    }
                }
            }

            loadListViewData();
        }
    };

    /**
     * Wraps a value in single quotes and doubles any quote inside it: O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }


    private void loadListViewData() {
        // Each call starts a new task without stopping the previous one; backgroundTask keeps only
        // the latest.
        backgroundTask = new SearchVoters(this);
        backgroundTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress bar while the screen is paused; onResume shows it again if the task
        // is still running.
        if (pDialog != null) {
            pDialog.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the running task to this instance so its result reaches the screen that is
        // now visible.
        if (backgroundTask != null && backgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
            if (pDialog != null) {
                pDialog.setVisibility(View.VISIBLE);
            }
            backgroundTask.setActivity(this);
        }
        if (mAdapter != null) {
            // Sets the click handler again on the existing adapter when the screen returns.
            mAdapter.setOnItemClickListener(new VoterRecyclerViewAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {

                    onVoterClick(position, v);
                }
            });
        }
    }


    /**
     * Runs on the main thread after every load, including one that failed; it always builds a
     * fresh adapter over the current results list, and the response argument is not read.
     */
    private void onTaskCompleted(Object response) {
        if (results != null) {
            // scrollIndx is the first visible position when paging started, so the list stays near
            // where the user was; a new search has set it to 0.
            mRecyclerView.scrollToPosition(scrollIndx);
            mAdapter = new VoterRecyclerViewAdapter(results);
            mRecyclerView.setAdapter(mAdapter);
            // one divider serves every load
            if (mRecyclerView.getItemDecorationCount() == 0)
                mRecyclerView.addItemDecoration(new DividerItemDecoration(SearchActivity.this, DividerItemDecoration.VERTICAL));
            // Releases the paging guard so the scroll listener may request the next page.
            flag_loading = false;

            if (mAdapter != null) {
                mAdapter.setOnItemClickListener(new VoterRecyclerViewAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        onVoterClick(position, v);
                    }
                });
            }
        }
    }

    private void onVoterClick(int position, View v) {
        // Both targets get the text of the row's textInfoObject view under VINFO; only the
        // destination screen differs.
        Intent intent;
        if (nextLocation.equals("Survey")) {
            intent = new Intent(getApplicationContext(), VoterDetailsActivity.class);
            TextView t = v.findViewById(R.id.textInfoObject);
            intent.putExtra("VINFO", t.getText().toString());
            startActivity(intent);
        } else {
            intent = new Intent(getApplicationContext(), ViewVoterActivity.class);
            TextView t = v.findViewById(R.id.textInfoObject);
            intent.putExtra("VINFO", t.getText().toString());
            startActivity(intent);
        }
    }

    private void showErrorMessage(Exception exception) {
        Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Runs the database query off the main thread, reading and writing the outer activity's fields
     * directly, and hands the outcome back in onPostExecute.
     */
    private class SearchVoters extends AsyncTask<String, String, String> {
        private SearchActivity activity;
        private Object response;
        private boolean completed;
        Exception exception = null;

        public SearchVoters(SearchActivity activity) {
            this.activity = activity;
        }

        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress bar shows before the
            // query starts.
            pDialog.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                if (!inWhr.equals("")) {
                    // With no typed criteria the fixed filter is the whole WHERE; otherwise it is
                    // ANDed after the typed part.
                    if (SearchWhere.trim().equals("")) {
                        SearchWhere = inWhr;
                    } else {
                        SearchWhere = SearchWhere.trim() + " AND " + inWhr;
                    }
                }

                MyDbHelper db = new MyDbHelper(activity);
                // Passes the page offset, the WHERE fragment and the alphabetical flag; the list
                // it returns becomes the rows to show.
                ArrayList dbVoterList = db.getAllVoters(startIndex, SearchWhere, alphabetical);

                // A short page is the last one: 1500 rows means no more exist, so scrolling stops
                // requesting.
                if (dbVoterList == null) {
                    ListEnd = true;
                } else if (dbVoterList.size() < 2000) {
                    ListEnd = true;
                }
                // results gets a new list: the one the adapter shows is never changed off the main thread
                if (startIndex > 0) {
                    if (dbVoterList != null) {
                        // Earlier rows are put in front of the new page, so a second page of 2000
                        // gives one list of 4000 in query order.
                        dbVoterList.addAll(0, results);
                        results = dbVoterList;
                    }
                } else {
                    if (dbVoterList != null) {
                        lastResultCount = dbVoterList.size();
                        results = dbVoterList;
                    } else {
                        // An empty list rather than null lets onTaskCompleted clear the display
                        // when nothing matched.
                        results = new ArrayList();
                    }

                }

            } catch (Exception e) {
                // Kept for onPostExecute, which shows it on the main thread.
                exception = e;
            }
            return null;
        }


        /**
         * Marks the task done, shows any stored error as a toast, refreshes the list through the
         * attached activity and hides the progress bar.
         */
        protected void onPostExecute(String result) {
            completed = true;
            if (exception != null) {
                activity.showErrorMessage(exception);
            }
            if (activity != null) {
                activity.onTaskCompleted(response);
            }
            if (pDialog != null) {
                pDialog.setVisibility(View.INVISIBLE);
            }
        }

        private void notifyActivityTaskCompleted() {
        }

        /**
         * Called from onResume with the current instance; notifyActivityTaskCompleted is called
         * when the task has already finished.
         */
        public void setActivity(SearchActivity activity) {
            this.activity = activity;
            if (completed) {
                notifyActivityTaskCompleted();
            }
        }
    }
}
