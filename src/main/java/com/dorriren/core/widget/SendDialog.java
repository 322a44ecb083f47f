/*
 * Builds two share dialogs that read their text from static state, SendDx.getSmsInfo and the
 * ShareContent fields, so callers must set those before opening either dialog. One dialog sends by
 * SMS, MMS or e-mail through ACTION_SENDTO. The other sends plain text through the system chooser.
 */
package com.dorriren.core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dorriren.mobilefree.R;

/**
 * 分享对话框
 */
public class SendDialog {

	/**
	 * 告诉好友：短信/彩信/Email/取消，把SendDx的文字交给手机的短信或邮件程序
	 */
	public static void shareAlertDialog(final Activity activity, SendDx sendDx) {
		// The order of these items fixes the which values in onClick: 0 is SMS, 1 is MMS, 2 is
		// e-mail and 3 is cancel. Reordering the strings needs the switch changed too.
		String[] items = new String[] { activity.getString(R.string.sendByDuanXin),
				activity.getString(R.string.sendByCaiXin),
				activity.getString(R.string.sendByEmail),
				activity.getString(R.string.sendCancel) };
		new AlertDialog.Builder(activity).setTitle("告诉好友")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						switch (which) {
						case 0: // 短信
							// ACTION_SENDTO with an empty smsto: URI opens a messaging app with no
							// recipient filled in, so the user chooses one.
							intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
							intent.putExtra("sms_body", SendDx.getSmsInfo());
							break;
						case 1: // 彩信
							intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mmsto:"));
							intent.putExtra("subject", ShareContent.strTitle);
							intent.putExtra("sms_body", SendDx.getSmsInfo());
							break;
						case 2: // Email
							intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
							intent.putExtra(Intent.EXTRA_SUBJECT, ShareContent.strTitle);
							intent.putExtra(Intent.EXTRA_TEXT, SendDx.getSmsInfo());
							break;
						default: // 取消
							dialog.dismiss();
							return;
						}
						// If no app handles the chosen scheme, startActivity throws
						// ActivityNotFoundException, and a short toast is shown instead of a
						// crash.
						try {
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(activity, "没有可以发送的程序", Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	/**
	 * 分享到新浪微博/人人网/腾讯微博(布局movieinfoshare)，把文字和ShareContent交给系统的分享程序
	 */
	public static void shareInterDialog(final Activity activity, SendDx sendDx) {
		View view = LayoutInflater.from(activity).inflate(R.layout.movieinfoshare, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("分享到")
				.setView(view).create();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes on every button, cancel included, before any intent is built.
				dialog.dismiss();
				String target;
				if (v.getId() == R.id.shareToSina) {
					target = "新浪微博";
				} else if (v.getId() == R.id.shareToRenren) {
					target = "人人网";
				} else if (v.getId() == R.id.shareToTengxun) {
					target = "腾讯微博";
				} else { // 取消
					return;
				}
				// The chosen site only changes the chooser title; the user still picks the
				// receiving app in the chooser.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, ShareContent.strTitle);
				intent.putExtra(Intent.EXTRA_TEXT, shareText());
				activity.startActivity(Intent.createChooser(intent, "分享到" + target));
			}
		};
		view.findViewById(R.id.shareToSina).setOnClickListener(listener);
		view.findViewById(R.id.shareToRenren).setOnClickListener(listener);
		view.findViewById(R.id.shareToTengxun).setOnClickListener(listener);
		view.findViewById(R.id.shareCancel).setOnClickListener(listener);
		dialog.show();
	}

	/**
	 * 分享的文字：SendDx的文字，ShareContent的标题、简介、图片地址(有的才加)
	 */
	private static String shareText() {
		// Joins the non-empty parts with newlines and adds a separator only after some text
		// exists. For example, SMS text A, a null title, detail B and an empty photo give A, a
		// newline, then B.
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { SendDx.getSmsInfo(), ShareContent.strTitle,
				ShareContent.strDetail, ShareContent.strPhoto }) {
			if (s != null && s.length() > 0) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

}
