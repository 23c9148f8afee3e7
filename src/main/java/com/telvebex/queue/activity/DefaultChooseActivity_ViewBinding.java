/*
 * Binds the RecyclerView field of DefaultChooseActivity from its view tree and clears it again on
 * unbind.
 */
package com.telvebex.queue.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class DefaultChooseActivity_ViewBinding implements Unbinder {
  private DefaultChooseActivity target;

  public DefaultChooseActivity_ViewBinding(DefaultChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DefaultChooseActivity_ViewBinding(DefaultChooseActivity target, View source) {
    this.target = target;

    // A required lookup: the layout must contain viewList.
    target.viewList = Utils.findRequiredViewAsType(source, R.id.viewList, "field 'viewList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DefaultChooseActivity target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewList = null;
  }
}
