package com.braredex.etech.sarkar;

import com.braredex.etech.sarkar.onlineCls.AppUserCls;

import java.security.SecureRandom;

/**
 * Settings and state shared by the app's screens, AutoSynch and the services.
 */
public class MyConstants {

    // The campaign's server; by default the stand-in in stubs/ on this machine.
    public static String serverUrl = "http://localhost:8080/";
    public static String loginUrl = "http://localhost:8080/";

    public static String imeiNumber = "";
    public static AppUserCls appUser = null;
    // "hi-IN" shows the Marathi columns, "en-US" the English ones
    public static String curLang = "en-US";
    public static boolean useSerial = false;
    public static boolean synchInProgress = false;
    public static boolean forMachine = false;
    public static boolean blockedApp = false;

    // One iv and key for the whole run of the app: a reply still in flight is decrypted with them.
    private static final String iv = randomText(16);
    private static final String key = randomText(16);

    public static String getIv() {
        return iv;
    }

    public static String getKey() {
        return key;
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++)
            text.append(chars.charAt(random.nextInt(chars.length())));
        return text.toString();
    }
}
