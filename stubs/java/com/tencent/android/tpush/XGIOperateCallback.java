package com.tencent.android.tpush;

/**
 * Stand-in for the push SDK's callback (the push SDK is not served): how a registration went.
 */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
