/*
 * Binds the queue history row's eight views (index, number, phone, customer count, time, undo and
 * eat buttons, status) to a view holder by resource id, and clears them on unbind.
 */
package com.telvebex.queue.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class QueueHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QueueHistoryAdapter.ViewHolder target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is absent from the row
   * layout or the view has another type, so the layout must contain all eight views.
   */
  public QueueHistoryAdapter$ViewHolder_ViewBinding(QueueHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvCustomerNum = Utils.findRequiredViewAsType(source, R.id.tvCustomerNum, "field 'tvCustomerNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", Button.class);
    target.btnEat = Utils.findRequiredViewAsType(source, R.id.btnEat, "field 'btnEat'", Button.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    QueueHistoryAdapter.ViewHolder target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references any of the row's views.
    target.tvIndex = null;
    target.tvNo = null;
    target.tvPhone = null;
    target.tvCustomerNum = null;
    target.tvTime = null;
    target.btnUndo = null;
    target.btnEat = null;
    target.tvStatus = null;
  }
}
