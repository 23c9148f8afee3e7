/*
 * Binds the eight views of a queue list row to the matching fields of QueueListAdapter.ViewHolder
 * by resource id, and clears those fields again. The constructor fills the fields from the row
 * view, and unbind sets them back to null; unbind may run only once per binding.
 */
package com.telvebex.queue.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class QueueListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QueueListAdapter.ViewHolder target;

  public QueueListAdapter$ViewHolder_ViewBinding(QueueListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the row layout or the view is not of the
    // given class, and it puts the quoted field name in that error.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvCustomerNum = Utils.findRequiredViewAsType(source, R.id.tvCustomerNum, "field 'tvCustomerNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", Button.class);
    target.btnEat = Utils.findRequiredViewAsType(source, R.id.btnEat, "field 'btnEat'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    QueueListAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIndex = null;
    target.tvNo = null;
    target.tvPhone = null;
    target.tvCustomerNum = null;
    target.tvTime = null;
    target.btnPlay = null;
    target.btnEat = null;
    target.btnCancel = null;
  }
}
