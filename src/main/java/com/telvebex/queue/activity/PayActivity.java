/*
 * Drives a renewal payment: it loads a price through the presenter, asks a payment client for a
 * WeChat or Alipay QR code, shows it, and lets the user submit the payment for confirmation.
 * RenewInfo is the shared state. It is restored from RenewInfoStorage on create and saved whenever
 * its out-trade number is set or cleared. A non-empty out-trade number at start therefore means a
 * code was already issued, and the screen goes straight to resubmitting it. Presenter and payment
 * results are posted through runOnUiThread before touching views, and loadQrcodeSuccess decides
 * whether leaving needs a confirmation dialog.
 */
package com.telvebex.queue.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cl.common.extension.StringExt;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.commonandroidlib.client.pay.IPayClient;
import com.telvebex.commonandroidlib.client.pay.PayBaseHandler;
import com.telvebex.commonandroidlib.client.pay.PayClientLeshua;
import com.telvebex.commonandroidlib.client.pay.PayClientResponse;
import com.telvebex.commonandroidlib.client.pay.PayClientUtils;
import com.telvebex.commonandroidlib.widget.TitleTextView;
import com.telvebex.queue.R;
import com.telvebex.queue.contract.PayContract;
import com.telvebex.queue.model.config.RenewInfo;
import com.telvebex.queue.model.config.RenewInfoStorage;
import com.telvebex.queue.model.entity.PayInfo;
import com.telvebex.queue.presenter.PayPresenter;

import telvebex.model.host.Hosts;
import telvebex.model.system.Rslt;

public class PayActivity extends BaseActivity implements PayContract.View {
  /**
   * Request code for the leave-confirmation dialog, matched in onActivityResult.
   */
  private static final int RQ_NAVBACK = 202;

  @BindView(R.id.tvPrice) TitleTextView tvPrice;
  @BindView(R.id.imgQrcode) SimpleDraweeView imgQrcode;
  @BindView(R.id.btnWxPay) Button btnWxPay;
  @BindView(R.id.btnAliPay) Button btnAliPay;
  @BindView(R.id.btnSubmit) Button btnSubmit;
  @BindView(R.id.btnClearPayInfo) Button btnClearPayInfo;
  @BindView(R.id.tvStatus) TextView tvStatus;
  @BindView(R.id.tvFlowNo) TextView tvFlowNo;

  private PayContract.Presenter payPresenter;
  /**
   * Becomes true only after a QR code's trade number has been saved; while true, navBack asks
   * before leaving.
   */
  private boolean loadQrcodeSuccess;
  private PayInfo payInfo;
  private boolean paySuccess;
  /**
   * Persisted renewal state: dog number, price, account, expiry, host, pay type string and
   * out-trade number.
   */
  private RenewInfo renewInfo;
  // var
  IPayClient payClient = null;

  @Override
  protected boolean onBackTap() {
    // Returns true when no QR code is outstanding, which is the same case in which navBack has
    // just finished the activity.
    navBack(); return !loadQrcodeSuccess;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);
    ButterKnife.bind(this);

    presenter = payPresenter = new PayPresenter(this, this);
    setupToolbarWithNavBack(R.id.toolbar, new View.OnClickListener() {
      @Override public void onClick(View v) {
        navBack();
      }
    });
    // Every payment control starts hidden, and later steps reveal only the controls that fit the
    // current stage.
    imgQrcode.setVisibility(View.GONE);
    btnWxPay.setVisibility(View.GONE);
    btnAliPay.setVisibility(View.GONE);
    btnSubmit.setVisibility(View.GONE);
    tvFlowNo.setVisibility(View.GONE);
    btnClearPayInfo.setVisibility(View.GONE);
    // renew info
    Rslt<RenewInfo> restoreInfo = RenewInfoStorage.getInstance().restoreConfig(PayActivity.this, RenewInfo.class);
    // If the stored state cannot be read, the error is shown and no price is requested, so the pay
    // buttons never appear.
    if(!restoreInfo.isDefaultBizSuccess()) { tvStatus.setText(restoreInfo.getMessage()); return; }
    renewInfo = restoreInfo.getData();
    // A saved out-trade number means an earlier code was issued but not confirmed, so the screen
    // offers submit or clear instead of a new payment.
    if(!StringExt.isNullOrTrimEmpty(renewInfo.getOutTradeNo())) { submitLastPayInfo(); }
    else {
      renewInfo.setDogNo(getLoginConfig().getvDogNo());
      payPresenter.getPayInfo();
    }
  }
  @Override
  public void getPayInfoComplete(final int resultCode, final boolean success, final PayInfo payInfo) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // On failure nothing changes on screen and the pay buttons stay hidden.
        if(!success) {
          return;
        }
        // A price of 300 shows as "300/" followed by the localized year string.
        tvPrice.setContent(payInfo.getPrice() + "/" + getString(R.string.year));
        PayActivity.this.payInfo = payInfo;
        // Copies expiry, account and price into renewInfo so they are stored together with the
        // trade number once a code is saved.
        renewInfo.setExpireDate(payInfo.getExpireDate());
        renewInfo.setPayAccount(payInfo.getAccount());
        renewInfo.setPrice(payInfo.getPrice());
        btnWxPay.setVisibility(View.VISIBLE);
        btnAliPay.setVisibility(View.VISIBLE);
      }
    });
  }
  @Override
  public void submitPayInfoComplete(final boolean success, final boolean paySuccess) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Recorded even when the submit call itself failed.
        PayActivity.this.paySuccess = paySuccess;
        if(!success) { return; }
        // Clearing the trade number before saving means the next launch starts a fresh payment
        // instead of resubmitting this one.
        renewInfo.setOutTradeNo(StringExt.emptyString());
        Rslt<String> saveInfo = RenewInfoStorage.getInstance().saveConfig(PayActivity.this, renewInfo);
        if(!saveInfo.isDefaultBizSuccess()) {
          PayActivity.this.loadQrcodeFailed(saveInfo.getMessage());
          return;
        }
        finish();
      }
    });
  }

  // click
  @OnClick(R.id.btnWxPay) public void renewByWxPay() {
    this.startRenewPay(true);
  }
  @OnClick(R.id.btnAliPay) public void renewByAliPay() {
    this.startRenewPay(false);
  }
  @OnClick(R.id.btnSubmit) public void submitPayInfo() {
    payPresenter.submitPayInfo(renewInfo);
  }
  @OnClick(R.id.btnClearPayInfo) public void clearPayInfo() {
    // Takes the same clearing step as a successful submit, but at the user's request and without
    // any payment confirmation.
    renewInfo.setOutTradeNo(StringExt.emptyString());
    Rslt<String> saveInfo = RenewInfoStorage.getInstance().saveConfig(PayActivity.this, renewInfo);
    if(!saveInfo.isDefaultBizSuccess()) {
      PayActivity.this.loadQrcodeFailed(saveInfo.getMessage());
      return;
    }
    showToastInCenter(getString(R.string.renew_clear_tip));
    finish();
  }
  // private
  private void navBack() {
    // With no code outstanding nothing would be lost, so the screen closes at once; otherwise the
    // dialog's OK result finishes it in onActivityResult.
    if(!loadQrcodeSuccess) { finish(); }
    else {
      PopConfirmAcitivity.actionStartForResult(this, PopConfirmAcitivity.class, RQ_NAVBACK,
          getString(R.string.warning), getString(R.string.renew_nav_tip), getString(R.string.renew_nav_tip_no), getString(R.string.renew_nav_tip_yes));
    }
  }
  private void startRenewPay(boolean isWxPay) {
    // Hides any earlier code and status before a new request, so a stale code is not left beside a
    // new error.
    imgQrcode.setVisibility(View.GONE);
    tvFlowNo.setVisibility(View.GONE);
    tvStatus.setText(StringExt.emptyString());

    // Only the "Dlb" channel is handled; any other channel reports that it is unsupported and
    // sends no request.
    if("Dlb".equals(payInfo.getChannel())) {
      // 乐刷支付
      payClient = new PayClientLeshua(Hosts.getHost_Pay51Pos(), Hosts.getHost_Pay51Pos());
      // The host and the LW or LA type string are stored so a later submit can tell where and how
      // the trade was made.
      renewInfo.setHost(Hosts.getHost_Pay51Pos());
      if(isWxPay){
        renewInfo.setNetPayStr("LW");
        // A new trade number is generated for each request, so pressing a pay button again starts
        // a different trade.
        payClient.startWxpayQrcode(this, true, payInfo.getAccount(), getString(R.string.renew_subject),
            payInfo.getPrice()+"", getString(R.string.renew_subject), StringExt.emptyString(),
            PayClientUtils.genTradeNo(), "0",
            new PayBaseHandler<PayClientResponse>() {
          @Override public void onSuccess(String code, String msg, PayClientResponse info) {
            // A failed result and a success with no result value both count as failure, because
            // the trade number and picture URL come from that value.
            if(!info.isSuccess()) { PayActivity.this.loadQrcodeFailed(info.getResultMsg()); return; }
            if(info.getResultVal() == null) { PayActivity.this.loadQrcodeFailed(info.getResultMsg()); return; }
            PayActivity.this.loadQrcodeSuccess(info); }
          @Override public void onFailure(String code, String msg) {
            PayActivity.this.loadQrcodeFailed(msg); }
          @Override public void onFailure(String code, String msg, Exception e) {
            PayActivity.this.loadQrcodeFailed(msg); }
        });
      } else {
        renewInfo.setNetPayStr("LA");
        payClient.startAlipayQrcode(this, true, payInfo.getAccount(), getString(R.string.renew_subject),
            payInfo.getPrice()+"", getString(R.string.renew_subject), StringExt.emptyString(),
            PayClientUtils.genTradeNo(), "0",
            new PayBaseHandler<PayClientResponse>() {
          @Override public void onSuccess(String code, String msg, PayClientResponse info) {
            if(!info.isSuccess()) { PayActivity.this.loadQrcodeFailed(info.getResultMsg()); return; }
            if(info.getResultVal() == null) { PayActivity.this.loadQrcodeFailed(info.getResultMsg()); return; }
            PayActivity.this.loadQrcodeSuccess(info); }
          @Override public void onFailure(String code, String msg) {
            PayActivity.this.loadQrcodeFailed(msg); }
          @Override public void onFailure(String code, String msg, Exception e) {
            PayActivity.this.loadQrcodeFailed(msg); }
        });
      }
    } else {
      loadQrcodeFailed(getString(R.string.renew_unspport_channel));
    } // if else
  }
  /**
   * Runs on the UI thread because payment callbacks may arrive elsewhere, and it resets
   * loadQrcodeSuccess so leaving asks no confirmation.
   */
  private void loadQrcodeFailed(final String message) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        PayActivity.this.loadQrcodeSuccess = false;
        PayActivity.this.tvStatus.setText(message);
      }
    });
  }
  private void loadQrcodeSuccess(final PayClientResponse response) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // The trade number is saved before the code is shown; if the save fails the code is never
        // displayed, so every displayed code has its trade number stored.
        renewInfo.setOutTradeNo(response.getResultVal().getOutTradeNo());
        Rslt<String> saveInfo = RenewInfoStorage.getInstance().saveConfig(PayActivity.this, renewInfo);
        if(!saveInfo.isDefaultBizSuccess()) {
          PayActivity.this.loadQrcodeFailed(saveInfo.getMessage());
          return;
        }
        PayActivity.this.loadQrcodeSuccess = true;
        tvStatus.setText(getString(R.string.renew_qrcode_tip));
        tvFlowNo.setText(getString(R.string.renew_flow) + response.getResultVal().getOutTradeNo());
        btnWxPay.setVisibility(View.GONE);
        btnAliPay.setVisibility(View.GONE);
        imgQrcode.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        tvFlowNo.setVisibility(View.VISIBLE);
        // Loads the returned picture URL into the image view.
        imgQrcode.setImageURI(Uri.parse(response.getResultVal().getPicUrl()));
      }
    });
  }
  private void submitLastPayInfo() {
    // Rebuilds the screen from stored data alone; payInfo is never loaded on this path and the pay
    // buttons stay hidden, so startRenewPay cannot be reached.
    tvPrice.setContent(renewInfo.getPrice() + "/" + getString(R.string.year));
    tvStatus.setText(getString(R.string.renew_submit_last_tip));
    tvFlowNo.setText(getString(R.string.renew_flow) + renewInfo.getOutTradeNo());
    btnWxPay.setVisibility(View.GONE);
    btnAliPay.setVisibility(View.GONE);
    btnSubmit.setVisibility(View.VISIBLE);
    btnClearPayInfo.setVisibility(View.VISIBLE);
    tvFlowNo.setVisibility(View.VISIBLE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only OK from the leave-confirmation dialog closes the screen; cancel keeps the code on
    // screen.
    if (requestCode != RQ_NAVBACK) {
      return;
    }
    if (resultCode != RESULT_OK) {
      return;
    }
    this.finish();
  }

  /**
   * showTip, showLoading and hideLoading forward the presenter's requests to BaseActivity's toast
   * and loading helpers.
   */
  @Override
  public void showTip(String tip) {
    showToastInCenter(tip);
  }

  @Override
  public void showLoading(String tip) {
    showDftLoading(tip);
  }

  @Override
  public void hideLoading(String tip) {
    hideDftLoading(tip);
  }
}
