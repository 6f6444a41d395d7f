package com.mivorio.dev540689.app527851.Database;

import com.mivorio.dev540689.app527851.Config;

import java.util.Locale;

/**
 * The mujawwad recitation, streamed by mList1 and PlayerActivity1 from the URL2 setting. The surah
 * data is RewayatHafs' own (mList1 also reads RewayatHafs' images at the same positions), so only
 * the stream paths are new.
 */
public class RewayatMojwed {

    public static String[] surah = RewayatHafs.surah;
    public static String[] AayatNumber = RewayatHafs.AayatNumber;
    public static String[] surahEng = RewayatHafs.surahEng;
    public static String[] madaniyamakiya = RewayatHafs.madaniyamakiya;

    /**
     * Paths under the URL2 setting, e.g. "001.amr".
     */
    public static String[] mp3link = new String[surah.length];

    static {
        for (int i = 0; i < surah.length; i++) {
            mp3link[i] = String.format(Locale.US, "%03d", i + 1) + Config.AUDIO_FORMAT;
        }
    }
}
