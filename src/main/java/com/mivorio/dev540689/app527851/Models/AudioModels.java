/*
 * Holds one list entry: five name strings, a path and a position, all set once by the constructor
 * and read through getters. The constructor also precomputes AllItem by joining the seven strings
 * in argument order with no separator. For example, names "a", "b", "c", "d", "e", path "p" and
 * position "1" give "abcdep1", and a null argument appears as the text "null". With no setters,
 * AllItem cannot drift from the fields it was built from.
 */
package com.mivorio.dev540689.app527851.Models;

public class AudioModels {

    private String AllItem;
    private String trackName,trackName1,trackName2,trackName3,trackName4;
    private String trackPath;
    private String position;
    private boolean locked;
    private boolean hasNative;

    public AudioModels(String trackName, String trackName1, String trackName2, String trackName3, String trackName4, String trackPath, String position) {
        this.trackName = trackName;
        this.trackName1 = trackName1;
        this.trackName2 = trackName2;
        this.trackName3 = trackName3;
        this.trackName4 = trackName4;
        this.locked = locked;
        this.position = position;
        this.trackPath = trackPath;
        this.AllItem = trackName+trackName1+trackName2+trackName3+trackName4+trackPath+position;
    }

    public String getPosition() {
        return position;
    }

    public String getTrackPath() {
        return trackPath;
    }

    public String gettrackName() {
        return trackName;
    }

    public String gettrackName1() {
        return trackName1;
    }

    public String gettrackName2() {
        return trackName2;
    }
    public String gettrackName3() {
        return trackName3;
    }

    public String gettrackName4() {
        return trackName4;
    }

    public String getAllItem() {
        return AllItem;
    }

    public boolean isHasNative() {
        return hasNative;
    }


    public boolean isLocked() {
        return locked;
    }
}
