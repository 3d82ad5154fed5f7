/*
 * Shows a full-screen, centered two-button dialog built from an inflated layout. Callers construct
 * it, call initView to fill the title, content and button labels, and then call
 * setCustomOnClickListener. setCustomOnClickListener uses the button fields that initView assigns,
 * so initView must run first. Confirm hands the dialog to the callback without closing it, while
 * cancel calls the callback and then dismisses.
 */
package com.quaveren.base.api;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaveren.cmswat.base.api.R;

public class TipsDialog extends Dialog {

    private TextView textConfirm;
    private TextView textCancel;

    public TipsDialog(Context context) {
        super(context, R.style.Loading__);

        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.base_layout_dialog_tips, null));

        Window window = getWindow();
        // The layout changes are applied only when a window exists.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // With the decor padding cleared, the MATCH_PARENT size below fills the screen edge to
            // edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(layoutParams);
        }

    }

    public TipsDialog initView(String title,String content, String cancelButtonText, String confirmButtonText) {
        TextView textTitle = findViewById(R.id.title);
        TextView textContent = findViewById(R.id.content);
        textConfirm = findViewById(R.id.confirm);
        textCancel = findViewById(R.id.cancel);

        textTitle.setText(title);
        textContent.setText(content);
        textConfirm.setText(confirmButtonText);
        // An empty or null cancel label hides the cancel button but keeps its space, because
        // INVISIBLE, unlike GONE, still takes part in layout.
        if (TextUtils.isEmpty(cancelButtonText)) {
            textCancel.setVisibility(View.INVISIBLE);
        } else {
            textCancel.setText(cancelButtonText);
        }
        return this;
    }

    public TipsDialog setCustomOnClickListener(DialogTools.ConfirmDialogInterface confirmDialogInterface) {
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss; the callback receives the dialog and must close it
                // itself.
                confirmDialogInterface.onConfirmClickListener(TipsDialog.this);
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel notifies first, then closes the dialog.
                confirmDialogInterface.onCancelClickListener();
                dismiss();
            }
        });
        return this;
    }
}
