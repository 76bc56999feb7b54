package com.braredex.etech.sarkar;

/**
 * What the app and the server exchange as JSON.
 */
public class onlineCls {

    public static class AppUserCls {
        public String allDetails, allowedParts, imei, mobileNumber, status, uname;
        public int appid;
    }

    public static class myResults {
        public boolean isException;
        public String result;
    }
}
