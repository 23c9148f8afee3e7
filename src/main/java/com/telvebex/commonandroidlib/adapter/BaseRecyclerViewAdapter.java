package com.telvebex.commonandroidlib.adapter;

import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView适配器基类, 加上ListView式的行点击监听.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called by a holder when its row is clicked. The listener gets no parent, the row view, and
     * the holder's adapter position as both position and id.
     */
    public void onItemHolderClick(RecyclerView.ViewHolder holder) {
        if (this.onItemClickListener != null) {
            int position = holder.getAdapterPosition();
            this.onItemClickListener.onItemClick(null, holder.itemView, position, position);
        }
    }
}
