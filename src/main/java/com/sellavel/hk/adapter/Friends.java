/*
 * Holds a contact's name and works out its pinyin once, in the constructor, so sorting and
 * grouping read a stored string. toPinYin asks pinyin4j for each character's readings in lower
 * case without tones and takes the first reading; characters with no reading are kept as they are,
 * lower-cased. getFirstPinYin upper-cases the first character and files the contact under it only
 * when it is A-Z.
 */
package com.sellavel.hk.adapter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * A contact of the chat list: the name, its pinyin (Chinese characters by their first reading, other characters as
 * they are, lower case) and the letter it is filed under (A-Z, or "#" for anything else).
 */
public class Friends {

    private final String name;
    private final String pinYin;

    public Friends(String name) {
        // A null name is stored as "", whose pinyin is "" and whose letter is "#".
        this.name = name == null ? "" : name;
        this.pinYin = toPinYin(this.name);
    }

    public String getName() {
        return name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getFirstPinYin() {
        if (pinYin.length() > 0) {
            char first = Character.toUpperCase(pinYin.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        // E.g. "张三" gives "zhangsan" and "Z"; "1号" gives "1hao", and its first character '1' files
        // it under "#".
        return "#";
    }

    private static String toPinYin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, ü is written as v, so "绿" becomes "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder pinYin = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                pinYin.append(readings[0]);
            } else {
                pinYin.append(Character.toLowerCase(c));
            }
        }
        return pinYin.toString();
    }
}
