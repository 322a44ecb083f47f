package com.dorriren.core.base;

import android.app.Activity;

/**
 * 所有自定义Activity的基类(TabChildActivity继承自此类)
 */
public class BaseActivity extends Activity {
}
