/*
 * Binds the confirmation dialog's title, content and two buttons from a layout and routes the
 * button clicks to close and confirm. The constructor keeps references to both clickable views so
 * unbind can detach their listeners after clearing the activity's fields. Every lookup is required
 * and fails with the field's name when its id is absent. unbind may run once.
 */
package com.telvebex.queue.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class PopConfirmAcitivity_ViewBinding implements Unbinder {
  private PopConfirmAcitivity target;

  private View btnCloseView;
  private View btnConfirmView;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  public PopConfirmAcitivity_ViewBinding(PopConfirmAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopConfirmAcitivity_ViewBinding(final PopConfirmAcitivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'close'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one quick double tap does not finish the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    PopConfirmAcitivity target = this.target;
    // Clearing target first turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnClose = null;
    target.btnConfirm = null;

    // Detaching listeners drops their references to the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
