/*
 * Orders Friends so that those whose first pinyin letter is A–Z come before all others, then by
 * full pinyin.
 */
package com.sellavel.hk.utils;

import com.sellavel.hk.adapter.Friends;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Friends> {

	@Override
	public int compare(Friends o1, Friends o2) {
		return sort(o1, o2);
	}

	private int sort(Friends o1, Friends o2) {
		// Char codes 65–90 are 'A'–'Z'. For example, '#' (35) against 'b' uppercased to 'B' (66)
		// returns 1, placing '#' after.
		int lhs_ascii = o1.getFirstPinYin().toUpperCase().charAt(0);
		int rhs_ascii = o2.getFirstPinYin().toUpperCase().charAt(0);
		// 字母开头的排在前面，其余排在后面
		if ((lhs_ascii < 65 || lhs_ascii > 90) && rhs_ascii >= 65 && rhs_ascii <= 90) {
			return 1;
		} else if ((rhs_ascii < 65 || rhs_ascii > 90) && lhs_ascii >= 65 && lhs_ascii <= 90) {
			return -1;
		} else {
			return o1.getPinYin().compareTo(o2.getPinYin());
		}
	}

}
