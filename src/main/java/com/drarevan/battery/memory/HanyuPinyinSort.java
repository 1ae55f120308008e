/*
 * Converts text to uppercase, toneless pinyin using pinyin4j, one character at a time. Each
 * character with a pinyin reading becomes its first reading, and every other character is copied
 * unchanged. IgnoreListPageAdapter takes the first letter of the result as a section title.
 */
package com.drarevan.battery.memory;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanyuPinyinSort {

    /**
     * Builds the result by string concatenation over a char copy of the input, then trims it. A
     * null input throws. An empty input produces an empty result, so the original string is
     * returned instead. For example, "ab 1" has no Chinese characters and comes back as "ab 1".
     */
    public static String toPinYin(String hanzhis) {
        char[] hanzhi = new char[hanzhis.length()];
        int i = 0;
        for (i = 0; i < hanzhis.length(); i++) {
            hanzhi[i] = hanzhis.charAt(i);
        }
        char[] hanzhiChar = hanzhi;

        String[] ss = new String[hanzhis.length()];

        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // The output format asks for uppercase with no tone marks, and the letter ü is written as
        // "v".
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pyResult = "";
        try {
            i = 0;
            while (i < hanzhiChar.length) {
                // A null array means the character has no pinyin reading, as with ASCII letters,
                // digits and spaces. Such characters are appended as they are. For characters with
                // several readings, only the first array entry is used.
                String[] pinyinChar = PinyinHelper.toHanyuPinyinStringArray(hanzhiChar[i], outputFormat);
                if (pinyinChar == null) {
                    pyResult += hanzhiChar[i];
                } else {
                    pyResult += pinyinChar[0].toString();
                }
                i++;
            }
        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            // If the library rejects the format, whatever was built before the exception is kept
            // and processing continues at the empty check below.
            e1.printStackTrace();
        }
        if (!pyResult.equals("")) {
            pyResult = pyResult.trim();
        } else {
            pyResult = hanzhis;
        }
        return pyResult;
    }
}
