/*
 * Three parallel arrays of length n: one x-axis label plus a male and a female count per index.
 */
package com.braredex.etech.sarkar;

public class graphCord {
    public String[] xLables;
    public int[] maleVals, femaleVals;

    public graphCord(int n) {
        xLables = new String[n];
        maleVals = new int[n];
        femaleVals = new int[n];
    }
}
