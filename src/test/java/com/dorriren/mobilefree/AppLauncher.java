package com.dorriren.mobilefree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动器(不是测试, surefire默认不运行; README: mvn -q test -Dtest=AppLauncher):
 * 启动门户替身, 在Robolectric下启动StartAct, 经HdAct到MainFormTabAct, 打印每个界面和它显示的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void run() throws Exception {
		// The portal starts before the app so that Constant reads its address. The portal is
		// stopped after the run.
		AppRun.portal();
		System.out.println("门户替身: " + AppRun.portal.getBaseUrl());
		AppRun.start(true);
		AppRun.stopPortal();
	}
}
