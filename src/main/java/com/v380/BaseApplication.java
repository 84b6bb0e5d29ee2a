/*
 * An Application subclass that holds process-wide login state: a map of LoginHandle by string key,
 * and a list of LoginThrad objects. onCreate installs the crash handler and puts one LoginThrad in
 * the list if the list is empty. onTerminate turns off the login flag on each thread and empties
 * the list.
 */
package com.v380;

import android.app.Application;

import com.ralnoto.sdk.media.LoginHandle;
import com.v380.main.http.LoginThrad;
import com.v380.util.EstarAppliectionErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

	public static Map<String, LoginHandle> loginMap = new HashMap<String, LoginHandle>();
	public static ArrayList<LoginThrad> loginThreads = new ArrayList<LoginThrad>();

	@Override
	public void onCreate() {
		EstarAppliectionErrorHandler crashHandler = EstarAppliectionErrorHandler.getInstance();  
        crashHandler.init(getApplicationContext());  
        super.onCreate();
		// The list is seeded only when empty, and NewMenuActivity2 makes the same check, so
		// neither adds a second thread while one is already listed.
		if (loginThreads.size() <= 0) {
			loginThreads.add(new LoginThrad(getApplicationContext()));
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (loginThreads != null && loginThreads.size() > 0) {
			for (LoginThrad loginThrad : loginThreads) {
				loginThrad.setIsLogin(false);
			}
			loginThreads.clear();
		}
	}

}
