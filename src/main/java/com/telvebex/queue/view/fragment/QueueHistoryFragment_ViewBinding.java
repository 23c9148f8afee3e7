/*
 * Binds the history screen's views from a root view into a QueueHistoryFragment and later releases
 * them. The constructor looks up each view in source by resource id, stores it in the fragment's
 * fields, and attaches click listeners to five numbered queue buttons and one selected-tab button,
 * each forwarding to its own fragment method. unbind reverses this: it nulls the fragment's view
 * fields and removes the listeners. The order of calls is construct once, then unbind at most
 * once.
 */
package com.telvebex.queue.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class QueueHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null here means the bindings are already
   * cleared.
   */
  private QueueHistoryFragment target;

  /**
   * Each *ClickView field keeps the exact view that got a listener, so unbind can detach it even
   * after the fragment's fields are nulled.
   */
  private View btnQueue0ClickView;

  private View btnQueue1ClickView;

  private View btnQueue2ClickView;

  private View btnQueue3ClickView;

  private View btnQueue4ClickView;

  private View btnQueueSelectedClickView;

  /**
   * Every lookup is required: if the layout under source lacks an id, or the view is not the
   * expected type, Butterknife throws and binding stops part way.
   */
  public QueueHistoryFragment_ViewBinding(final QueueHistoryFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when btnQueue0 is missing.
    view = Utils.findRequiredView(source, R.id.btnQueue0, "field 'btnQueue0' and method 'backQueueClick0'");
    target.btnQueue0 = Utils.castView(view, R.id.btnQueue0, "field 'btnQueue0'", RelativeLayout.class);
    btnQueue0ClickView = view;
    // The anonymous listener captures the final target parameter, so each debounced click on this
    // button calls backQueueClick0 on that fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backQueueClick0();
      }
    });
    // Title text views are only stored in fields; they get no listener and no *ClickView field.
    target.tvQueue0Title = Utils.findRequiredViewAsType(source, R.id.tvQueue0Title, "field 'tvQueue0Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnQueue1, "field 'btnQueue1' and method 'backQueueClick1'");
    target.btnQueue1 = Utils.castView(view, R.id.btnQueue1, "field 'btnQueue1'", RelativeLayout.class);
    btnQueue1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backQueueClick1();
      }
    });
    target.tvQueue1Title = Utils.findRequiredViewAsType(source, R.id.tvQueue1Title, "field 'tvQueue1Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnQueue2, "field 'btnQueue2' and method 'backQueueClick2'");
    target.btnQueue2 = Utils.castView(view, R.id.btnQueue2, "field 'btnQueue2'", RelativeLayout.class);
    btnQueue2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backQueueClick2();
      }
    });
    target.tvQueue2Title = Utils.findRequiredViewAsType(source, R.id.tvQueue2Title, "field 'tvQueue2Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnQueue3, "field 'btnQueue3' and method 'backQueueClick3'");
    target.btnQueue3 = Utils.castView(view, R.id.btnQueue3, "field 'btnQueue3'", RelativeLayout.class);
    btnQueue3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backQueueClick3();
      }
    });
    target.tvQueue3Title = Utils.findRequiredViewAsType(source, R.id.tvQueue3Title, "field 'tvQueue3Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnQueue4, "field 'btnQueue4' and method 'backQueueClick4'");
    target.btnQueue4 = Utils.castView(view, R.id.btnQueue4, "field 'btnQueue4'", RelativeLayout.class);
    btnQueue4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backQueueClick4();
      }
    });
    target.tvQueue4Title = Utils.findRequiredViewAsType(source, R.id.tvQueue4Title, "field 'tvQueue4Title'", TextView.class);
    // The selected-tab button routes to selectedTabClick, not to a numbered handler.
    view = Utils.findRequiredView(source, R.id.btnQueueSelected, "field 'btnQueueSelected' and method 'selectedTabClick'");
    target.btnQueueSelected = Utils.castView(view, R.id.btnQueueSelected, "field 'btnQueueSelected'", RelativeLayout.class);
    btnQueueSelectedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedTabClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  /**
   * Must run when the fragment's views go away, so that neither the fragment nor the listeners
   * keep stale views reachable.
   */
  @Override
  public void unbind() {
    QueueHistoryFragment target = this.target;
    // A second call finds target null and throws, because this.target is cleared before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields leaves it with no reference to the old views.
    target.btnQueue0 = null;
    target.tvQueue0Title = null;
    target.btnQueue1 = null;
    target.tvQueue1Title = null;
    target.btnQueue2 = null;
    target.tvQueue2Title = null;
    target.btnQueue3 = null;
    target.tvQueue3Title = null;
    target.btnQueue4 = null;
    target.tvQueue4Title = null;
    target.btnQueueSelected = null;
    target.tvTitle = null;
    target.listView = null;

    // Removing each listener is needed because every listener holds target, and a view that
    // outlives the binding would otherwise keep the fragment reachable.
    btnQueue0ClickView.setOnClickListener(null);
    btnQueue0ClickView = null;
    btnQueue1ClickView.setOnClickListener(null);
    btnQueue1ClickView = null;
    btnQueue2ClickView.setOnClickListener(null);
    btnQueue2ClickView = null;
    btnQueue3ClickView.setOnClickListener(null);
    btnQueue3ClickView = null;
    btnQueue4ClickView.setOnClickListener(null);
    btnQueue4ClickView = null;
    btnQueueSelectedClickView.setOnClickListener(null);
    btnQueueSelectedClickView = null;
  }
}
