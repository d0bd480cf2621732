/*
 * Shows a dialog with three error options and reports the tapped one as type 1, 2 or 3. One shared
 * click listener maps the tapped view's id to its type and calls the listener given to
 * setErrorListener.
 */
package com.quavelio.ttkankan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.R;

public class ErrorReportDialog extends Dialog {

	private static final int ERROR_TYPE_1 = 1;
	private static final int ERROR_TYPE_2 = 2;
	private static final int ERROR_TYPE_3 = 3;

	private TextView errorView1;
	private TextView errorView2;
	private TextView errorView3;

	private OnErrorTypeSelectedListener errorListener;

	public ErrorReportDialog(Context context) {
		super(context, R.style.xc_dialog);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.xc_reporterrordialog, null);
		errorView1 = (TextView) view.findViewById(R.id.xc_dlg_error1);
		errorView2 = (TextView) view.findViewById(R.id.xc_dlg_error2);
		errorView3 = (TextView) view.findViewById(R.id.xc_dlg_error3);
		setContentView(view);

		// This local shadows the field. The field is read only when a tap happens, so
		// setErrorListener works whether it is called before or after the dialog is shown.
		ErrorOptionClickListener errorListener = new ErrorOptionClickListener();
		errorView1.setOnClickListener(errorListener);
		errorView2.setOnClickListener(errorListener);
		errorView3.setOnClickListener(errorListener);
	}

	public void setErrorListener(OnErrorTypeSelectedListener errorListener) {
		this.errorListener = errorListener;
	}

	private class ErrorOptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// With no listener set, taps on the options do nothing.
			if (errorListener == null) {
				return;
			}

			// Ids other than the three options match no case, so no call is made.
			switch (v.getId()) {
				case R.id.xc_dlg_error1:
					errorListener.onErrorSelected(ERROR_TYPE_1);
					break;
				case R.id.xc_dlg_error2:
					errorListener.onErrorSelected(ERROR_TYPE_2);
					break;
				case R.id.xc_dlg_error3:
					errorListener.onErrorSelected(ERROR_TYPE_3);
					break;
			}
		}
	}

	public interface OnErrorTypeSelectedListener {

		void onErrorSelected(int errorType);
	}
}
