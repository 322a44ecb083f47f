package com.dorriren.core.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.m1905.mobilefree.common.Manager;
import com.dorriren.core.widget.GotoDenglu;
import com.dorriren.mobilefree.activity.StartAct;

public class RunnableAdapter implements Runnable {
	private Runnable act;
	private Context conxt;

	public RunnableAdapter(Runnable act, Context conxt) {
		this.act = act;
		this.conxt = conxt;
	}

	@Override
	public void run() {
		Manager.handler.sendEmptyMessage(1);
		StartAct.TIMEOUT = false;
		act.run();
		if (StartAct.TIMEOUT) {
			handler.sendEmptyMessage(0);
		}
		Manager.handler.sendEmptyMessage(2);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GotoDenglu.gotoDenglu(conxt);
		}

	};

	public Runnable getThread() {
		return act;
	}

	public Context getConxt() {
		return conxt;
	}
}
