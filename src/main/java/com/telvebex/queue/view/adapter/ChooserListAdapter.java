/*
 * Shows a list of name/value pairs as rows with a title and a radio icon, marking as checked each
 * row whose value equals the default value given at construction. Row clicks are handed to the
 * base adapter's onItemHolderClick together with the clicked holder. Nothing in this class changes
 * defaultVal, so the checked mark follows only the constructor value.
 */
package com.telvebex.queue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.commonandroidlib.adapter.BaseRecyclerViewAdapter;
import com.telvebex.queue.R;

import java.util.List;

import telvebex.model.system.KeyNameValuePair;

public class ChooserListAdapter extends BaseRecyclerViewAdapter<ChooserListAdapter.ViewHolder> {
    /**
     * May be null, in which case getItemCount returns 0.
     */
    private List<KeyNameValuePair> listData;
    /**
     * Compared with each pair's value; every matching row is drawn checked, so duplicate values
     * give several checked rows.
     */
    private String defaultVal;

    public ChooserListAdapter(List<KeyNameValuePair> listData, String defaultVal) {
        this.listData = listData;
        this.defaultVal = defaultVal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chooser, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both the text and the icon are set on every bind, so a recycled row never keeps the
        // previous row's icon.
        holder.tvTitle.setText(listData.get(position).getName());
        // equals is called on the item's value, so the match is exact and case-sensitive, and a
        // null defaultVal matches no row.
        if (listData.get(position).getValue().equals(defaultVal)) {
            holder.checkIcon.setBackground(holder.context.getResources().getDrawable(R.mipmap.radio_checked));
        } else {
            holder.checkIcon.setBackground(holder.context.getResources().getDrawable(R.mipmap.radio));
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.checkIcon)
        ImageView checkIcon;
        /**
         * The item view's context, kept for loading the icon drawables.
         */
        public Context context;

        public ViewHolder(View itemView, final ChooserListAdapter adapter) {
            super(itemView);
            // Fields are bound in the constructor so tvTitle and checkIcon are ready before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // The holder rather than a position is passed on, so the position is worked out when
            // the click happens.
            final ViewHolder self = this;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemHolderClick(self);
                }
            });
        }
    }
}
