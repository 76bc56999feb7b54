package com.braredex.etech.sarkar;

/**
 * One voter as MyDbHelper reads it; Gson carries it between screens (extra VINFO).
 */
public class VoterInfo {
    public int _id, spid, psid, voterno, aid, fid, gid, jid, kid, oid, baselaid, basepartid, baseserial;
    public String vname, vmname, partbname, psname, age, sex, vcard, houseno, photo, status, isdead, isvoted,
            mobile, color, blood, housetype, newaddr, rid, adhar, birthdate, aniversary, nativePlace, homelocation;
}
