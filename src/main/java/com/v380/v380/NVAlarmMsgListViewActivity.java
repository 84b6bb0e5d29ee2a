/*
 * Builds the camera's connection details from the intent extras. On a worker thread it logs in and
 * asks for the alarm messages since last_get_time. Each message line is split on "|"; messages are
 * ordered by their first field as a number, largest first, and each shows that value read as
 * milliseconds, the alarm type label and the second field. The list is then set on the UI thread,
 * with a notice when it is empty.
 */
package com.v380.v380;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.CameraLink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A camera's alarm messages (ALARMMSG), newest first, for the camera the extras name. Times are
 * shown as the player shows its time text: yyyy-MM-dd HH:mm:ss in GMT.
 */
public class NVAlarmMsgListViewActivity extends Activity {
	private TextView emptyNotice;
	private ListView msgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_msg_list);
		final Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.head_title)).setText(getString(R.string.alarm_messages) + "(" + data.getInt("device_id") + ")");
		findViewById(R.id.head_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyNotice = (TextView) findViewById(R.id.emptyNotice);
		msgList = (ListView) findViewById(R.id.msgList);
		final DeviceInfo info = new DeviceInfo(data.getInt("id"), data.getInt("device_id"), data.getString("name"),
				data.getString("server"), data.getInt("port"), data.getString("username"), data.getString("password"), "",
				data.getString("domain"), data.getInt("save_type"));
		final long since = data.getLong("last_get_time");
		new Thread() {
			@Override
			public void run() {
				LoginHandle handle = LoginHelperEX.getDeviceParamEX(info, 0);
				String[] f = CameraLink.call(info, handle, "ALARMMSG", since);
				List<String[]> found = new ArrayList<String[]>();
				// Nothing is added unless CameraLink.code gives 256, and entries are taken from
				// the second one on.
				for (int i = 1; CameraLink.code(f) == 256 && i < f.length; i++) {
					found.add(f[i].split("\\|", -1));
				}
				Collections.sort(found, new Comparator<String[]>() {
					@Override
					public int compare(String[] a, String[] b) {
						// Comparing b with a gives descending order: times 2000 and 5000 sort as
						// 5000, then 2000.
						return Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0]));
					}
				});
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// GMT makes the shown time the same in any phone time zone: 0 shows as 1970-01-01
				// 00:00:00.
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				final List<String> messages = new ArrayList<String>();
				for (String[] parts : found) {
					// A message with no second field shows the label with nothing after it.
					messages.add(sdf.format(new Date(Long.parseLong(parts[0]))) + "  " + getString(R.string.alarm_type)
							+ (parts.length > 1 ? parts[1] : ""));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessages(messages);
					}
				});
			}
		}.start();
	}

	private void showMessages(List<String> messages) {
		msgList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
		emptyNotice.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
