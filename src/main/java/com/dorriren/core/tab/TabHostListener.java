package com.dorriren.core.tab;

/**
 * tab主界面的tabhost监听事件
 */
public interface TabHostListener {
	/**
	 * 隐藏tab菜单
	 */
	void hideTabWidget();
	
	/**
	 * 显示tab菜单
	 */
	void showTabWidget();
	
	/**
	 * 返回是否显示tab菜单
	 * @return
	 */
	boolean isTabWidgetVisible();

}
