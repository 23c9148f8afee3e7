/*
 * Binds the chooser row's title text and check icon to a view holder by resource id, and clears
 * both fields again on unbind.
 */
package com.telvebex.queue.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class ChooserListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooserListAdapter.ViewHolder target;

  public ChooserListAdapter$ViewHolder_ViewBinding(ChooserListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the row layout or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.checkIcon, "field 'checkIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooserListAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.checkIcon = null;
  }
}
