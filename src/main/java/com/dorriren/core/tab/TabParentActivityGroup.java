/*
 * Hosts a stack of child activities inside one tab and shows their windows in a ViewAnimator. Each
 * start gets a fresh id, records whether the tab bar was hidden at that moment, and adds the
 * child's decor view on top. BACK pops the top entry, destroys that activity, removes its view and
 * restores the saved tab bar state. Tab bar calls go to the parent if it is a TabHostListener, and
 * results are passed to the current child.
 */
package com.dorriren.core.tab;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.dorriren.core.util.Stack;
import com.dorriren.mobilefree.R;

/**
 * 表格父控件
 */
public class TabParentActivityGroup extends ActivityGroup implements TabHostListener{
	/**
	 * Holds one decor view per stack entry in push order, so child index size-1 is always the top
	 * page.
	 */
	private ViewAnimator mAnimator;
	private static final String ID = "id";
	/**
	 * Parallel to mAnimator's children; onCreate creates it, so it must run before any start or
	 * back call.
	 */
	private Stack<ActivityHistory> stack;
	private LocalActivityManager mActivityManager;
	/**
	 * Only ever incremented, so ids never repeat: after id0 and id1 are pushed and id1 is popped,
	 * the next start gets id2.
	 */
	private int mSerial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tab_base_main);
		stack = new Stack<ActivityHistory>();
		mAnimator =  (ViewAnimator) findViewById(R.id.tab_animator);
		mActivityManager = getLocalActivityManager();
	}

	/**
	 * 开启新的activity
	 * @param clazz
	 */
	public void startActivity(Class<?> clazz){
		Intent intent = new Intent(this,clazz);
		startActivity(intent);
	}
	
	/**
	 * 重写此方法，如果在TabChildActivity中调用startActivity方法，就会传入这个方法中开启子activity
	 * @param intent
	 */
	@Override
	public void startActivity(Intent intent){
		startActivity(intent, false);
	}
	
	/**
	 * 将新的activity放到父窗体中并显示
	 * @param intent 
	 * @param hideTabWidget true表示隐藏 tabWidget,false 不隐藏tabWidget
	 */
	private void startActivity(Intent intent, boolean hideTabWidget){
		String id = generateNextID();
		// Saves the tab bar state from before this start, so backActivity can restore it when this
		// page is popped.
		ActivityHistory activityHistory=new ActivityHistory(id,!isTabWidgetVisible());
		stack.push(activityHistory);
		// The returned window's decor view is the child's UI; adding it after the push keeps the
		// view indexes in line with the stack.
		View view=mActivityManager.startActivity(id, intent).getDecorView();
		mAnimator.addView(view);
		
		mAnimator.setDisplayedChild(stack.size()-1);
		hideOrShowTabWidget(hideTabWidget);
	}
	
	public void startActivityOutsideGroup(Intent intent){
		super.startActivity(intent);
	}
	
	/**
	 * 开启新的activity,不显示tabWidget
	 * @param intent
	 */
	public void startActivityWithOutTabWidget(Intent intent){
		startActivity(intent, true);
	}
	
	/**
	 * 开启新的activity,不显示tabWidget
	 * @param clazz
	 */
	public void startActivityWithOutTabWidget(Class<?> clazz){
		Intent intent=new Intent(this,clazz);
		startActivityWithOutTabWidget(intent);
	}
	
	/**
	 * 重写activitygroup的按钮事件，当用户是按的返回键的时候，将返回事件交个返回方法来处理
	 * @param keyCode 按键keycode
	 * @param event 按键相应事件
	 * @return 是否响应事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//如果 当前 按下的键是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Returns false when the last page was popped or the stack was empty, which reports
			// BACK as unhandled.
			return backActivity();//返回
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 销毁当前activity 重新展示出上一个activity
	 * @return 如果是最后一个返回false,其余返回true
	 */
	public boolean backActivity(){
		// Result depends on the size before the pop: for size 2 one page remains and it returns
		// true, for size 1 the stack becomes empty and it returns false.
		int size = stack.size();
		if(size>0){
			ActivityHistory activityHistory = stack.pop();
			View view=mActivityManager.destroyActivity(activityHistory.getId(), true).getDecorView();
			mAnimator.removeView(view);
			// Restores the tab bar state that was current before the popped page was started.
			hideOrShowTabWidget(activityHistory.isHideTabWidget());
            if(size>1){
            	return true;
            }
		}
		return false;
	}
	
	/**
	 * 生产一个activity的id
	 * @return id
	 */
	private String generateNextID() {
		// Produces "id" followed by the counter, for example id0, then id1.
		return ID + mSerial++;
	}
	
	/**
	 * 隐藏tab菜单
	 */
	@Override
	public void hideTabWidget() {
		if(this.getParent() != null  && (this.getParent() instanceof TabHostListener)){
			((TabHostListener)getParent()).hideTabWidget();
		}
	}
	
	/**
	 * 显示tab菜单
	 */
	@Override
	public void showTabWidget() {
		if(this.getParent() != null  && (this.getParent() instanceof TabHostListener)){
			((TabHostListener)getParent()).showTabWidget();
		}
	}
	
	/**
	 * 返回是否显示tab菜单
	 * @return
	 */
	@Override
	public boolean isTabWidgetVisible() {
		if(this.getParent() != null  && (this.getParent() instanceof TabHostListener)){
			return ((TabHostListener)getParent()).isTabWidgetVisible();
		}
		// With no TabHostListener parent the bar counts as hidden, so a following start records
		// hideTabWidget as true.
		return false;
	}
	
	/**
	 * 显示或隐藏tab菜单
	 * @param hideTabWidget
	 */
	private void hideOrShowTabWidget(boolean hideTabWidget){
		if(hideTabWidget){
			hideTabWidget();
		}else{
			showTabWidget();
		}
	}
	
	
	
	/**
	 * One stack entry: the LocalActivityManager id and the tab bar state to restore when it is
	 * popped.
	 */
	private class ActivityHistory{
		private String id;
		private boolean hideTabWidget;
		
		
		public ActivityHistory(String id,boolean hideTabWidget){
			this.id=id;
			this.hideTabWidget=hideTabWidget;
		}
		
		public String getId(){
			return id;
		}
		
		public boolean isHideTabWidget(){
			return hideTabWidget;
		}
	}

	/**
	 * 当activity返回时执行
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for a child's startActivityForResult arrives here and is passed to the current
		// child, but only if that child is a TabChildActivity.
		if(this.getLocalActivityManager().getCurrentActivity()!=null&&this.getLocalActivityManager().getCurrentActivity() instanceof TabChildActivity){
			((TabChildActivity)this.getLocalActivityManager().getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
		}
	}
}
