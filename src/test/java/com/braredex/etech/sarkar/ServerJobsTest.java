/*
 * Runs app-user registration, surveyor registration and synchronisation against a CampaignServer
 * started per test from stubs/server/data.json, with both the server and login URLs pointed at it.
 * The server object is read back to see what each job sent, under app id 101. The phone's device
 * id decides whether a surveyor is already known. Sync starts either from a connectivity broadcast
 * or from the sync screen. The tests wait on MyConstants.synchInProgress before checking the
 * database and preferences.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import campaignserver.CampaignServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** The jobs that talk to the campaign's server, here its stand-in from stubs/. */
public class ServerJobsTest extends AppTest {

    /**
     * A device id the server data already knows as a registered surveyor.
     */
    static final String SURVEYOR_IMEI = "356938035643809";
    CampaignServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port, which is read back through getPort.
        server = new CampaignServer(0, Paths.get("stubs/server/data.json"));
        MyConstants.serverUrl = MyConstants.loginUrl = "http://localhost:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port before the next server starts.
        server.stop();
    }

    void deviceId(String imei) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
    }

    /**
     * Fills name, mobile and booths, then presses Register; validation failures show up as toasts.
     */
    void register(AppRegistrationActivity form, String name, String mobile, String booths) {
        enter(form, R.id.txt_Name, name);
        enter(form, R.id.txt_Contact, mobile);
        enter(form, R.id.txtBoothFrom, booths);
        form.findViewById(R.id.btn_Register).performClick();
    }

    @Test
    public void aRegisteredAppUserSearchesOnlyTheirParts() throws Exception {
        Intent registration = fromHome(R.id.btnAppUser);
        seedVoters();
        AppRegistrationActivity form = launch(AppRegistrationActivity.class, registration);
        // Three bad forms in turn: a nine-digit mobile, booths of only a comma and spaces, and a
        // blank name. None of them reaches the server.
        register(form, "Asha More", "987654321", "1");
        assertEquals("Mobile Number should be 10 digits", ShadowToast.getTextOfLatestToast());
        register(form, "Asha More", "9876543210", " , ");
        assertEquals("Please Enter Booth Numbers", ShadowToast.getTextOfLatestToast());
        register(form, " ", "9876543210", "1");
        assertEquals("Please Enter Your name and Contact Number", ShadowToast.getTextOfLatestToast());
        assertTrue(server.app("101").users.isEmpty());

        // A valid form finishes the screen, keeps parts '1' in memory, saves the user as JSON in
        // APP_USER and sends the mobile to app 101.
        register(form, "Asha More", "9876543210", "1");
        waitFor(form::isFinishing);
        assertEquals("1", MyConstants.appUser.allowedParts);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("APP_USER", "").contains("Asha More"));
        assertEquals("9876543210", server.app("101").users.get(0).get("mobileNumber"));

        // With the in-memory user cleared, search still shows only part 1's two voters, so the
        // saved user is loaded again on the way through the home screen.
        MyConstants.appUser = null;
        SearchActivity search = launch(SearchActivity.class, fromHome(R.id.btnSearch));
        waitFor(() -> search.mAdapter != null);
        assertEquals(2, search.mAdapter.getItemCount());

        AppRegistrationActivity again = launch(AppRegistrationActivity.class, registration);
        // The server refuses a second registration with the same mobile, and the form stays open.
        register(again, "Asha Patil", "9876543210", "2");
        waitFor(() -> "Error: Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aSurveyorRequestIsStoredAndAnAllowedDeviceIsTold() throws Exception {
        deviceId("490154203237518");
        SurveyRegistrationActivity form = launch(SurveyRegistrationActivity.class, fromHome(R.id.btnSurveyor));
        // progressDialog going null marks the device check as finished; for an unknown device the
        // button stays enabled.
        waitFor(() -> form.progressDialog == null);
        assertTrue(form.btnRegister.isEnabled());
        enter(form, R.id.txtName, "Vijay Kale");
        enter(form, R.id.txtMobile, "9823098230");
        form.btnRegister.performClick();
        waitFor(form::isFinishing);
        CampaignServer.Surveyor request = server.app("101").requests.get(0);
        assertEquals("490154203237518 Vijay Kale 9823098230", request.imei + " " + request.name + " " + request.mobile);

        // A known device gets its button disabled and an alert saying it is already registered.
        deviceId(SURVEYOR_IMEI);
        SurveyRegistrationActivity allowed = launch(SurveyRegistrationActivity.class, fromHome(R.id.btnSurveyor));
        waitFor(() -> !allowed.btnRegister.isEnabled());
        assertEquals("Your mobile number is already registered",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void syncSendsQueuedChangesAndAppliesTheServerLog() throws Exception {
        deviceId(SURVEYOR_IMEI);
        // Making this device master of app 101 lets the server log's voter updates be applied,
        // which the next test contrasts.
        server.app("101").master = SURVEYOR_IMEI;
        Intent synchronize = fromHome(R.id.btnSynch);
        synchData queued = new synchData();
        queued.tbl = "tbl_newvoters";
        queued.queryType = "Insert";
        queued.whrField = "";
        queued.tabFields.add("name");
        queued.tabValues.add("Meena Kale");
        // Queues one insert locally so its arrival at the server can be checked.
        mydb.localSync(queued);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After the broadcast, one second of looper time starts the sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MyConstants.synchInProgress);
        waitFor(() -> !MyConstants.synchInProgress);

        // After the sync, status is Active, setting 5 reads 1, parts come from the server, and the
        // queue is empty with the queued name last in the log. Voter 2's mobile is taken from the
        // log, and setting 7 holds the log's length.
        assertEquals("Active", setting(3));
        assertEquals("1", setting(5));
        assertEquals("1,2", PreferenceManager.getDefaultSharedPreferences(app).getString("partids", ""));
        assertNull(query("select qid from tbl_sync"));
        List<CampaignServer.Change> log = server.app("101").log;
        assertEquals("Meena Kale", log.get(log.size() - 1).sendVals);
        assertEquals("4", query("select count(*) from tbl_voters"));
        assertEquals("9822000000", query("select mobile from tbl_voters where _id=2"));
        assertEquals("Meena Kale", query("select name from tbl_newvoters"));
        assertEquals(String.valueOf(log.size()), setting(7));

        // A second run from the sync screen logs the app id first and still leaves one new voter,
        // so the earlier insert is not repeated.
        SynchronizeActivity screen = launch(SynchronizeActivity.class, synchronize);
        waitFor(() -> !MyConstants.synchInProgress && text(screen, R.id.txtSynchLog).contains("Found"));
        assertTrue(text(screen, R.id.txtSynchLog).startsWith("Starting up... For ID 101\n"));
        assertEquals("1", query("select count(*) from tbl_newvoters"));
    }

    @Test
    public void aDeviceThatIsNotMasterLeavesVoterUpdatesAlone() throws Exception {
        deviceId(SURVEYOR_IMEI);
        SynchronizeActivity screen = launch(SynchronizeActivity.class, fromHome(R.id.btnSynch));
        // Without master rights, the log's mobile update is not applied to voter 2.
        waitFor(() -> !MyConstants.synchInProgress && text(screen, R.id.txtSynchLog).contains("Found"));
        assertEquals("4", query("select count(*) from tbl_voters"));
        assertNull(query("select mobile from tbl_voters where _id=2"));
    }

    @Test
    public void theSyncLoopOutlastsABusyTickAndStopsWithTheNetwork() throws Exception {
        deviceId(SURVEYOR_IMEI);
        fromHome(R.id.btnSynch);
        // The first tick finds a sync already marked running; after the flag clears, 20 s of
        // looper time lets a later tick start one.
        MyConstants.synchInProgress = true;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MyConstants.synchInProgress = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(MyConstants.synchInProgress);
        waitFor(() -> !MyConstants.synchInProgress);

        // With no active network the broadcast ends the loop, and 40 s more start no sync.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(MyConstants.synchInProgress);
    }
}
