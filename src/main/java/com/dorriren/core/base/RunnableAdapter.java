/*
 * Runs a wrapped task between SHOW and DISMISS messages to the shared Manager handler, and opens
 * the login flow through GotoDenglu when the task leaves StartAct.TIMEOUT set.
 */
package com.dorriren.core.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.m1905.mobilefree.common.Manager;
import com.dorriren.core.widget.GotoDenglu;
import com.dorriren.mobilefree.activity.StartAct;

public class RunnableAdapter implements Runnable {
	private Runnable act;
	private Context context;

	public RunnableAdapter(Runnable act, Context context) {
		this.act = act;
		this.context = context;
	}

	@Override
	public void run() {
		Manager.handler.sendEmptyMessage(Manager.SHOW);
		// Reset first so only a timeout flagged during this run triggers the redirect.
		StartAct.TIMEOUT = false;
		act.run();
		if (StartAct.TIMEOUT) {
			handler.sendEmptyMessage(0);
		}
		Manager.handler.sendEmptyMessage(Manager.DISMISS);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * gotoDenglu runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GotoDenglu.gotoDenglu(context);
		}

	};

	public Runnable getThread() {
		return act;
	}

	public Context getContext() {
		return context;
	}
}
