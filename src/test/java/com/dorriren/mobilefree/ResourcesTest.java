/*
 * Checks that compiled resources load in tests by inflating the start layout and reading three of
 * its views.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt编译的资源能被加载: 启动页布局带着它的视图 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void startLayoutInflatesWithItsViews() {
		View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.start, null);
		// The loading image's background must come through as an AnimationDrawable.
		assertTrue(((ImageView) v.findViewById(R.id.loadingImage)).getBackground() instanceof AnimationDrawable);
		// The progress bar's maximum of 100 is read from the layout.
		assertEquals(100, ((ProgressBar) v.findViewById(R.id.progress_bar)).getMax());
		assertTrue(v.findViewById(R.id.versionText) instanceof TextView);
	}
}
