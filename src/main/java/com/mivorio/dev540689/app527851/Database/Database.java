/*
 * Makes a string copy of every surah's name-image resource id, taken from RewayatHafs.sora_name.
 */
package com.mivorio.dev540689.app527851.Database;

/**
 * Per-surah data shared by both recitations.
 */
public class Database {

    /**
     * The surah name image of each surah as a drawable resource id in decimal, e.g. "2131165300":
     * the players hand it on as a string extra and parse it back with Integer.parseInt.
     */
    public static String[] NameImage = new String[RewayatHafs.sora_name.length];

    static {
        // Reading RewayatHafs.sora_name runs the static initialiser of RewayatHafs first, so the
        // ids copied here are already filled in and are not zeros.
        for (int i = 0; i < NameImage.length; i++) {
            NameImage[i] = String.valueOf(RewayatHafs.sora_name[i]);
        }
    }
}
