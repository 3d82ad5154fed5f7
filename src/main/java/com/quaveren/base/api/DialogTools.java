/*
 * Defines the two callbacks a confirm dialog reports to: confirm receives the dialog, cancel
 * receives nothing.
 */
package com.quaveren.base.api;

import android.content.DialogInterface;

public class DialogTools {
    public interface ConfirmDialogInterface {
        void onConfirmClickListener(DialogInterface dialogInterface);

        void onCancelClickListener();
    }
}
