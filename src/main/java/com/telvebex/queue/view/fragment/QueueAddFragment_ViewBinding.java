/*
 * Binds the queue-entry screen's views to a QueueAddFragment and routes their clicks back to it
 * through ButterKnife. The constructor looks up two EditText fields and twelve buttons in the
 * source view, fills the fragment's fields and attaches listeners that call addNewQueueItem,
 * backClick, backLongClick or numClick. Each button is also kept in a private field here so that
 * unbind can detach its listeners later. unbind must be called at most once, after the
 * constructor, and it leaves both the fragment's fields and this object's references null.
 */
package com.telvebex.queue.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class QueueAddFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that bindings were already
   * cleared.
   */
  private QueueAddFragment target;

  /**
   * The button views are held here because the ten digit buttons have no field on the fragment, so
   * these are the only references unbind can use to remove their listeners.
   */
  private View btnAddQueueView;

  private View btnBackView;

  private View btnOneView;

  private View btnTwoView;

  private View btnThreeView;

  private View btnFourView;

  private View btnFiveView;

  private View btnSixView;

  private View btnSevenView;

  private View btnEightView;

  private View btnNineView;

  private View btnZeroView;

  /**
   * Every id below must exist in source; a missing one makes findRequiredView throw, with the
   * quoted description naming the field or method that needed it.
   */
  public QueueAddFragment_ViewBinding(final QueueAddFragment target, View source) {
    this.target = target;

    View view;
    target.edtCustomerNum = Utils.findRequiredViewAsType(source, R.id.edtCustomerNum, "field 'edtCustomerNum'", EditText.class);
    target.edtCustomerMobile = Utils.findRequiredViewAsType(source, R.id.edtCustomerMobile, "field 'edtCustomerMobile'", EditText.class);
    // The button is fetched as a plain View first, so one lookup serves both the cast into the
    // fragment's Button field and the listener and cleanup references.
    view = Utils.findRequiredView(source, R.id.btnAddQueue, "field 'btnAddQueue' and method 'addNewQueueItem'");
    target.btnAddQueue = Utils.castView(view, R.id.btnAddQueue, "field 'btnAddQueue'", Button.class);
    btnAddQueueView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap adds at most one queue item.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewQueueItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack', method 'backClick', and method 'backLongClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(Utils.castParam(p0, "doClick", 0, "backClick", 0, Button.class));
      }
    });
    // The boolean from backLongClick is returned to Android; true consumes the long press, and
    // false lets normal click handling also run when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.backLongClick(Utils.castParam(p0, "onLongClick", 0, "backLongClick", 0, Button.class));
      }
    });
    // All ten digit buttons share numClick and pass the pressed view, so the fragment must tell
    // digits apart from that Button; castParam throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnOne, "method 'numClick'");
    btnOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwo, "method 'numClick'");
    btnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnThree, "method 'numClick'");
    btnThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFour, "method 'numClick'");
    btnFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFive, "method 'numClick'");
    btnFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSix, "method 'numClick'");
    btnSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeven, "method 'numClick'");
    btnSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEight, "method 'numClick'");
    btnEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNine, "method 'numClick'");
    btnNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnZero, "method 'numClick'");
    btnZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(Utils.castParam(p0, "doClick", 0, "numClick", 0, Button.class));
      }
    });
  }

  /**
   * Clears the fragment's fields first, then removes every listener, so the views no longer hold
   * the anonymous listeners that reference the fragment.
   */
  @Override
  public void unbind() {
    QueueAddFragment target = this.target;
    // A second call finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCustomerNum = null;
    target.edtCustomerMobile = null;
    target.btnAddQueue = null;
    target.btnBack = null;

    btnAddQueueView.setOnClickListener(null);
    btnAddQueueView = null;
    btnBackView.setOnClickListener(null);
    // The back button is the only view with a long-click listener, so it is the only one that
    // needs a second removal.
    btnBackView.setOnLongClickListener(null);
    btnBackView = null;
    btnOneView.setOnClickListener(null);
    btnOneView = null;
    btnTwoView.setOnClickListener(null);
    btnTwoView = null;
    btnThreeView.setOnClickListener(null);
    btnThreeView = null;
    btnFourView.setOnClickListener(null);
    btnFourView = null;
    btnFiveView.setOnClickListener(null);
    btnFiveView = null;
    btnSixView.setOnClickListener(null);
    btnSixView = null;
    btnSevenView.setOnClickListener(null);
    btnSevenView = null;
    btnEightView.setOnClickListener(null);
    btnEightView = null;
    btnNineView.setOnClickListener(null);
    btnNineView = null;
    btnZeroView.setOnClickListener(null);
    btnZeroView = null;
  }
}
