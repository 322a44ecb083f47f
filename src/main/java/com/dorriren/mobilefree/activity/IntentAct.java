/*
 * Activity that finishes itself as soon as it is created, setting no content view.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.os.Bundle;

public class IntentAct extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which the platform requires to be called first.
		finish();
	}
}
