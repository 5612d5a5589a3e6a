package com.jalrira.base.widget.base;

/**
 * Item click callback of BaseRecyclerViewAdapter. Declared in Java so that implementers may take the item as nullable or
 * non-null.
 */
public interface ItemClick<T> {
    void click(T data, int pos);
}
