/*
 * Shows short or long Android toasts through one shared instance, picking the length from the
 * message size and placing the toast either at the bottom or in the screen centre. At most one
 * short and one long Toast object are built, lazily and with whatever context the instance holds
 * at that moment, and are then reused for every later message. Each toast's original vertical
 * offset is recorded when it is built, so a bottom placement can restore it after a centred one
 * changed the gravity.
 */
package com.telvebex.commonandroidlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cl.common.extension.StringExt;

public class ToastUtil {

    /**
     * Eagerly created singleton; getInstance replaces its context on every call.
     */
    private static ToastUtil instance = new ToastUtil();
    private Context          context;

    private Toast shortToast;
    private Toast longToast;

    /**
     * Default Y offsets captured from the freshly made toasts, used to put a toast back at its
     * usual bottom position.
     */
    private int   shortToastyOffset;
    private int   longToastyOffset;

    /**
     * The context only matters until each toast is built; a later call changes the stored context
     * but not toasts that already exist.
     */
    public static ToastUtil getInstance(Context context) {
        ToastUtil.instance.context = context;

        return ToastUtil.instance;
    }

    private Toast getShortToast() {
        if (this.shortToast == null) {
            this.shortToast = Toast.makeText(this.context, StringExt.emptyString(), Toast.LENGTH_SHORT);
            // Read before any setGravity call, so this is the platform's default offset rather
            // than 0 from a centred toast.
            this.shortToastyOffset = this.shortToast.getYOffset();
        }

        return this.shortToast;
    }

    private Toast getLongToast() {
        if (this.longToast == null) {
            this.longToast = Toast.makeText(this.context, StringExt.emptyString(), Toast.LENGTH_LONG);
            this.longToastyOffset = this.longToast.getYOffset();
        }

        return this.longToast;
    }

    public void showToast(String message) {
        showShortOrLongToast(message);
    }
    public void showToastInCenter(String message) {
        showShortOrLongToastInCenter(message);
    }

    private void showShortOrLongToast(String message) {
        if (message == null) {
            return;
        }

        // Messages of 16 or more characters use the long toast; a 15-character message still gets
        // the short one.
        if (message.length() > 15) {
            showLongToast(message);
        } else {
            showShortToast(message);
        }
    }
    private void showShortOrLongToastInCenter(String message) {
        if (message == null) {
            return;
        }

        if (message.length() > 15) {
            showLongToastInCenter(message);
        } else {
            showShortToastInCenter(message);
        }
    }

    public void showShortToast(String message) {
        // Null, empty and whitespace-only messages show nothing.
        if (StringExt.isNullOrTrimEmpty(message)) {
            return;
        }

        getShortToast().setText(message);
        // The same Toast may have been centred earlier, so the gravity and saved offset are set
        // again on each bottom show.
        getShortToast().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, this.shortToastyOffset);
        getShortToast().show();
    }

    public void showShortToastInCenter(String message) {
        if (StringExt.isNullOrTrimEmpty(message)) {
            return;
        }

        getShortToast().setText(message);
        getShortToast().setGravity(Gravity.CENTER, 0, 0);
        getShortToast().show();
    }


    public void showLongToast(String message) {
        if (StringExt.isNullOrTrimEmpty(message)) {
            return;
        }

        getLongToast().setText(message);
        getLongToast().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, this.longToastyOffset);
        getLongToast().show();
    }

    public void showLongToastInCenter(String message) {
        if (StringExt.isNullOrTrimEmpty(message)) {
            return;
        }

        getLongToast().setText(message);
        getLongToast().setGravity(Gravity.CENTER, 0, 0);
        getLongToast().show();
    }
}
