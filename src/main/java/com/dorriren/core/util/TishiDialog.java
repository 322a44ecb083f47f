/*
 * Shows an alert dialog whose body is inflated from R.layout.tishi; its confirm button sets
 * Constant.TIME_STAMP to Integer.MAX_VALUE and then finishes the calling activity.
 */
package com.dorriren.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.m1905.mobilefree.common.Constant;
import com.dorriren.mobilefree.R;

public class TishiDialog {
   /**
    * The context must be an Activity, because the button handler casts it to one before calling
    * finish.
    */
   public static  void showDialog(final Context context){
	   LayoutInflater inflater=LayoutInflater.from(context);
	   View view=inflater.inflate(R.layout.tishi, null);
	   new AlertDialog.Builder(context).setTitle("提示")
		.setView(view)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Constant.TIME_STAMP = Integer.MAX_VALUE;
				((Activity)context).finish();
			}
		}).show();
		
   }
}
