/*
 * Pairs an index with a language string and sorts pairs by that string only.
 */
package com.belnolia.cookara_br_a.info;

import android.support.annotation.NonNull;

public class LanguageInfo implements Comparable<LanguageInfo> {
    int index;
    String strlanguage;

    public LanguageInfo(int index, String strlanguage) {
        this.index = index;
        this.strlanguage = strlanguage;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStrlanguage() {
        return strlanguage;
    }

    public void setStrlanguage(String strlanguage) {
        this.strlanguage = strlanguage;
    }

    /**
     * Ordering uses case-sensitive String.compareTo on strlanguage and ignores index; a null
     * strlanguage on either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull LanguageInfo other) {
        return this.strlanguage.compareTo(other.strlanguage);
    }
}
