/*
 * Carries one saved audio favourite, with its five name strings, path and position. The
 * constructor also builds a single key by joining all seven values, so a whole row can be matched
 * with one string comparison.
 */
package com.mivorio.dev540689.app527851.Models;

/**
 * One row of DB_HelperFv's table: five name strings, a stream path, a position and a combined key.
 */
public class AudioFavourite {

    /**
     * The parts are joined with no separator, so rows that split the same characters differently,
     * such as "ab" + "c" and "a" + "bc", give the same key.
     */
    private String AllItem;
    private String name, name1, name2, name3, name4;
    private String path;
    /**
     * The position is kept as a string, as it is stored in the table.
     */
    private String position;

    public AudioFavourite(String name, String name1, String name2, String name3, String name4, String path, String position) {
        this.name = name;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.name4 = name4;
        this.path = path;
        this.position = position;
        // Joined the same way as AudioModels' key and DB_HelperFv's stored key, so mList and the
        // players can compare it with the values of a row.
        this.AllItem = name + name1 + name2 + name3 + name4 + path + position;
    }

    public String getName() {
        return name;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getName3() {
        return name3;
    }

    public String getName4() {
        return name4;
    }

    public String getPath() {
        return path;
    }

    public String getPosition() {
        return position;
    }

    public String getAllItem() {
        return AllItem;
    }
}
