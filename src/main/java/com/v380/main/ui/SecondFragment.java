/*
 * Lists a camera's recordings and opens the player on a tapped one. On creation it picks the
 * camera saved as the play-back choice, or else the last saved camera. It stores that camera's
 * connection details as the title bar's tag and loads its list. Loading logs in and fetches the
 * list on a worker thread, then fills the list on the UI thread; the login handle from the latest
 * load is the one play passes to the player. The list is reloaded whenever the camera drop-down
 * closes.
 */
package com.v380.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.custom.RecordFileInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.CameraLink;
import com.v380.comm.BindDeviceInfo;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.main.impl.FristImpl;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.NVPlayerPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Play-back tab: a saved camera is picked as on the settings tab, its recordings (RECLIST) are
 * listed, and a tap plays one.
 */
public class SecondFragment extends HomeBaseFragment {
	private LinearLayout llPlayBackTitle;
	private TextView textViewDevice, emptyNotice;
	private ListView recordList;
	/**
	 * Kept in the same order as the rows shown, so a tapped position indexes the matching
	 * recording.
	 */
	private final List<RecordFileInfo> records = new ArrayList<RecordFileInfo>();
	private LoginHandle loginHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.second_main, container, false);
		llPlayBackTitle = (LinearLayout) view.findViewById(R.id.llPlayBackTitle);
		textViewDevice = (TextView) view.findViewById(R.id.textViewDevice);
		emptyNotice = (TextView) view.findViewById(R.id.emptyNotice);
		recordList = (ListView) view.findViewById(R.id.recordList);
		view.findViewById(R.id.layoutDevice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDevice();
			}
		});
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				play(records.get(position));
			}
		});
		selectSavedDevice();
		return view;
	}

	/** The camera kept under VIDEOTAPEID, else the last one in the list. */
	private void selectSavedDevice() {
		String id = new SharedPreferencesUtil(getActivity()).getAttribute(SharedPreferencesUtil.VIDEOTAPEID);
		List<DeviceInfoVO> list = new FristImpl(getActivity()).getDeviceList(null);
		// The last camera is the default; the loop replaces it with any camera whose ID equals the
		// saved one, and the last such match wins.
		DeviceInfoVO chosen = list.isEmpty() ? null : list.get(list.size() - 1);
		for (DeviceInfoVO vo : list) {
			if (id.equals(vo.getDevID())) {
				chosen = vo;
			}
		}
		if (chosen == null) {
			textViewDevice.setText(getString(R.string.noDevice));
			return;
		}
		// A camera without a nickname is shown by its ID.
		textViewDevice.setText(chosen.getNickname() == null ? chosen.getDevID() : chosen.getNickname());
		// The tag carries the chosen camera to pickDevice and loadRecords, so it must be set
		// before loading.
		llPlayBackTitle.setTag(new BindDeviceInfo(getActivity()).getDeviceInfo(chosen.getDevID(), chosen.getDevpwd(),
				chosen.getDevName()));
		loadRecords();
	}

	private void pickDevice() {
		// With no camera chosen there is no tag, and the drop-down is not shown.
		if (llPlayBackTitle.getTag() == null) {
			return;
		}
		SelectDevicePopWindow pop = new SelectDevicePopWindow(getActivity(), llPlayBackTitle);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				loadRecords();
			}
		});
		pop.showAsDropDown(llPlayBackTitle, 0, -(llPlayBackTitle.getHeight() / 5));
	}

	/** Logs in to the picked camera and lists its recordings. */
	void loadRecords() {
		final DeviceInfo info = (DeviceInfo) llPlayBackTitle.getTag();
		openProgressBar(R.string.loading, true);
		new Thread() {
			@Override
			public void run() {
				final LoginHandle handle = LoginHelperEX.getDeviceParamEX(info, 0);
				final List<RecordFileInfo> found = new ArrayList<RecordFileInfo>();
				// Both the login and the list reply are checked against 256, the same value
				// showRecords treats as no error; otherwise the list stays empty.
				if (handle.getnResult() == 256) {
					String[] f = CameraLink.call(info, handle, "RECLIST");
					// The reply's first entry is skipped; each later one is a recording whose
					// fields are split on "|", empty fields kept by the -1 limit: an int, the file
					// name, then four ints.
					for (int i = 1; CameraLink.code(f) == 256 && i < f.length; i++) {
						String[] p = f[i].split("\\|", -1);
						found.add(new RecordFileInfo(CameraLink.toInt(p[0]), p[1], CameraLink.toInt(p[2]), CameraLink.toInt(p[3]),
								CameraLink.toInt(p[4]), CameraLink.toInt(p[5])));
					}
				}
				// The fragment may have lost its activity while the thread ran; then nothing is
				// shown.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showRecords(handle, found);
						}
					});
				}
			}
		}.start();
	}

	private void showRecords(LoginHandle handle, List<RecordFileInfo> found) {
		closeProgressBar();
		if (getActivity() == null) {
			return;
		}
		if (handle.getnResult() != 256) {
			showLongToast(R.string.notice_Result_NetError);
		}
		// The new handle and result replace the old ones even after a failed login, so the list
		// can become empty.
		loginHandle = handle;
		records.clear();
		records.addAll(found);
		List<String> rows = new ArrayList<String>();
		for (RecordFileInfo r : records) {
			// After the file name come the start time, padded to two digits, and the length: a
			// start of 9:05:03 and a length of 120 give "  09:05:03  120s".
			rows.add(String.format(Locale.US, "%s  %02d:%02d:%02d  %ds", r.getStrFileName(), r.getuStartHour(), r.getuStartMin(),
					r.getuStartSec(), r.getnFileTimeLen()));
		}
		recordList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		emptyNotice.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void play(RecordFileInfo record) {
		Intent intent = new Intent(getActivity(), NVPlayerPlayActivity.class);
		intent.putExtra("device_param", loginHandle);
		intent.putExtra("name", textViewDevice.getText().toString());
		intent.putExtra(NVPlayerPlayActivity.EXTRA_RECORD_FILE, record);
		startActivity(intent);
	}

	@Override
	public boolean onBack() {
		return true;
	}
}
