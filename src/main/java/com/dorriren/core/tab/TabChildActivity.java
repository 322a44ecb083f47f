/*
 * Tab page activity that sends navigation, key presses and results through its parent activity.
 * When hosted by a TabParentActivityGroup, starting a page and going back act on that group's
 * stack, so new pages open inside the same tab; with no parent it behaves like an ordinary
 * activity.
 */
package com.dorriren.core.tab;

import android.content.Intent;
import android.view.KeyEvent;

import com.dorriren.core.base.BaseActivity;

/**
 * 表格子控件
 */
public class TabChildActivity extends BaseActivity{
	/**
	 * Forwards to the parent, so inside a TabParentActivityGroup the new page is pushed onto its
	 * stack; requestCode -1 asks for no result.
	 */
	@Override
	public void startActivity(Intent intent) {
		if(this.getParent() != null){
			this.getParent().startActivity(intent);
		}else{
			//没有标签父界面时像普通Activity那样启动
			super.startActivityForResult(intent, -1);
		}
	}
	/**
	 * 开启新的activity
	 * @param intent
	 */
	public void startActivityWithOutTabWidget(Intent intent){
		// Does nothing unless the parent is a TabParentActivityGroup.
		if(this.getParent() != null  && (this.getParent() instanceof TabParentActivityGroup)){
			((TabParentActivityGroup)getParent()).startActivityWithOutTabWidget(intent);
		}
	}
	/**
	 * 开启新的activity
	 * @param clazz
	 */
	public void startActivityWithOutTabWidget(Class<?> clazz){
		Intent intent=new Intent(this,clazz);
		startActivityWithOutTabWidget(intent);
	}
	
	/**
	 * Every key goes to the parent, and the group's onKeyDown turns BACK into a stack pop.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if(this.getParent() != null){
			return this.getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
    }

	public void startActivityOutsideGroup(Intent intent){
		// Starts the activity normally, outside the group's stack; does nothing without a group
		// parent.
		if(this.getParent() != null && (this.getParent() instanceof TabParentActivityGroup)){
			((TabParentActivityGroup)getParent()).startActivityOutsideGroup(intent);
		}
	}
	/**
	 * 返回
	 * @return 是否是最后一个activity
	 */
	public boolean backActivity(){
		// Returns the group's answer, which is true while pages remain; without a group it
		// finishes itself and returns true.
		if(this.getParent() != null  && (this.getParent() instanceof TabParentActivityGroup)){
			TabParentActivityGroup parent = ((TabParentActivityGroup)getParent());
			return parent.backActivity();
		}else{
			this.finish();
		}
		return true;
	}
	
	
	/**
	 * 当activity返回时执行
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Overridden as public so TabParentActivityGroup.onActivityResult can pass results to this
		// page.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(this.getParent() != null  && (this.getParent() instanceof TabParentActivityGroup)){
			TabParentActivityGroup parent = ((TabParentActivityGroup)getParent());
			parent.startActivityForResult(intent, requestCode);
		}else{
			super.startActivityForResult(intent, requestCode);
		}
	}
}
