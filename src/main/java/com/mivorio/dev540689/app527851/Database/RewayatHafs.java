/*
 * Holds the per-surah tables as arrays indexed by surah number minus one, and fills the image ids
 * and audio paths in one static block. The literal arrays must stay 114 long and in the same
 * order, because the derived arrays take their size from surah.length and every reader uses the
 * same index across all of them. Static fields initialise in source order, so the derived arrays
 * and the loop must stay below the literals they read.
 */
package com.mivorio.dev540689.app527851.Database;

import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.R;

import java.util.Locale;

/**
 * The 114 surahs of the Hafs recitation as parallel arrays: entry i of every array describes
 * surah i + 1. MenuList and Player play AUDIOAMR from the app's assets; mList and PlayerActivity
 * stream streamPaths, joined to the URL1 setting.
 */
public class RewayatHafs {

    /**
     * madaniyamakiya holds only these two constants. The static loop compares each entry with
     * MADANIYA to pick the image, so any other value would get surah_mecca.
     */
    private static final String MAKIYA = "مكية";
    private static final String MADANIYA = "مدنية";

    /**
     * Its length sets the size of every derived array below.
     */
    public static String[] surah = {
            "الفاتحة", "البقرة", "آل عمران", "النساء", "المائدة", "الأنعام", "الأعراف", "الأنفال",
            "التوبة", "يونس", "هود", "يوسف", "الرعد", "إبراهيم", "الحجر", "النحل",
            "الإسراء", "الكهف", "مريم", "طه", "الأنبياء", "الحج", "المؤمنون", "النور",
            "الفرقان", "الشعراء", "النمل", "القصص", "العنكبوت", "الروم", "لقمان", "السجدة",
            "الأحزاب", "سبأ", "فاطر", "يس", "الصافات", "ص", "الزمر", "غافر",
            "فصلت", "الشورى", "الزخرف", "الدخان", "الجاثية", "الأحقاف", "محمد", "الفتح",
            "الحجرات", "ق", "الذاريات", "الطور", "النجم", "القمر", "الرحمن", "الواقعة",
            "الحديد", "المجادلة", "الحشر", "الممتحنة", "الصف", "الجمعة", "المنافقون", "التغابن",
            "الطلاق", "التحريم", "الملك", "القلم", "الحاقة", "المعارج", "نوح", "الجن",
            "المزمل", "المدثر", "القيامة", "الإنسان", "المرسلات", "النبأ", "النازعات", "عبس",
            "التكوير", "الانفطار", "المطففين", "الانشقاق", "البروج", "الطارق", "الأعلى", "الغاشية",
            "الفجر", "البلد", "الشمس", "الليل", "الضحى", "الشرح", "التين", "العلق",
            "القدر", "البينة", "الزلزلة", "العاديات", "القارعة", "التكاثر", "العصر", "الهمزة",
            "الفيل", "قريش", "الماعون", "الكوثر", "الكافرون", "النصر", "المسد", "الإخلاص",
            "الفلق", "الناس"
    };

    public static String[] surahEng = {
            "Al-Fatihah", "Al-Baqarah", "Al-Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am",
            "Al-A'raf", "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf",
            "Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf",
            "Maryam", "Ta-Ha", "Al-Anbiya", "Al-Hajj", "Al-Mu'minun", "An-Nur",
            "Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas", "Al-Ankabut", "Ar-Rum",
            "Luqman", "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin",
            "As-Saffat", "Sad", "Az-Zumar", "Ghafir", "Fussilat", "Ash-Shura",
            "Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad", "Al-Fath",
            "Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar",
            "Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadilah", "Al-Hashr", "Al-Mumtahanah",
            "As-Saff", "Al-Jumu'ah", "Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim",
            "Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn",
            "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba",
            "An-Nazi'at", "Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq",
            "Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad",
            "Ash-Shams", "Al-Layl", "Ad-Duha", "Ash-Sharh", "At-Tin", "Al-Alaq",
            "Al-Qadr", "Al-Bayyinah", "Az-Zalzalah", "Al-Adiyat", "Al-Qari'ah", "At-Takathur",
            "Al-Asr", "Al-Humazah", "Al-Fil", "Quraysh", "Al-Ma'un", "Al-Kawthar",
            "Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas"
    };

    /**
     * The counts are strings, ready to display; index i belongs to surah i + 1, so index 1 holds
     * "286".
     */
    public static String[] AayatNumber = {
            "7", "286", "200", "176", "120", "165", "206", "75", "129", "109", "123", "111",
            "43", "52", "99", "128", "111", "110", "98", "135", "112", "78", "118", "64",
            "77", "227", "93", "88", "69", "60", "34", "30", "73", "54", "45", "83",
            "182", "88", "75", "85", "54", "53", "89", "59", "37", "35", "38", "29",
            "18", "45", "60", "49", "62", "55", "78", "96", "29", "22", "24", "13",
            "14", "11", "11", "18", "12", "12", "30", "52", "52", "44", "28", "28",
            "20", "56", "40", "31", "50", "40", "46", "42", "29", "19", "36", "25",
            "22", "17", "19", "26", "30", "20", "15", "21", "11", "8", "8", "19",
            "5", "8", "8", "11", "11", "8", "3", "9", "5", "4", "7", "3",
            "6", "3", "5", "4", "5", "6"
    };

    /**
     * One entry per surah, in the same order as surah.
     */
    public static String[] madaniyamakiya = {
            MAKIYA, MADANIYA, MADANIYA, MADANIYA, MADANIYA, MAKIYA, MAKIYA, MADANIYA,
            MADANIYA, MAKIYA, MAKIYA, MAKIYA, MADANIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MADANIYA, MAKIYA, MADANIYA,
            MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MADANIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MADANIYA, MADANIYA,
            MADANIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MADANIYA, MAKIYA,
            MADANIYA, MADANIYA, MADANIYA, MADANIYA, MADANIYA, MADANIYA, MADANIYA, MADANIYA,
            MADANIYA, MADANIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA, MAKIYA, MADANIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MADANIYA, MADANIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA, MAKIYA, MAKIYA, MAKIYA, MADANIYA, MAKIYA, MAKIYA,
            MAKIYA, MAKIYA
    };

    /**
     * Filled by the static block below; every entry is zero until that block has run.
     */
    public static int[] mecca_medina = new int[surah.length];
    /**
     * Every entry holds the same id; Database.NameImage copies these ids as strings.
     */
    public static int[] sora_name = new int[surah.length];

    /**
     * Asset paths, e.g. "quran/001.amr"; PlayerService plays them as "asset:///" + path.
     */
    public static String[] AUDIOAMR = new String[surah.length];

    /**
     * Paths under the URL1 setting, e.g. "001.amr".
     */
    public static String[] streamPaths = new String[surah.length];

    static {
        for (int i = 0; i < surah.length; i++) {
            // Locale.US keeps ASCII digits whatever the device locale is, because String.format
            // would otherwise use the locale's digits. i = 0 gives "001" and i = 113 gives "114",
            // matching three-digit file names.
            String number = String.format(Locale.US, "%03d", i + 1);
            // Every surah shares the same name art; Meccan and Medinan surahs get their own image.
            sora_name[i] = R.drawable.surah_art;
            mecca_medina[i] = MADANIYA.equals(madaniyamakiya[i]) ? R.drawable.surah_medina : R.drawable.surah_mecca;
            // With the format shown in the field comments, i = 1 gives "quran/002.amr" here and
            // "002.amr" on the next line.
            AUDIOAMR[i] = "quran/" + number + Config.AUDIO_FORMAT;
            streamPaths[i] = number + Config.AUDIO_FORMAT;
        }
    }
}
