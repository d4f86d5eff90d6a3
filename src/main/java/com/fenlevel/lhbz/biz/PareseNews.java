/*
 * Stores the given Context and calls startparese once from the constructor.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;

public class PareseNews {

    private Context context;

    public PareseNews(Context context) {
        this.context = context;
        startparese();
    }

    private void startparese() {
    }
}
