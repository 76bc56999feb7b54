/*
 * Holds one voter list row's display texts together with its id and full VoterInfo;
 * VoterRecyclerViewAdapter binds the texts and serializes the info.
 */
package com.braredex.etech.sarkar;

/**
 * A row of the voter list.
 */
public class voterData {
    public String name, partSerial, relative, sexAge;
    public int id;
    public VoterInfo info;

    public voterData(String name, String partSerial, String relative, int id, String sexAge, VoterInfo info) {
        this.name = name;
        this.partSerial = partSerial;
        this.relative = relative;
        this.id = id;
        this.sexAge = sexAge;
        this.info = info;
    }
}
