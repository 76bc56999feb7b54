/*
 * Stand-in for the campaign's server, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the app's requests from what it holds in memory per app id,
 * seeded from a data file (stubs/server/data.json): the app's status, app users, surveyor requests,
 * allowed surveyors with their parts, the master device and the change log that devices sync.
 * Replies other than getstat.php and Android/AddUser are AES-128/CBC with the request's iv and key,
 * as hex, the way the app's MCrypt decrypts them.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=campaignserver.CampaignServer -Dexec.args="8080 stubs/server/data.json"
 */
package campaignserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CampaignServer {

    /** What the server holds for one app id. */
    public static class App {
        public String status = "Active";
        public String master = "";
        public List<Surveyor> surveyors = new ArrayList<>();
        public List<Surveyor> requests = new ArrayList<>();
        public List<Map<String, Object>> users = new ArrayList<>();
        public List<Change> log = new ArrayList<>();
    }

    public static class Surveyor {
        public String imei, name, mobile, parts;
    }

    /** A logged change, as the app's synchData JSON sends it. */
    public static class Change {
        public int qid, _id, laid, partid, pdfid;
        public String tbl, sendTabs, sendVals, updtOn = "", whrField = "", whrValue, queryType;
        public boolean isStringWhr;
        int id;
        String imei = "";
    }

    private final Gson gson = new Gson();
    private final Map<String, App> apps;
    private final HttpServer server;
    private int lastId = 0;

    public CampaignServer(int port, Path dataFile) throws IOException {
        apps = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8),
                new TypeToken<Map<String, App>>() { }.getType());
        for (App app : apps.values())
            for (Change change : app.log)
                change.id = ++lastId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public App app(String appid) {
        return apps.get(appid);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (Exception e) {
            reply = null;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String endpoint, Map<String, String> form) throws Exception {
        if (endpoint.equals("AddUser"))
            return addUser(form.get("appuser"));
        App app = apps.get(form.get("appid"));
        if (endpoint.equals("getstat.php"))
            return app == null ? "Inactive" : app.status;
        String imei = form.get("imei");
        String plain;
        if (app == null) {
            plain = "Error";
        } else if (endpoint.equals("checkSurveyor.php")) {
            plain = "User is not allowed";
            for (Surveyor surveyor : app.surveyors)
                if (surveyor.imei.equals(imei))
                    plain = "User is allowed " + surveyor.parts;
        } else if (endpoint.equals("reqSurveyAuth.php")) {
            Surveyor request = new Surveyor();
            request.imei = imei;
            request.name = form.get("sname");
            request.mobile = form.get("smobile");
            app.requests.add(request);
            plain = "Saved";
        } else if (endpoint.equals("checkMaster.php")) {
            plain = app.master.equals(imei) ? "Master is allowed" : "Master is not allowed";
        } else if (endpoint.equals("saveSynch1.php")) {
            StringJoiner qids = new StringJoiner(",");
            for (String ques : form.get("ques").split("##ETECH##")) {
                Change change = gson.fromJson(ques, Change.class);
                change.id = ++lastId;
                change.imei = imei;
                app.log.add(change);
                qids.add(String.valueOf(change.qid));
            }
            plain = "Saved" + qids;
        } else if (endpoint.equals("getSynch.php")) {
            int after = Integer.parseInt(form.get("qid"));
            StringJoiner entries = new StringJoiner("$$");
            for (Change c : app.log)
                if (c.id > after)
                    entries.add(String.join("#", String.valueOf(c.id), form.get("appid"), c.tbl, c.sendTabs,
                            c.sendVals, String.valueOf(c.laid), String.valueOf(c.partid), String.valueOf(c.pdfid),
                            c.updtOn, c.imei, c.whrField, c.isStringWhr ? c.whrValue : String.valueOf(c._id),
                            c.queryType));
            plain = entries.toString();
        } else {
            return null;
        }
        return encrypt(plain, form.get("iv"), form.get("key"));
    }

    private String addUser(String appuser) {
        Map<String, Object> user = gson.fromJson(appuser, new TypeToken<Map<String, Object>>() { }.getType());
        Map<String, Object> result = new HashMap<>();
        App app = apps.get(String.valueOf(((Number) user.get("appid")).intValue()));
        result.put("isException", true);
        if (app == null) {
            result.put("result", "Unknown app");
            return gson.toJson(result);
        }
        for (Map<String, Object> registered : app.users)
            if (registered.get("mobileNumber").equals(user.get("mobileNumber"))) {
                result.put("result", "Mobile number already registered");
                return gson.toJson(result);
            }
        app.users.add(user);
        result.put("isException", false);
        result.put("result", "Saved");
        return gson.toJson(result);
    }

    private static String encrypt(String plain, String iv, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public static void main(String[] args) throws IOException {
        CampaignServer server = new CampaignServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Campaign server stand-in listening on port " + server.getPort());
    }
}
