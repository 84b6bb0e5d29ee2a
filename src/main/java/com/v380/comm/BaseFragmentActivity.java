/*
 * Abstract FragmentActivity base; each concrete subclass must implement initDate.
 */
package com.v380.comm;

import android.support.v4.app.FragmentActivity;

public abstract  class BaseFragmentActivity  extends FragmentActivity{
	/**
	 * 初始化界面
	 */
	public abstract void initDate();
}
