/*
 * Feeds a RecyclerView with waiting queue entries: one row per QueueInfo shows its 1-based index,
 * queue number, phone, party size, minutes waited and a call button label, and one extra trailing
 * row is either an empty-state view or a placeholder. getItemCount reports one more than the data
 * size, getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills only normal rows. Taps on the three row buttons go from ViewHolder to
 * listeners the host sets with the setters, which receive the adapter position. Tapping the phone
 * text opens the dialer.
 */
package com.telvebex.queue.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cl.common.extension.DateTimeExt;
import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.adapter.BaseRecyclerViewAdapter;
import com.telvebex.queue.R;
import com.telvebex.queue.model.entity.QueueInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Function: 待排队叫号列表的适配器.<br>
 */

public class QueueListAdapter extends BaseRecyclerViewAdapter<QueueListAdapter.BaseViewHolder> {

    private ArrayList<QueueInfo> listData;
    private OnPlayClickListener onPlayClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnEatClickListener onEatClickListener;
    private Context context;
    /**
     * Reference time for the waiting minutes; only getItemCount replaces it, so shown waits can
     * lag behind the real clock.
     */
    private Date dateNow = new Date();
    /**
     * Parses QueueInfo create times; text that does not match this pattern is shown raw by
     * computeWaitingMinute.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Static, so one count is shared by every adapter instance.
     */
    private static long RefreshDateCounter = 0;


    public QueueListAdapter(Context context, ArrayList<QueueInfo> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void updateDataSet(ArrayList<QueueInfo> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    //----------------------------------------------------------------------

    private static final int ViewTypeNor = 0;
    private static final int ViewTypeEmpty = 1;
    private static final int ViewTypePlaceHolder = 2;

    @Override
    public int getItemViewType(int position) {

        // With a null or empty list getItemCount returns 1, so the single row at position 0
        // becomes the empty-state view.
        if (listData==null || listData.size()==0)
        {
            return ViewTypeEmpty;
        }

        // The position just past the data is the trailing row; with 3 entries, positions 0 to 2
        // are normal and 3 is the placeholder.
        if (position == listData.size()) {
            return ViewTypePlaceHolder;
        }

        return ViewTypeNor;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ViewTypeNor) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue_info, parent, false);
            return new ViewHolder(view,this);
        } else if (viewType == ViewTypeEmpty) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue_info_empty, parent, false);
            return new ViewHolderBottom(view,this);
        } else if (viewType == ViewTypePlaceHolder) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue_info_placeholder, parent, false);
            return new ViewHolderBottom(view,this);
        }
        // Any other view type yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder.getItemViewType() == ViewTypePlaceHolder) {

        } else if (holder.getItemViewType() == ViewTypeEmpty) {
        } else if (holder.getItemViewType() == ViewTypeNor) {

            if (position>=listData.size())
            {
                return;
            }

            final QueueInfo queueInfo = listData.get(position);
            ViewHolder vh = (ViewHolder) holder;

            vh.tvIndex.setText("" + (position + 1));
            vh.tvNo.setText(queueInfo.getQueueNo());
            vh.tvPhone.setText(queueInfo.getMobile());
            // Party size in parentheses followed by the R.string.ren text, e.g. 4 gives "(4" plus
            // that text plus ")".
            vh.tvCustomerNum.setText("(" + queueInfo.getCustomerNum() + context.getString(R.string.ren) + ")");

            vh.tvTime.setText(computeWaitingMinute(queueInfo.getCreateTime()));

            // A nonzero call count is appended to the label, e.g. 2 gives the calling text
            // followed by "(2)".
            if (queueInfo.getCallCounter()>0)
            {
                vh.btnPlay.setText(context.getString(R.string.calling)
                        +"("+queueInfo.getCallCounter()+")");
            }
            else {
                vh.btnPlay.setText(context.getString(R.string.calling));
            }

            // The listener is set on each bind and captures this row's entry, so a recycled holder
            // dials the number it currently shows.
            vh.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(queueInfo.getMobile());
                }
            });
        }
    }

    public void callPhone(String telNo)
    {
        // Null or blank numbers do nothing, and any exception from starting the dial activity is
        // dropped.
        if (StringExt.isNullOrTrimEmpty(telNo)){return;}
        try{
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+telNo));
            context.startActivity(intent);
        }
        catch(Exception ex){

        }
    }

    //计算等待时长
    private String computeWaitingMinute(String time)
    {
        try{
            Date dateOrder = simpleDateFormat.parse(time);
            // Seconds between dateNow and the create time, divided by 60 with integer division, so
            // 150 seconds gives 2 minutes.
            long timeSpan = DateTimeExt.getSecondsBetweenDate(dateNow,dateOrder)/60;

            // Waits above 999 minutes are shown as ">999" to keep the label short.
            if (timeSpan<=999){
                return context.getString(R.string.waiting_time)+ "："+timeSpan+context.getString(R.string.minute);
            }
            else {
                return context.getString(R.string.waiting_time)+ "："+">999"+context.getString(R.string.minute);
            }
        }
        catch(ParseException ex)
        {
            return context.getString(R.string.waiting_time)+ "："+time;
        }
    }

    @Override
    public int getItemCount() {

        // RecyclerView calls this often, so dateNow is refreshed every 20th call across all
        // instances rather than after a fixed time.
        RefreshDateCounter++;
        if (RefreshDateCounter%20==0){
            dateNow = new Date();
        }
        // The extra 1 is the trailing empty or placeholder row.
        return 1 + (listData == null ? 0 : listData.size());
    }

    //----------------------------------------------------------------------------------

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView, QueueListAdapter adapter) {
            super(itemView);
            // Fills the @BindView fields; ViewHolderBottom declares none, so for it this binds
            // nothing.
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolderBottom extends BaseViewHolder {

        public ViewHolderBottom(View itemView, QueueListAdapter adapter) {
            super(itemView,adapter);
        }
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tvIndex)
        TextView tvIndex;
        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.tvPhone)
        TextView tvPhone;
        @BindView(R.id.tvCustomerNum)
        TextView tvCustomerNum;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnPlay)
        Button btnPlay;
        @BindView(R.id.btnEat)
        Button btnEat;
        @BindView(R.id.btnCancel)
        Button btnCancel;

        public ViewHolder(View itemView, final QueueListAdapter adapter) {
            super(itemView, adapter);

            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.onPlayClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout
                        // is being updated, and that value is passed on unchanged.
                        adapter.onPlayClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            btnEat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.onEatClickListener != null) {
                        adapter.onEatClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.onCancelClickListener != null) {
                        adapter.onCancelClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    //-----------------------------------------------------------------------------

    public void setOnPlayClickListener(OnPlayClickListener onItemClickListener) {
        // Passing null turns the call button into a no-op.
        this.onPlayClickListener = onItemClickListener;
    }

    public interface OnPlayClickListener {
        void onItemClick(int position);
    }

    //-----------------------------------------------------------------------------

    public void setOnEatClickListener(OnEatClickListener onItemClickListener) {
        this.onEatClickListener = onItemClickListener;
    }

    public interface OnEatClickListener {
        void onItemClick(int position);
    }

    //-----------------------------------------------------------------------------

    public void setOnCancelClickListener(OnCancelClickListener onItemClickListener) {
        this.onCancelClickListener = onItemClickListener;
    }

    public interface OnCancelClickListener {
        void onItemClick(int position);
    }


}
