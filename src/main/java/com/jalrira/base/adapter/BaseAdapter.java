/*
 * Holds what the app's adapters share: the context, the RecyclerView the adapter is attached to,
 * one item click listener, and child click listeners keyed by view id. The RecyclerView is
 * recorded in onAttachedToRecyclerView and is null until then. Subclasses read these fields
 * through the getters when they build holders, as AppAdapter does.
 */
package com.jalrira.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base holding the context, the attached RecyclerView and the click
 * listeners; AppAdapter wires the listeners to its holders.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * Keyed by child view id. Registering the same id again replaces the earlier listener.
     */
    private final SparseArray<OnChildClickListener> onChildClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Records the view this adapter is attached to. If it is attached to several, the last one is
     * kept.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Only holders created after this call pick up the listener, because AppAdapter wires the
     * clicks in the holder's init.
     */
    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        onChildClickListeners.put(id, listener);
    }

    public SparseArray<OnChildClickListener> getOnChildClickListeners() {
        return onChildClickListeners;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
