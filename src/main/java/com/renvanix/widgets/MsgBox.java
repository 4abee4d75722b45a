/*
 * Builds alert dialogs around an AlertDialog.Builder, with static makeText factories that either
 * take a Context or fall back to Config.getVisibleActivity. Each constructor sets the title and
 * message, may add a negative button that dismisses the dialog, and registers the new instance in
 * BaseActivity.msgBoxStatic. Pressing that negative button clears the field again. Callers may add
 * more buttons or replace the message through the public setters before calling show.
 */
package com.renvanix.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.fs.communal.activities.BaseActivity;
import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

public class MsgBox {
	// ===========================================================
	// Fields
	// ===========================================================

	public AlertDialog.Builder builder;
	private String title;
	private String msg;
	// ===========================================================
	// Constructors
	// ===========================================================

	private MsgBox(Context context, String title, String msg) {

		builder = new AlertDialog.Builder(context);
		this.title = title;
		this.msg = msg;

		builder.setTitle(title);
		builder.setMessage(msg);
		// The label comes from the cancel string resource, and pressing the button also drops the
		// shared reference in BaseActivity.
		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (BaseActivity.msgBoxStatic != null) {
					BaseActivity.msgBoxStatic = null;
				}
			}
		});

		// Registration happens after the builder is set up, and each new MsgBox replaces the
		// instance registered before it.
		BaseActivity.msgBoxStatic = this;
	}

	private MsgBox(Context context, String title, String msg, boolean setNegativeBtn,final String negativeBtnText) {

		builder = new AlertDialog.Builder(context);
		this.title = title;
		this.msg = msg;

		builder.setTitle(title);
		builder.setMessage(msg);
		if(setNegativeBtn)
			builder.setNegativeButton(negativeBtnText==null?"Anuluj":negativeBtnText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (BaseActivity.msgBoxStatic != null) {
						BaseActivity.msgBoxStatic = null;
					}
				}
			});

		BaseActivity.msgBoxStatic = this;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	static public MsgBox makeText(Context context, String title, String msg) {

		return new MsgBox(context, title, msg);
	}

	static public MsgBox makeText(String title, String msg) {
		Activity activity = Config.getVisibleActivity();
		return MsgBox.makeText(activity, title, msg);
	}

	static public MsgBox makeText(Context context, String title, String msg, boolean setNegativeBtn) {

		// Null text here means the negative button shows the default "Anuluj" label.
		return new MsgBox(context, title, msg,setNegativeBtn,null);
	}

	static public MsgBox makeText(String title, String msg, boolean setNegativeBtn) {
		Activity activity = Config.getVisibleActivity();
		return MsgBox.makeText(activity, title, msg,setNegativeBtn);
	}

	static public MsgBox makeText(Context context, String title, String msg, String negativeBtnText) {

		return new MsgBox(context, title, msg,true,negativeBtnText);
	}

	static public MsgBox makeText(String title, String msg, String negativeBtnText) {
		Activity activity = Config.getVisibleActivity();
		return MsgBox.makeText(activity, title, msg,negativeBtnText);
	}

	/**
	 * Each call creates a new AlertDialog from the builder, so changes made afterwards only reach
	 * dialogs from later calls. A touch outside the dialog does not cancel it.
	 */
	public AlertDialog show() {
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		return alert;
	}

	public void setMsg(String msg) {
		builder.setMessage(msg);
	}

	/**
	 * A later call replaces the negative button added by the constructor, including its listener
	 * that clears BaseActivity.msgBoxStatic.
	 */
	public void setNegativeButton(String btnText, OnClickListener onClickListener) {
		builder.setNegativeButton(btnText, onClickListener);
	}

	public void setPositiveButton(String btnText, OnClickListener onClickListener) {
		builder.setPositiveButton(btnText, onClickListener);
	}

	public void setNeutralButton(String btnText, OnClickListener onClickListener) {
		builder.setNeutralButton(btnText, onClickListener);
	}

}
