/*
 * Binds the queue list screen's views from a root view into a QueueListFragment and releases them
 * on unbind. For each of five numbered queue slots the constructor stores a clickable button plus
 * title, subtitle and counter text views. It also stores a selected-tab button with its own title,
 * subtitle and counter, and a RecyclerView. Each button's click is forwarded to a matching
 * fragment method through a debounced listener. unbind nulls every stored view field and detaches
 * all six listeners. Construction must come first, and unbind may be called only once.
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

public class QueueListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind relies on a null here to detect that it
   * already ran.
   */
  private QueueListFragment target;

  /**
   * The six *ClickView fields hold the views that carry listeners, so unbind can call
   * setOnClickListener(null) on exactly those instances.
   */
  private View btnQueue0ClickView;

  private View btnQueue1ClickView;

  private View btnQueue2ClickView;

  private View btnQueue3ClickView;

  private View btnQueue4ClickView;

  private View btnQueueSelectedClickView;

  /**
   * Lookups happen in order, and any missing id or wrong view type throws at once. For example, a
   * layout lacking tvQueue2Counter fails only after the listeners on btnQueue0 through btnQueue2
   * are already attached, with no further fields set.
   */
  public QueueListFragment_ViewBinding(final QueueListFragment target, View source) {
    this.target = target;

    View view;
    // The lookup's description names both the field and its click method, so a missing btnQueue0
    // is reported against both.
    view = Utils.findRequiredView(source, R.id.btnQueue0, "field 'btnQueue0' and method 'backQueueClick0'");
    target.btnQueue0 = Utils.castView(view, R.id.btnQueue0, "field 'btnQueue0'", RelativeLayout.class);
    btnQueue0ClickView = view;
    // The listener captures target; a click on btnQueue0 ends in backQueueClick0, and
    // DebouncingOnClickListener drops clicks that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backQueueClick0();
      }
    });
    // Each slot's title, subtitle and counter text views are display-only and are bound without
    // listeners.
    target.tvQueue0Title = Utils.findRequiredViewAsType(source, R.id.tvQueue0Title, "field 'tvQueue0Title'", TextView.class);
    target.tvQueue0SubTitle = Utils.findRequiredViewAsType(source, R.id.tvQueue0SubTitle, "field 'tvQueue0SubTitle'", TextView.class);
    target.tvQueue0Counter = Utils.findRequiredViewAsType(source, R.id.tvQueue0Counter, "field 'tvQueue0Counter'", TextView.class);
    // The slot pattern repeats for indices 1 to 4, each button mapped to the handler with its own
    // index.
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
    target.tvQueue1SubTitle = Utils.findRequiredViewAsType(source, R.id.tvQueue1SubTitle, "field 'tvQueue1SubTitle'", TextView.class);
    target.tvQueue1Counter = Utils.findRequiredViewAsType(source, R.id.tvQueue1Counter, "field 'tvQueue1Counter'", TextView.class);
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
    target.tvQueue2SubTitle = Utils.findRequiredViewAsType(source, R.id.tvQueue2SubTitle, "field 'tvQueue2SubTitle'", TextView.class);
    target.tvQueue2Counter = Utils.findRequiredViewAsType(source, R.id.tvQueue2Counter, "field 'tvQueue2Counter'", TextView.class);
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
    target.tvQueue3SubTitle = Utils.findRequiredViewAsType(source, R.id.tvQueue3SubTitle, "field 'tvQueue3SubTitle'", TextView.class);
    target.tvQueue3Counter = Utils.findRequiredViewAsType(source, R.id.tvQueue3Counter, "field 'tvQueue3Counter'", TextView.class);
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
    target.tvQueue4SubTitle = Utils.findRequiredViewAsType(source, R.id.tvQueue4SubTitle, "field 'tvQueue4SubTitle'", TextView.class);
    target.tvQueue4Counter = Utils.findRequiredViewAsType(source, R.id.tvQueue4Counter, "field 'tvQueue4Counter'", TextView.class);
    // The selected-tab button uses selectedTabClick instead of an indexed handler.
    view = Utils.findRequiredView(source, R.id.btnQueueSelected, "field 'btnQueueSelected' and method 'selectedTabClick'");
    target.btnQueueSelected = Utils.castView(view, R.id.btnQueueSelected, "field 'btnQueueSelected'", RelativeLayout.class);
    btnQueueSelectedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedTabClick();
      }
    });
    // The unnumbered title, subtitle and counter belong to the selected-tab area and, like the
    // slot texts, have no listeners.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tvCounter, "field 'tvCounter'", TextView.class);
    // The list view is bound last and carries no click wiring here.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  /**
   * Call when the fragment's view hierarchy is torn down; afterwards every bound field of the
   * fragment is null.
   */
  @Override
  public void unbind() {
    QueueListFragment target = this.target;
    // Clearing this.target before the work means a repeated call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 25 view fields set in the constructor are nulled here, so any fragment code that reads
    // them after unbind sees null.
    target.btnQueue0 = null;
    target.tvQueue0Title = null;
    target.tvQueue0SubTitle = null;
    target.tvQueue0Counter = null;
    target.btnQueue1 = null;
    target.tvQueue1Title = null;
    target.tvQueue1SubTitle = null;
    target.tvQueue1Counter = null;
    target.btnQueue2 = null;
    target.tvQueue2Title = null;
    target.tvQueue2SubTitle = null;
    target.tvQueue2Counter = null;
    target.btnQueue3 = null;
    target.tvQueue3Title = null;
    target.tvQueue3SubTitle = null;
    target.tvQueue3Counter = null;
    target.btnQueue4 = null;
    target.tvQueue4Title = null;
    target.tvQueue4SubTitle = null;
    target.tvQueue4Counter = null;
    target.btnQueueSelected = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvCounter = null;
    target.listView = null;

    // Detaching listeners matters because each holds a reference to target; leaving them would
    // keep the fragment reachable through any view that outlives it.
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
