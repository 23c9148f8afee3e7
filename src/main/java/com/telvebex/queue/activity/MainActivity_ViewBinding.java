/*
 * Binds MainActivity's title text and tab buttons to views in a layout and routes their clicks to
 * the activity, then undoes all of it in unbind. The constructor looks up each view by id, assigns
 * the typed ones into the activity's fields, and keeps its own reference to every clickable view
 * so unbind can detach listeners later. The settings button is wired to a click method but never
 * stored on the activity. unbind can run once; a second call throws because target is cleared
 * first.
 */
package com.telvebex.queue.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnQueueListView;
  private View btnAddQueueView;
  private View btnQueueHistoryView;
  private View btnSettingView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws when the id is absent, and the quoted text names the field in
    // that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnQueueList, "field 'btnQueueList' and method 'switchTabQueue'");
    target.btnQueueList = Utils.castView(view, R.id.btnQueueList, "field 'btnQueueList'", Button.class);
    btnQueueListView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one quick double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTabQueue();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddQueue, "field 'btnAddQueue' and method 'switchTabAdd'");
    target.btnAddQueue = Utils.castView(view, R.id.btnAddQueue, "field 'btnAddQueue'", Button.class);
    btnAddQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTabAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQueueHistory, "field 'btnQueueHistory' and method 'switchTabHistory'");
    target.btnQueueHistory = Utils.castView(view, R.id.btnQueueHistory, "field 'btnQueueHistory'", Button.class);
    btnQueueHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTabHistory();
      }
    });
    // Only the click is bound here; no activity field receives this button, so unbind has no field
    // to clear for it.
    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'navToSetting'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToSetting();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at once instead of
    // touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnQueueList = null;
    target.btnAddQueue = null;
    target.btnQueueHistory = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    btnQueueListView.setOnClickListener(null);
    btnQueueListView = null;
    btnAddQueueView.setOnClickListener(null);
    btnAddQueueView = null;
    btnQueueHistoryView.setOnClickListener(null);
    btnQueueHistoryView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
