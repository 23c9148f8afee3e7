/*
 * Collects a party size and an optional mobile number from an on-screen digit pad, asks the
 * presenter to add a queue entry, and then prints a ticket on whichever device type the app config
 * names. addNewQueueItem reads both fields and calls presenter.addNewToQueue; the presenter
 * answers through addNewToQueueComplete. That method builds the ticket body with
 * getPrintContentBuilder and the footer with getPrintTailBuilder, and hands both to a
 * device-specific print helper whose listener prints once connected. It then resets the form and
 * notifies onNeedFinishListener. The touch listeners keep the soft keyboard closed, so text enters
 * only through numClick, backClick and backLongClick.
 */
package com.telvebex.queue.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cl.common.extension.StringExt;

import com.iposprinter.iposprinterservice.IPosPrinterService;
import com.welvovan.cloudpos.aidl.AidlDeviceService;
import com.telvebex.commonandroidlib.print.builder.PrintStringBuilder;
import com.telvebex.commonandroidlib.print.entity.PrintStringCenterColumn;
import com.telvebex.commonandroidlib.print.entity.PrintStringLeftColumn;
import com.telvebex.queue.R;
import com.telvebex.queue.contract.AddQueueContract;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.presenter.AddQueuePresenter;
import com.telvebex.queue.print.iPos.IPosPrintHelper;
import com.telvebex.queue.print.lakala.LakalaPrintHelper;
import com.telvebex.queue.print.newland.NewlandPrintHelper;
import com.telvebex.queue.print.shangrui.ShangruiPrintHelper;
import com.telvebex.queue.print.woyouxinxi.WoyouxinxiPrintHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import recieptservice.com.recieptservice.PrinterInterface;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class QueueAddFragment extends BaseFragment implements AddQueueContract.View {


  @BindView(R.id.edtCustomerNum)
  EditText edtCustomerNum;
  @BindView(R.id.edtCustomerMobile)
  EditText edtCustomerMobile;
  @BindView(R.id.btnAddQueue)
  Button btnAddQueue;
  @BindView(R.id.btnBack)
  Button btnBack;

  /**
   * Created in onCreateView; onDestroy forwards to it, so it is expected to exist by the time the
   * fragment is destroyed.
   */
  private AddQueueContract.Presenter presenter;

  /**
   * One shared instance formats the print time on each ticket; getPrintContentBuilder is reached
   * only from the UI-thread runnable in addNewToQueueComplete.
   */
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Forwards the end of the fragment lifecycle to the presenter created in onCreateView.
    presenter.onDestroy();
  }

  public static QueueAddFragment newInstance() {
    return new QueueAddFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_queue_add, container, false);
    // Binds the @BindView fields and the @OnClick and @OnLongClick handlers to views inside root;
    // those fields stay null until this runs, so the listeners below must be attached after it.
    unbinder = ButterKnife.bind(this, root);
    // The presenter gets this fragment as its view, so its results come back through showTip,
    // showLoading, hideLoading and addNewToQueueComplete.
    presenter = new AddQueuePresenter(this, getBaseActivity());
    // The EditText handles the tap while its input type is TYPE_NULL, so it gains focus without
    // opening the soft keyboard, and its original type is put back afterwards. The cursor is then
    // forced to the end, so digit-pad appends and backClick deletions always act on the last
    // character. Returning true consumes the event.
    edtCustomerNum.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int inType = edtCustomerNum.getInputType(); // backup the input type
        edtCustomerNum.setInputType(InputType.TYPE_NULL); // disable soft input
        edtCustomerNum.onTouchEvent(event); // let the EditText handle the touch
        edtCustomerNum.setInputType(inType); // restore input type
        edtCustomerNum.setSelection(edtCustomerNum.getText().toString().length()); // move cursor to the end
        return true;
      }
    });

    // Only the customer-number field drives the buttons: typing "3" enables both Add and Back, and
    // deleting back to "" disables them, whatever the mobile field holds.
    edtCustomerNum.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() == 0) {
          btnAddQueue.setEnabled(false);
          btnBack.setEnabled(false);
        } else {
          btnAddQueue.setEnabled(true);
          btnBack.setEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    // Same keyboard-suppressing touch handling as the number field, without any effect on button
    // state.
    edtCustomerMobile.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int inType = edtCustomerMobile.getInputType(); // backup the input type
        edtCustomerMobile.setInputType(InputType.TYPE_NULL); // disable soft input
        edtCustomerMobile.onTouchEvent(event); // let the EditText handle the touch
        edtCustomerMobile.setInputType(inType); // restore input type
        edtCustomerMobile.setSelection(edtCustomerMobile.getText().toString().length()); // move cursor to the end
        return true;
      }
    });

    // A TextWatcher fires only on later edits, so the empty starting state has to disable the
    // buttons here.
    if (edtCustomerNum.getText().toString().length() == 0) {
      btnAddQueue.setEnabled(false);
      btnBack.setEnabled(false);
    }

    return root;
  }

  @OnClick(R.id.btnAddQueue)
  public void addNewQueueItem() {
    // The number field can only be filled from the digit pad, and Add is disabled while it is
    // empty; the text is still converted with 0 given as the default.
    String strCustomerNum = edtCustomerNum.getText().toString();
    String customerMobile = edtCustomerMobile.getText().toString();
    // The Lakala flag goes to the presenter; in addNewToQueueComplete the Lakala branch is the
    // only one that prints qrcodePic rather than the qrcode string.
    boolean isLakalaDevice = getBaseActivity().getAppConfig().lakalaDevice();
    int customerNum = StringExt.convertToInt(strCustomerNum, 0);
    presenter.addNewToQueue(customerNum, customerMobile, isLakalaDevice);
  }

  @Override
  public void showTip(String message) {
    getBaseActivity().showToastInCenter(message);
  }

  @Override
  public void showLoading(String message) {
    getBaseActivity().showDftLoading(message);
  }

  @Override
  public void hideLoading(String message) {
    getBaseActivity().hideDftLoading(message);
  }

  @Override
  public void addNewToQueueComplete(final QueueGroupInfo queueGroupInfo,
                                    final String qrcode,
                                    final Bitmap qrcodePic,
                                    final int customerNum,
                                    final String customerMobile,
                                    final int index,
                                    boolean success) {
    // On failure nothing is printed and the fields are left filled, so the user can press Add
    // again.
    if (!success) {
      return;
    }
    // The callback can arrive after the fragment has left its activity, in which case there is
    // nothing to print through or update.
    if (null == getBaseActivity()) {
      return;
    }
    // View updates and printer setup run on the UI thread, whatever thread the presenter calls
    // back from.
    getBaseActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final AppConfig appConfig = getBaseActivity().getAppConfig();
        // Device checks run in this order and the first match wins. An unselected device only
        // shows a hint, but the form is still reset and the listener notified below.
        if (appConfig.unSelectedDevice()) {
          showTip(getString(R.string.setting_device_hint2));
        } else if (appConfig.jiCaiDevice()) {
          // Body and footer are built before the helper, so the listener below captures finished
          // row blocks.
          final PrintStringBuilder printStringBuilder = getPrintContentBuilder(appConfig.getStoreName(),
            appConfig.getStoreContactPhone(),
            queueGroupInfo,
            customerNum,
            customerMobile,
            index);
          final PrintStringBuilder printTailStringBuilder = getPrintTailBuilder(appConfig);
          // Each printing branch follows the same pattern: a new helper, a listener set before
          // init, and printing only inside onConnected once a connection is reported.
          final IPosPrintHelper printerHelper = new IPosPrintHelper(getBaseActivity());
          printerHelper.setPrintListener(new IPosPrintHelper.PrintListener() {
            @Override
            public void onConnected(boolean isConnected, IPosPrinterService posPrinterService, String message) {
              if (!isConnected) {
                showTip(message);
              } else {
                // Prints the body rows, the QR code with its caption, and the footer rows, then
                // calls finishPrint. The integer argument differs between device branches.
                printerHelper.printContent(printStringBuilder.getArrRowBlock(),
                  7,
                  qrcode,
                  getString(R.string.qrcode_desc),
                  printTailStringBuilder.getArrRowBlock());
                printerHelper.finishPrint();
              }
            }

            @Override
            public void onPrintComplete(boolean success, String message) {
              if (!success) {
                showTip(message);
              }
            }
          });
          printerHelper.init();
        } else if (appConfig.phoneDevice()) {
          // phone devices have no printer
        } else if (appConfig.xindaluDevice()) {
          final PrintStringBuilder printStringBuilder = getPrintContentBuilder(appConfig.getStoreName(),
            appConfig.getStoreContactPhone(),
            queueGroupInfo,
            customerNum,
            customerMobile,
            index);
          final PrintStringBuilder printTailStringBuilder = getPrintTailBuilder(appConfig);
          final NewlandPrintHelper printerHelper = new NewlandPrintHelper(getBaseActivity());
          printerHelper.setPrintListener(new NewlandPrintHelper.PrintListener() {
            @Override
            public void onConnected(boolean isConnected, AidlDeviceService aidlDeviceService, String message) {
              if (!isConnected) {
                showTip(message);
              } else {
                // Same print sequence as the other branches, with this helper's own integer
                // argument.
                printerHelper.printContent(printStringBuilder.getArrRowBlock(),
                  8,
                  qrcode,
                  getString(R.string.qrcode_desc),
                  printTailStringBuilder.getArrRowBlock());
                printerHelper.finishPrint();
              }
            }

            @Override
            public void onPrintComplete(boolean success, String message) {
              if (!success) {
                showTip(message);
              }
            }
          });
          printerHelper.init();
        } else if (appConfig.shangmiDevice()) {
          final PrintStringBuilder printStringBuilder = getPrintContentBuilder(appConfig.getStoreName(),
            appConfig.getStoreContactPhone(),
            queueGroupInfo,
            customerNum,
            customerMobile,
            index);
          final PrintStringBuilder printTailStringBuilder = getPrintTailBuilder(appConfig);
          // The helper for the shangmi branch is named for woyouxinxi, and it prints the same
          // sequence.
          final WoyouxinxiPrintHelper printerHelper = new WoyouxinxiPrintHelper(getBaseActivity());
          printerHelper.setPrintListener(new WoyouxinxiPrintHelper.PrintListener() {
            @Override
            public void onConnected(boolean isConnected, IWoyouService iWoyouService, String message) {
              if (!isConnected) {
                showTip(message);
              } else {
                printerHelper.printContent(printStringBuilder.getArrRowBlock(),
                  7,
                  qrcode,
                  getString(R.string.qrcode_desc),
                  printTailStringBuilder.getArrRowBlock());
                printerHelper.finishPrint();
              }
            }

            @Override
            public void onPrintComplete(boolean success, String message) {
              if (!success) {
                showTip(message);
              }
            }
          });
          printerHelper.init();
        } else if (appConfig.shangruiDevice()) {
          final PrintStringBuilder printStringBuilder = getPrintContentBuilder(appConfig.getStoreName(),
            appConfig.getStoreContactPhone(),
            queueGroupInfo,
            customerNum,
            customerMobile,
            index);
          final PrintStringBuilder printTailStringBuilder = getPrintTailBuilder(appConfig);
          // Same connect-then-print flow, through the shangrui helper and its PrinterInterface
          // service.
          final ShangruiPrintHelper printerHelper = new ShangruiPrintHelper(getBaseActivity());
          printerHelper.setPrintListener(new ShangruiPrintHelper.PrintListener() {
            @Override
            public void onConnected(boolean isConnected, PrinterInterface printerInterface, String message) {
              if (!isConnected) {
                showTip(message);
              } else {
                printerHelper.printContent(printStringBuilder.getArrRowBlock(),
                  5,
                  qrcode,
                  getString(R.string.qrcode_desc),
                  printTailStringBuilder.getArrRowBlock());
                printerHelper.finishPrint();
              }
            }

            @Override
            public void onPrintComplete(boolean success, String message) {
              if (!success) {
                showTip(message);
              }
            }
          });
          printerHelper.init();
        } else if (appConfig.lakalaDevice()) {
          final PrintStringBuilder printStringBuilder = getPrintContentBuilder(appConfig.getStoreName(),
            appConfig.getStoreContactPhone(),
            queueGroupInfo,
            customerNum,
            customerMobile,
            index);
          final PrintStringBuilder printTailStringBuilder = getPrintTailBuilder(appConfig);
          final LakalaPrintHelper printerHelper = new LakalaPrintHelper(getBaseActivity());
          printerHelper.setPrintListener(new LakalaPrintHelper.PrintListener() {
            @Override
            public void onConnected(boolean isConnected, com.lkl.cloudpos.aidl.AidlDeviceService aidlDeviceService, String message) {
              if (!isConnected) {
                showTip(message);
              } else {
                // Unlike the other branches, this one prints the qrcodePic bitmap instead of the
                // qrcode string.
                printerHelper.printContent(printStringBuilder.getArrRowBlock(),
                  5,
                  qrcodePic,
                  getString(R.string.qrcode_desc),
                  printTailStringBuilder.getArrRowBlock());
                printerHelper.finishPrint();
              }
            }

            @Override
            public void onPrintComplete(boolean success, String message) {
              if (!success) {
                showTip(message);
              }
            }
          });
          printerHelper.init();
        }
        // The reset runs right after the branch, including for unselected and phone devices, so it
        // does not wait for the printer's outcome. Clearing the number field fires the
        // TextWatcher, which disables both buttons.
        edtCustomerNum.setText(StringExt.emptyString());
        edtCustomerMobile.setText(StringExt.emptyString());
        btnAddQueue.setEnabled(false);
        if (null != onNeedFinishListener) {
          // The host is told with code 0 and the new entry's group info; nothing is sent if no
          // listener is set.
          onNeedFinishListener.onNeedFinish(QueueAddFragment.this, 0, queueGroupInfo);
        }
      }
    });
  }


  @OnClick({R.id.btnOne,
    R.id.btnTwo,
    R.id.btnThree,
    R.id.btnFour,
    R.id.btnFive,
    R.id.btnSix,
    R.id.btnSeven,
    R.id.btnEight,
    R.id.btnNine,
    R.id.btnZero})
  public void numClick(Button btn) {
    // Digits go to the focused field. When neither field has focus, the number field takes focus
    // first, so a press is never lost.
    if (edtCustomerNum.isFocused()) {
      edtCustomerNum.append(btn.getText().toString());
    } else if (edtCustomerMobile.isFocused()) {
      edtCustomerMobile.append(btn.getText().toString());
    } else {
      edtCustomerNum.requestFocus();
      edtCustomerNum.append(btn.getText().toString());
    }
  }

  @OnLongClick(R.id.btnBack)
  public boolean backLongClick(Button btn) {
    // A long press clears the whole focused field, defaulting to the number field. Returning true
    // stops backClick from also firing.
    if (edtCustomerNum.isFocused()) {
      edtCustomerNum.setText(StringExt.emptyString());
    } else if (edtCustomerMobile.isFocused()) {
      edtCustomerMobile.setText(StringExt.emptyString());
    } else {
      edtCustomerNum.requestFocus();
      edtCustomerNum.setText(StringExt.emptyString());
    }
    return true;
  }

  @OnClick(R.id.btnBack)
  public void backClick(Button btn) {
    if (edtCustomerNum.isFocused()) {
      // Deletes the character before the cursor, and only when the field has text. For example,
      // "123" with the cursor at 3 calls delete(2, 3) and leaves "12"; the touch listener keeps
      // the cursor at the end.
      int index = edtCustomerNum.getSelectionStart();
      if (!edtCustomerNum.getText().toString().equals(StringExt.emptyString())) {
        edtCustomerNum.getText().delete(index - 1, index);
      }
    } else if (edtCustomerMobile.isFocused()) {
      int index = edtCustomerMobile.getSelectionStart();
      if (!edtCustomerMobile.getText().toString().equals(StringExt.emptyString())) {
        edtCustomerMobile.getText().delete(index - 1, index);
      }
    } else {
      edtCustomerNum.requestFocus();
      // The number field is focused first, so the deletion lands there, as in numClick.
      int index = edtCustomerNum.getSelectionStart();
      if (!edtCustomerNum.getText().toString().equals(StringExt.emptyString())) {
        edtCustomerNum.getText().delete(index - 1, index);
      }
    }
  }

  private PrintStringBuilder getPrintContentBuilder(String storeName,
                                                    String storePhone,
                                                    QueueGroupInfo queueGroupInfo,
                                                    int customerNum,
                                                    String customerMobile,
                                                    int index) {
    // The ticket is 32 characters wide, and every column below pads with spaces to that width.
    PrintStringBuilder printStringBuilder = new PrintStringBuilder(32);
    printStringBuilder.addColumn(new PrintStringCenterColumn(storeName, ' ', 32, true));
    printStringBuilder.addLineRepeatChar('-');
    // Labels are joined to values with a full-width colon. notNullString keeps a missing phone or
    // mobile from breaking the concatenation.
    printStringBuilder.addColumn(new PrintStringLeftColumn(getStringSafe(R.string.setting_store_phone) + "：" + StringExt.notNullString(storePhone), ' ', 32));
    printStringBuilder.addColumn(new PrintStringLeftColumn(getStringSafe(R.string.mobile_no) + "：" + StringExt.notNullString(customerMobile), ' ', 32));
    printStringBuilder.addColumn(new PrintStringLeftColumn(getStringSafe(R.string.customer_no) + "："+ customerNum, ' ', 32));
    // The print time is taken when the ticket is built, not when the entry was created.
    printStringBuilder.addColumn(new PrintStringLeftColumn(getStringSafe(R.string.print_time)+"："+simpleDateFormat.format(new Date()), ' ', 32));
    printStringBuilder.addLineRepeatChar(' ', true);
    // The centered title joins desk extra info, group name and group extra info with no
    // separators.
    printStringBuilder.addColumn(new PrintStringCenterColumn(queueGroupInfo.getDeskExtInfo() + queueGroupInfo.getName() + queueGroupInfo.getExtInfo(), ' ', 32, true));
    String customerText = StringExt.emptyString();
    // Group id 4 prints an open-ended size such as "(" + 6 + ren_more + ")". Every other group
    // prints a range: min 3 and max 5 give "(3-5" + ren + ")".
    if (queueGroupInfo.getGroupId() == 4) {
      customerText = "(" + queueGroupInfo.getMin() + getStringSafe(R.string.ren_more) + ")";
    } else {
      customerText = "(" + queueGroupInfo.getMin() + "-" + queueGroupInfo.getMax() + getStringSafe(R.string.ren) + ")";
    }
    printStringBuilder.addColumn(new PrintStringCenterColumn(customerText, ' ', 32, true));
    printStringBuilder.addLineRepeatChar(' ', true);
    // Prints index minus one in the queue_left format; for example, index 4 shows 3.
    printStringBuilder.addColumn(new PrintStringLeftColumn(String.format(getStringSafe(R.string.queue_left), ((index - 1)+"")), ' ', 32));
    return printStringBuilder;
  }

  private PrintStringBuilder getPrintTailBuilder(AppConfig appConfig) {
    // The footer opens with a blank line and a dashed rule, which separate it from the QR section
    // printed between body and footer.
    final PrintStringBuilder printStringBuilder = new PrintStringBuilder(32);
    printStringBuilder.addLineRepeatChar(' ', true);
    printStringBuilder.addLineRepeatChar('-');
    if (!StringExt.isNullOrTrimEmpty(appConfig.getPrintTail())) {
      // The configured tail text is split on newlines into centered lines, and blank or
      // whitespace-only lines are skipped.
      final String[] printTailArr = appConfig.getPrintTail().split("\n");
      for (String tail : printTailArr) {
        if (!StringExt.isNullOrTrimEmpty(tail)) {
          printStringBuilder.addColumn(new PrintStringCenterColumn(tail, ' ', 32));
        }
      }
    }
    // Technical-support lines are added only when a login config exists and its text isn't blank.
    // They follow two blank lines and are split on '^', which is escaped because split takes a
    // regex where ^ is an anchor.
    final LoginConfig loginConfig = getBaseActivity().getLoginConfig();
    if (null != loginConfig) {
      if (!StringExt.isNullOrTrimEmpty(loginConfig.getTecSupport())) {
        printStringBuilder.addLineRepeatChar(' ', true);
        printStringBuilder.addLineRepeatChar(' ', true);
        final String[] tecSupportArr = loginConfig.getTecSupport().split("\\^");
        for (String strTecSupport : tecSupportArr) {
          if (!StringExt.isNullOrTrimEmpty(strTecSupport)) {
            // Unlike the title and size lines, these columns pass false as the last argument.
            printStringBuilder.addColumn(new PrintStringCenterColumn(strTecSupport, ' ', 32, false));
          }
        }
      }
    }
    return printStringBuilder;
  }
}
