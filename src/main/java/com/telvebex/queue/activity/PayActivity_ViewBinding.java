/*
 * Connects PayActivity's price, QR code, status and flow-number views and its four buttons to the
 * layout, and sends each button's clicks to the matching activity method. Every id is required, so
 * a layout missing any of them fails at bind time with an exception naming the field. The binder
 * keeps its own references to the four clickable views because unbind must remove their listeners
 * after it has cleared the activity's fields. unbind works only once.
 */
package com.telvebex.queue.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.commonandroidlib.widget.TitleTextView;
import com.telvebex.queue.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View btnWxPayView;
  private View btnAliPayView;
  private View btnSubmitView;
  private View btnClearPayInfoView;

  /**
   * Searches the window's decor view, so setContentView must have run first.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TitleTextView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.imgQrcode, "field 'imgQrcode'", SimpleDraweeView.class);
    // One lookup serves both the field and the click wiring; castView then checks that the view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.btnWxPay, "field 'btnWxPay' and method 'renewByWxPay'");
    target.btnWxPay = Utils.castView(view, R.id.btnWxPay, "field 'btnWxPay'", Button.class);
    btnWxPayView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap does not start two QR code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renewByWxPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAliPay, "field 'btnAliPay' and method 'renewByAliPay'");
    target.btnAliPay = Utils.castView(view, R.id.btnAliPay, "field 'btnAliPay'", Button.class);
    btnAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renewByAliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submitPayInfo'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPayInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClearPayInfo, "field 'btnClearPayInfo' and method 'clearPayInfo'");
    target.btnClearPayInfo = Utils.castView(view, R.id.btnClearPayInfo, "field 'btnClearPayInfo'", Button.class);
    btnClearPayInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPayInfo();
      }
    });
    // The status and flow-number views only receive text, so they get a field and no listener.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvFlowNo = Utils.findRequiredViewAsType(source, R.id.tvFlowNo, "field 'tvFlowNo'", TextView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.imgQrcode = null;
    target.btnWxPay = null;
    target.btnAliPay = null;
    target.btnSubmit = null;
    target.btnClearPayInfo = null;
    target.tvStatus = null;
    target.tvFlowNo = null;

    // Listeners are removed so the views stop holding the anonymous listeners that reference the
    // activity.
    btnWxPayView.setOnClickListener(null);
    btnWxPayView = null;
    btnAliPayView.setOnClickListener(null);
    btnAliPayView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnClearPayInfoView.setOnClickListener(null);
    btnClearPayInfoView = null;
  }
}
