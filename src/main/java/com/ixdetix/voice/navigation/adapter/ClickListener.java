/*
 * Callbacks for a tap and a long press on a list row at its position.
 */
package com.ixdetix.voice.navigation.adapter;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
