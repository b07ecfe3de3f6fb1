/*
 * City entry that adds an index letter, derived from the inherited pinyin when unset.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class CityBean extends AreaCheckableCity implements Serializable {

    private String letter;

    public String getLetter() {
        // Example: pinyin "beijing" gives "B". With no pinyin the letter becomes "", which counts
        // as empty and is recomputed on every call.
        if(TextUtils.isEmpty(letter)){
            letter = "";
            if (!TextUtils.isEmpty(pinyin)) {
                letter = pinyin.substring(0, 1).toUpperCase();
            }
        }

        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
