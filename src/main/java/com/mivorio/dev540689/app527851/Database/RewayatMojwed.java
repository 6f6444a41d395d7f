/*
 * Gives the mujawwad recitation its tables by pointing at RewayatHafs' arrays. Each field refers
 * to the same array object, so writing an entry through either class changes both.
 */
package com.mivorio.dev540689.app527851.Database;

/**
 * The mujawwad recitation, streamed by mList1 and PlayerActivity1 from the URL2 setting. Its
 * entries are RewayatHafs' own (mList1 also reads RewayatHafs' images at the same positions).
 */
public class RewayatMojwed {

    public static String[] surah = RewayatHafs.surah;
    public static String[] AayatNumber = RewayatHafs.AayatNumber;
    public static String[] surahEng = RewayatHafs.surahEng;
    public static String[] madaniyamakiya = RewayatHafs.madaniyamakiya;

    /**
     * Paths under the URL2 setting, e.g. "001.amr": the same file names as RewayatHafs' paths
     * under URL1.
     */
    public static String[] streamPaths = RewayatHafs.streamPaths;
}
