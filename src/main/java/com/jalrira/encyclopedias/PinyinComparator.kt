package com.jalrira.encyclopedias

import com.jalrira.encyclopedias.findroot.SurnamesData

/**
 * Orders surnames by their pinyin initial (the `first` field), as the side index shows them; surnames whose initial is
 * not a letter go last.
 */
class PinyinComparator : Comparator<SurnamesData> {
    override fun compare(o1: SurnamesData, o2: SurnamesData): Int {
        val a = o1.first.uppercase()
        val b = o2.first.uppercase()
        val aLetter = a.firstOrNull()?.isLetter() == true
        val bLetter = b.firstOrNull()?.isLetter() == true
        return if (aLetter != bLetter) (if (aLetter) -1 else 1) else a.compareTo(b)
    }
}
