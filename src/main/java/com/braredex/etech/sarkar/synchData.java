package com.braredex.etech.sarkar;

import java.util.ArrayList;
import java.util.List;

/**
 * A change queued in tbl_sync, sent to the server as Gson JSON.
 */
public class synchData {
    public int qid, _id, laid, partid, pdfid;
    public String tbl, sendTabs, sendVals, updtOn, whrField, whrValue, queryType;
    public boolean isStringWhr = false;
    public List<String> tabFields = new ArrayList<>();
    public List<String> tabValues = new ArrayList<>();
}
