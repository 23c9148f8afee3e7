/*
 * Lists queue history entries and always adds one extra row at the end: with a null or empty list
 * that single row is an empty-state view, otherwise it is a placeholder after the last entry. Each
 * entry row shows its one-based position, queue number, mobile number, customer count, a shortened
 * creation time, a status label, an eat button and an undo button with the re-queue count. Button
 * taps are passed as adapter positions to the eat and undo listeners set by the caller, and
 * tapping the phone number opens the dialer. The caller swaps data with updateDataSet, which
 * redraws every row.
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

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.adapter.BaseRecyclerViewAdapter;
import com.telvebex.queue.R;
import com.telvebex.queue.model.entity.QueueInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class QueueHistoryAdapter extends BaseRecyclerViewAdapter<QueueHistoryAdapter.BaseViewHolder> {
    /**
     * View types for an entry row, the empty-state row and the trailing placeholder.
     */
    private final static int ViewTypeNor = 0;
    private final static int ViewTypeEmpty = 1;
    private final static int ViewTypePlaceHolder = 2;
    private ArrayList<QueueInfo> listData;
    /**
     * Used to inflate rows, read strings and start the dialer.
     */
    private Context context;

    private OnEatClickListener onEatClickListener;
    private OnUndoClickListener onUndoClickListener;


    /**
     * Parses createTime strings; the output format below keeps only month, day, hour and minute,
     * and both fix Locale.CHINA so results do not depend on the device locale.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);


    public QueueHistoryAdapter(Context context, ArrayList<QueueInfo> listData) {
        this.context = context;
        this.listData = listData;
    }


    /**
     * Keeps the given list reference without copying and refreshes all rows, since no change range
     * is known.
     */
    public void updateDataSet(ArrayList<QueueInfo> listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so with no entries position 0 is the empty view rather than a
        // placeholder.
        if (listData == null || listData.size() == 0) {
            return ViewTypeEmpty;
        }
        // With 3 entries, positions 0 to 2 are entries and position 3, the extra slot from
        // getItemCount, is the placeholder.
        if (position == listData.size()) {
            return ViewTypePlaceHolder;
        }
        return ViewTypeNor;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewTypeNor) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue_history_info, parent,
                    false);
            return new ViewHolder(view, this);
        } else if (viewType == ViewTypeEmpty) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue_history_empty, parent,
                    false);
            // Empty and placeholder rows share one holder class and differ only by layout.
            return new ViewHolderBottom(view, this);
        } else if (viewType == ViewTypePlaceHolder) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_queue_info_placeholder, parent,
                    false);
            return new ViewHolderBottom(view, this);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Empty and placeholder rows have no data to fill.
        if (holder.getItemViewType() == ViewTypePlaceHolder) {
            return;
        } else if (holder.getItemViewType() == ViewTypeEmpty) {
            return;
        } else if (holder.getItemViewType() == ViewTypeNor) {
            // Guards an entry holder bound at an index past the end of the list.
            if (position >= listData.size()) {
                return;
            }
            final QueueInfo queueInfo = listData.get(position);
            ViewHolder holderR = (ViewHolder) holder;
            // The shown index is one-based: position 0 displays "1".
            holderR.tvIndex.setText((position + 1) + "");
            holderR.tvNo.setText(queueInfo.getQueueNo());
            holderR.tvPhone.setText(queueInfo.getMobile());
            // The count is wrapped with the unit string, e.g. 4 gives "(4" + unit + ")".
            holderR.tvCustomerNum.setText("(" + queueInfo.getCustomerNum() + context.getString(R.string.ren) + ")");
            holderR.tvTime.setText(formateTime(queueInfo.getCreateTime()));

            // Status 1 and 3 hide the eat button with INVISIBLE, which keeps its space so the row
            // does not shift, and show the matching label; any other status shows the button and a
            // blank label.
            if (queueInfo.getStatus() == 1 || queueInfo.getStatus() == 3) {
                holderR.btnEat.setVisibility(View.INVISIBLE);
                if (queueInfo.getStatus() == 1) {
                    holderR.tvStatus.setText(R.string.status_eating);
                } else if (queueInfo.getStatus() == 3) {
                    holderR.tvStatus.setText(R.string.status_eat_finish);
                } else {
                    holderR.tvStatus.setText(StringExt.emptyString());
                }

            } else {
                holderR.btnEat.setVisibility(View.VISIBLE);
                holderR.tvStatus.setText(StringExt.emptyString());
            }
            // A positive counter is appended to the undo label, e.g. counter 2 gives the undo text
            // followed by "(2)".
            if (queueInfo.getReQueueCounter() > 0) {
                holderR.btnUndo.setText(context.getString(R.string.undo) + "(" + queueInfo.getReQueueCounter() + ")");
            } else {
                holderR.btnUndo.setText(context.getString(R.string.undo));
            }
            // Set on every bind so the tap dials the number of the entry now shown in this
            // recycled row.
            holderR.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(queueInfo.getMobile());
                }
            });
        }
    }

    /**
     * 拨打电话
     */
    public void callPhone(String tel) {
        // Null or blank numbers do nothing.
        if (StringExt.isNullOrTrimEmpty(tel)) {
            return;
        }
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" value into "MM-dd HH:mm", dropping year and seconds, behind
     * the create-time label; text that does not parse is shown unchanged after the label.
     */
    private String formateTime(String strTime) {
        try {
            return context.getString(R.string.create_time) + "：" + simpleDateFormat.format(parseFormat.parse(strTime));
        } catch (ParseException e) {
            return context.getString(R.string.create_time) + "：" + strTime;
        }
    }

    @Override
    public int getItemCount() {
        if (listData == null) {
            return 1;
        }
        // One slot more than the entries for the placeholder; a null list gives the single
        // empty-state slot.
        return listData.size() + 1;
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
        @BindView(R.id.btnUndo)
        Button btnUndo;
        @BindView(R.id.btnEat)
        Button btnEat;
        @BindView(R.id.tvStatus)
        TextView tvStatus;

        public ViewHolder(View itemView, final QueueHistoryAdapter adapter) {
            // The super constructor runs ButterKnife.bind, so the buttons exist before the
            // listeners below are attached.
            super(itemView, adapter);
            btnEat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.onEatClickListener != null) {
                        // getAdapterPosition is read at tap time, so the listener gets the current
                        // position, which can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed.
                        adapter.onEatClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            btnUndo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.onUndoClickListener != null) {
                        // Same position rule as the eat button.
                        adapter.onUndoClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Common holder type so entry, empty and placeholder rows fit one adapter type parameter; it
     * binds the views of whichever subclass is created.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {


        public BaseViewHolder(View itemView, QueueHistoryAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the empty-state and placeholder rows, which have no fields.
     */
    static class ViewHolderBottom extends BaseViewHolder {

        public ViewHolderBottom(View itemView, QueueHistoryAdapter adapter) {
            super(itemView, adapter);

        }
    }

    /**
     * Receives the adapter position of the row whose eat button was tapped.
     */
    public interface OnEatClickListener {
        void onItemClick(int position);
    }

    public interface OnUndoClickListener {
        void onItemClick(int position);
    }

    /**
     * Can be set at any time, as taps read the field when they happen; null makes the eat button
     * do nothing.
     */
    public void setOnEatClickListener(OnEatClickListener onEatClickListener) {
        this.onEatClickListener = onEatClickListener;
    }

    public void setOnUndoClickListener(OnUndoClickListener onUndoClickListener) {
        this.onUndoClickListener = onUndoClickListener;
    }
}
