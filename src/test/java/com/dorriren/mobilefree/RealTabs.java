/*
 * Robolectric shadows that let Android's real TabHost, TabSpec, ActivityGroup and TabActivity code
 * run in tests. Only LocalActivityManager is reimplemented: its shadow starts each tab's activity
 * through Robolectric, caches it by tab id, and hands its window back to the TabHost. These
 * shadows take effect only when Robolectric is configured to use them.
 */
package com.dorriren.mobilefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric自带的TabActivity/TabHost影子不建立标签视图, 也不启动标签里的Activity。
 * 这些影子(robolectric.properties里登记)让Android真实的TabHost代码运行, 并像手机上的
 * LocalActivityManager那样创建标签里的子Activity(父Activity是TabActivity), 把它的窗口交给TabHost。
 */
@Implements(TabHost.class)
public class RealTabs extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/**
	 * Extends Group, and so ShadowActivity, so shadowOf still offers activity features such as
	 * getNextStartedActivity on tab hosts.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@Implements(LocalActivityManager.class)
	public static class Local {
		@RealObject
		private LocalActivityManager real;
		/**
		 * The activity of the last startActivity call; getCurrentActivity returns it, and it is
		 * null before the first call.
		 */
		private Activity current;
		private final Map<String, Activity> started = new HashMap<String, Activity>();

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws Exception {
			// Switching back to a tab reuses its cached activity without running further lifecycle
			// calls.
			current = started.get(id);
			if (current == null) {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
				// Sets the tab activity's parent to the manager's own mParent, so the child sees
				// the TabActivity as its parent, as it would on a device.
				shadowOf(c.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				// Runs create, start, postCreate and resume, so the activity is resumed before its
				// window is handed to the TabHost.
				current = c.create().start().postCreate(null).resume().get();
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Returns null for a tab id that was never started.
			return started.get(id);
		}
	}
}
