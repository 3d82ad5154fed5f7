/*
 * Keeps at most one progress dialog in a static field. show dismisses the current dialog before
 * building a new CustomDialog1-styled one, using the progress_load drawable when isCN is true.
 * Exceptions caught in show and dismiss set the field to null, and clear dismisses the dialog and
 * drops the reference.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.mobile.fps.cmstrike.yn.com.R;

public class LoadingDialog {
	static Dialog dialog;
	public static class MyProgressBar extends ProgressBar{

		public MyProgressBar(Context context) {
			super(context);
		}
	}
	
	public static void show(Context context){
		show(context, false);
	}

	public static void show(Context context, boolean isCN) {
		try {
			// Closing the previous dialog first keeps a single spinner on screen, since the field
			// tracks only the latest.
			dismiss();
			if (isCN) {
				newDialogCN(context);
			}else {	
				newDialog(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
		
	}


	public static Dialog newDialog(Context context) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog1);
			ProgressBar progressBar = new ProgressBar(context);
			dialog = builder.create();
			dialog.setCancelable(true);
			dialog.show();
			// Content is set after show because AlertDialog installs its own layout when first
			// shown, which would replace a view set earlier.
			dialog.setContentView(progressBar);
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static Dialog newDialogCN(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog1);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_load));
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(progressBar);
		return dialog;
	}
	
	/**
	 * A normal dismiss keeps the reference; only clear or a caught exception drops it.
	 */
	public static void dismiss(){
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
	}

    public static void clear() {
        dismiss();
        dialog = null;
    }
}
