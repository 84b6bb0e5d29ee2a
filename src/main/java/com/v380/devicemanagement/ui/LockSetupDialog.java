/*
 * Records a new unlock pattern in two draws. The first draw of at least four cells is kept in
 * choosePattern; a second, equal draw is saved to PWDEORD through patternToString and closes the
 * dialog. step and updateView drive the pattern view: STEP_1 clears everything, STEP_2 passes
 * straight into STEP_3 to accept the confirming draw, and STEP_4 either locks input after success
 * or marks the draw wrong and accepts another. dismiss notifies the optional callback on every
 * close.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.main.ui.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 强制使用惯性手势操作 主要用来设置手势密码
 */
public class LockSetupDialog extends Dialog implements LockPatternView.OnPatternListener {

	private static final int STEP_1 = 1;// 初始设置
	private static final int STEP_2 = 2;// 开始保存第一次
	private static final int STEP_3 = 3;// 保存第一次
	private static final int STEP_4 = 4;// 保存第二次，确认
	private List<LockPatternView.Cell> choosePattern;// 用户设置的手势密码
	private LockPatternView lockPatternView;// 解锁图案的视图
	private TextView mssage;// 提示信息
	private int step;// 当前设置手势的步骤
	private static final String TAG = "LockSetupActivity";
	private boolean isClose = false;
	private boolean confirm = false;
	private SharedPreferencesUtil sp;
	/**
	 * Only selects the toast shown after saving: 1 shows passwrodOn, and any other value shows
	 * Update_password; LockDialog passes 2.
	 */
	private int type;
	private LockResultCallBack lockResultCallBack;
	private Context context;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param themeResId
	 *            使用样式
	 * @param type
	 *            判断是输完新密码自动进入还是重新验证旧密码再设置
	 * @param isClose
	 * @param lockResultCallBack
	 *            结果回调
	 */
	public LockSetupDialog(Context context, int themeResId, int type, boolean isClose,
			LockResultCallBack lockResultCallBack) {
		super(context, themeResId);
		this.context = context;
		this.type = type;
		this.isClose = isClose;
		this.lockResultCallBack = lockResultCallBack;
	}

	/**
	 * 设置提示信息
	 * @param id
	 */
	private void showMsg(int id) {
		mssage.setText(context.getString(id));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		// 注册一个“惯性手势”监听器
		lockPatternView.setOnPatternListener(this);
		mssage = (TextView) findViewById(R.id.mssage);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		ImageButton head_left = (ImageButton) findViewById(R.id.head_left);
		head_left.setVisibility(View.GONE);
		sp = new SharedPreferencesUtil(context);
		showMsg(R.string.foundSoftwarePassword);
		head_title.setText(context.getString(R.string.foundSoftwarePassword));
		head_left.setVisibility(View.VISIBLE);
		// Starting at STEP_1 clears choosePattern, so the first valid draw is recorded rather than
		// compared.
		step = STEP_1;
		updateView();
		head_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void updateView() {
		switch (step) {
		case STEP_1: {
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
		}
			break;
		case STEP_2:
			/**
			 * 如果是第一次的话那么直接修改为步骤３
			 */
			lockPatternView.disableInput();
			step = STEP_3;
			updateView();
			break;
		case STEP_3:
			lockPatternView.clearPattern();
			lockPatternView.enableInput();

			break;
		case STEP_4:
			// After a mismatch, choosePattern is kept, so the next draw is compared with the first
			// draw again instead of being recorded anew.
			if (confirm) {// 用户设置的手势密码正确了
				lockPatternView.disableInput();
			} else {
				// 清除重来
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.enableInput();
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
		if (step == STEP_1) {// 初始设置
			showMsg(R.string.foundSoftwarePassword);
		} else if (step == STEP_3 || step == STEP_4) {
			showMsg(R.string.affirmPassern);
		}
		mssage.setTextColor(Color.WHITE);
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// Draws of fewer than four cells are rejected at every step without changing step or
		// choosePattern; a three-cell draw only shows the message in red and marks the view wrong.
		if (pattern.size() < 4) {
			// 小于四个点 ，出错
			showMsg(R.string.lockpattern_recording_incorrect_too_short);
			mssage.setTextColor(Color.RED);
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			if (choosePattern == null) {
				// Copied into a new list so the kept pattern does not share the list passed in.
				choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
				Log.d(TAG, "choosePattern recorded");
				showMsg(R.string.affirmPassern);
				step = STEP_2;
				updateView();
				return;
			} else {
				Log.d(TAG, "choosePattern to confirm");
				Log.d(TAG, "pattern drawn");
				// List.equals needs the same cells in the same order.
				if (choosePattern.equals(pattern)) {
					// 与用户先前绘制的图案一样，设置成功
					Log.d(TAG, "pattern confirmed");
					// 将图案设置成功
					sp.addAttribute(SharedPreferencesUtil.PWDEORD, LockPatternView.patternToString(choosePattern));
					confirm = true;
					if (type == 1) {
						Toast.makeText(context, context.getString(R.string.passwrodOn), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, context.getString(R.string.Update_password), Toast.LENGTH_LONG).show();
					}
					// There is no return here, so after dismiss the code still sets STEP_4 and
					// updates the view below.
					dismiss();
				} else {
					confirm = false;
					showMsg(R.string.setPasswordLastDifferent);
					mssage.setTextColor(Color.RED);
				}
			}
			// 回到第４个步骤
			step = STEP_4;
			updateView();
		}
	}

	/**
	 * 关闭时通知回调
	 */
	@Override
	public void dismiss() {
		// The callback takes no argument and runs whether the pattern was saved or the header
		// button closed the dialog.
		super.dismiss();
		if (lockResultCallBack != null) {
			lockResultCallBack.result();
		}
	}

	interface LockResultCallBack {
		public void result();
	}
}
