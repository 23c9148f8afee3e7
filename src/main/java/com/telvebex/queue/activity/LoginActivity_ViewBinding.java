/*
 * Wires LoginActivity's two account fields and two buttons in ButterKnife's binding form. The
 * constructor looks up each view under the given root and fills the fields or sets the click
 * listeners, and unbind undoes exactly that set. Button clicks pass through a debouncing listener,
 * so a quick second tap does not start navToQueue or navToSetting twice.
 */
package com.telvebex.queue.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.queue.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnStartQueueView;
  private View btnSettingView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type makes binding fail with an
    // exception instead of leaving a null field.
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edtAccount, "field 'edtAccount'", TitleEditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", TitleEditText.class);

    view = Utils.findRequiredView(source, R.id.btnStartQueue, "method 'navToQueue'");
    btnStartQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToQueue();
      }
    });

    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'navToSetting'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToSetting();
      }
    });
  }

  /**
   * A second call throws because target is already null. Fields and listeners are cleared so the
   * binding no longer holds the activity's views.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtAccount = null;
    target.edtPwd = null;

    btnStartQueueView.setOnClickListener(null);
    btnStartQueueView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
