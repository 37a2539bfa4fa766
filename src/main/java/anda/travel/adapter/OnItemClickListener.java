package anda.travel.adapter;

import android.view.View;

/**
 * A click on the item at position (among the items, headers not counted) of a list.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, View view, T item);
}
