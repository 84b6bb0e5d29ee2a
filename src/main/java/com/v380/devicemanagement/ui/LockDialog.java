/*
 * Checks a drawn unlock pattern against the one stored under PWDEORD. When they match, type 1
 * opens LockSetupDialog to set a new pattern, and the other types run the caller's LockResult.
 * Each mismatch lowers errorCount from 5. At zero, input is disabled and StartTimeThread counts
 * startTimeCount down once a second: what=1 messages make maHandler show the seconds left, and a
 * what=2 message at zero re-enables input and resets both counters. The count is written to
 * STARTTIMECOUNT on every tick, so onCreate can resume a lockout left between 1 and 59 seconds.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.main.ui.LockPatternView;

import java.util.List;

/**
 * 强制使用惯性手势操作 同时做输入验证和修改密码调此Dialog
 */
public class LockDialog extends Dialog implements LockPatternView.OnPatternListener {

	/**
	 * Parsed once in onCreate and compared with List.equals, so a drawn pattern must have the same
	 * cells in the same order; a pattern saved later by LockSetupDialog is not seen by this
	 * instance.
	 */
	private List<LockPatternView.Cell> lockPattern;// 原始的手势密码
	private LockPatternView lockPatternView;// 解锁图案的视图
	private TextView mssage;// 提示信息
	/**
	 * Attempts left before the lockout; it goes back to 5 only when a countdown finishes in
	 * maHandler.
	 */
	int errorCount = 5;// 错误的输入次数开始为五
	private SharedPreferencesUtil sp;
	private Context context;
	/**
	 * Loop flag for StartTimeThread, written by the UI thread and the countdown thread, hence
	 * volatile; clearing it stops the thread after its current one-second sleep.
	 */
	private volatile boolean isStartRun = false;
	/**
	 * Seconds left in the lockout; 60 means no lockout is pending, which is why onCreate only
	 * resumes values from 1 to 59.
	 */
	private volatile int startTimeCount = 60;
	private int type;// 1为修改密码，2为验证登录，3为关闭手势密码
	private LockResult lockResult;// 结果回调
	private boolean isTouch = true;
	private String secondStr = "";

	/**
	 * 倒计时刷新与结束处理
	 */
	private Handler maHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is a tick, shown as e.g. 42 followed by secondStr; any other value ends the
			// lockout.
			if (msg.what == 1) {
				mssage.setText(startTimeCount + secondStr);
			} else {
				lockPatternView.enableInput();
				if (type == 1) {// 修改密码状态
					showMsg(R.string.modify_password);
				} else if (type == 2 || type == 3) {// 解锁状态或关闭手势登录
					showMsg(R.string.str_login);
				}
				// Restoring the counters and writing 60 keeps a later onCreate from resuming a
				// finished lockout.
				errorCount = 5;
				startTimeCount = 60;
				sp.addAttribute(SharedPreferencesUtil.STARTTIMECOUNT, 60 + "");
			}
		};
	};

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param themeResId
	 *            窗口样式
	 * @param type
	 *            开启的类型
	 * @param lockResult
	 *            回调结果
	 */
	public LockDialog(Context context, int themeResId, int type, LockResult lockResult) {
		super(context, themeResId);
		this.context = context;
		this.type = type;
		this.lockResult = lockResult;
	}

	/**
	 * 提示信息
	 * @param id
	 */
	private void showMsg(int id) {
		mssage.setText(context.getString(id));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);
		// Created before anything reads it; maHandler and StartTimeThread also use sp, and neither
		// can run before this point.
		sp = new SharedPreferencesUtil(context);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		// 注册一个“惯性手势”监听器
		lockPatternView.setOnPatternListener(this);
		mssage = (TextView) findViewById(R.id.mssage);
		secondStr = context.getString(R.string.Second);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		ImageButton head_left = (ImageButton) findViewById(R.id.head_left);
		head_left.setVisibility(View.GONE);
		String patternString = sp.getAttribute(SharedPreferencesUtil.PWDEORD);
		lockPattern = LockPatternView.stringToPattern(patternString);
		if (type == 1) {
			showMsg(R.string.modify_password);
			head_title.setText(context.getString(R.string.modify_password));
			head_left.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			showMsg(R.string.str_login);
			head_title.setText(context.getString(R.string.str_login));
			head_left.setVisibility(View.GONE);
		}else if(type == 3){
			showMsg(R.string.OffPassword);
			head_title.setText(context.getString(R.string.OffPassword));
			head_left.setVisibility(View.VISIBLE);
		}
		// The label follows the back button, so it is visible for types 1 and 3 and hidden for
		// type 2.
		findViewById(R.id.head_left_label).setVisibility(head_left.getVisibility());
		// A stored count of 60, or an empty value, means no lockout was interrupted.
		String startTimeCountStr = sp.getAttribute(SharedPreferencesUtil.STARTTIMECOUNT);
		if (!startTimeCountStr.equals("")) {
			int startTimeCountTemp = Integer.parseInt(startTimeCountStr);
			if (startTimeCountTemp > 0 && startTimeCountTemp < 60) {
				String time = sp.getAttribute(SharedPreferencesUtil.STARTTIME);
				boolean isrunBoolean = true;
				if (time.equals("")) {

				}
				if (isrunBoolean) {
					// Example: a stored 37 disables input and restarts the countdown, which
					// reaches 0 and re-enables input 37 seconds later.
					startTimeCount = startTimeCountTemp;
					lockPatternView.disableInput();
					isStartRun = true;
					new StartTimeThread().start();
					mssage.setTextColor(Color.RED);
				}
			}
		}
		head_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onPatternStart() {
		// Only type 1 resets the prompt and colour when drawing starts; for types 2 and 3 the last
		// error text stays until the next result.
		if (type == 1) {// 修改密码状态
			showMsg(R.string.modify_password);
			mssage.setTextColor(Color.WHITE);
		}

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// The match writes 60 so no lockout is resumed. Type 1 opens LockSetupDialog as type 2
		// with no callback before closing. For other types without a lockResult, the dialog stays
		// open after a match.
		if (pattern.equals(lockPattern)) {
			sp.addAttribute(SharedPreferencesUtil.STARTTIMECOUNT, "60");
			if (type == 1) {
				Dialog dialog = new LockSetupDialog(context, R.style.dialog2, 2, true, null);
				dialog.setCancelable(false);
				dialog.show();
				dismiss();
			} else {
				if (lockResult != null) {
					lockResult.result();
					dismiss();
				}
			}
		} else {
			// Example: a third wrong draw takes errorCount from 3 to 2, and the message shows 2
			// between the two strings; reaching 0 starts the countdown.
			errorCount--;
			String msg = context.getString(R.string.inputPasswordError) + errorCount
					+ context.getString(R.string.passwordOrder);
			mssage.setText(msg);
			mssage.setTextColor(Color.RED);
			if (errorCount == 0) {
				// The wrong pattern is cleared before input is disabled, so nothing stays drawn
				// during the lockout.
				lockPatternView.clearPattern();
				lockPatternView.disableInput();
				isStartRun = true;
				new StartTimeThread().start();
			}
		}
	}
	
	@Override 
     public boolean onKeyDown(int keyCode, KeyEvent event) 
     { 
          // Back returns true without closing for types 1 and 2, so those leave only through the
          // header button or a match; type 3 closes on back, and other keys get the default
          // handling.
          boolean state = true; 
          if(keyCode == KeyEvent.KEYCODE_BACK) 
          { 
        	  if(type == 3){
        		  dismiss();
        		  state = super.onKeyDown(keyCode, event); 
        	  }
          }else{
        	  state = super.onKeyDown(keyCode, event); 
          }
          return state; 
    } 

	@Override
	public void dismiss() {
		super.dismiss();
		// Every type stops the countdown thread. Types 1 and 2 also save the remaining seconds, so
		// a reopened dialog resumes the lockout. STARTTIME is stored as epoch milliseconds.
		isStartRun = false;
		if (type != 3) {
			sp.addAttribute(SharedPreferencesUtil.STARTTIMECOUNT, "" + startTimeCount);
			sp.addAttribute(SharedPreferencesUtil.STARTTIME, "" + System.currentTimeMillis());
		}
	}

	/**
	 * Counts down off the UI thread: each loop posts a tick, sleeps one second, then decrements
	 * and saves the count. From 60, the ticks show 60 down to 1, and after 60 seconds the loop
	 * clears isStartRun and posts what=2. An interrupt only shortens that sleep; the count is
	 * still decremented.
	 */
	class StartTimeThread extends Thread {
		@Override
		public void run() {
			while (isStartRun) {
				Message msg = new Message();
				msg.what = 1;
				maHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				startTimeCount--;
				sp.addAttribute(SharedPreferencesUtil.STARTTIMECOUNT, "" + startTimeCount);
				if (startTimeCount == 0) {
					isStartRun = false;
					Message msg1 = new Message();
					msg1.what = 2;
					maHandler.sendMessage(msg1);
				}
			}
		}
	}

	/**
	 * Called on a matching pattern for every type except 1, just before the dialog closes.
	 */
	public interface LockResult {
		public void result();
	}
}
