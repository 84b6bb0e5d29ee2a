/*
 * Feeds a grid of recorded videos, where each cell shows the video name and a selection overlay.
 * getView inflates a cell for each position, sets the overlay from the VideoVO flags and stores
 * the position on the overlay. A tap on the cell passes that position to the OnAlbumListener.
 * notifyDataSetChanged(list) replaces the backing list before refreshing, which is how new flags
 * or a new set of videos reach the grid.
 */
package com.v380.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.main.interfaces.OnAlbumListener;
import com.v380.main.model.VideoVO;

import java.util.List;

public class VideoAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	List<VideoVO> list;
	OnAlbumListener onAlbumListener;

	public VideoAdapter(Context context, List<VideoVO> list, OnAlbumListener onAlbumListener) {
		super();
		this.context = context;
		this.list = list;
		this.onAlbumListener = onAlbumListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The field must be replaced first, because getCount and getView read it.
	 */
	public void notifyDataSetChanged(List<VideoVO> list) {
		this.list = list;
		super.notifyDataSetChanged();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VideoVO video = list.get(position);

		View view = LayoutInflater.from(context).inflate(R.layout.video_gridview, null);
		viewholder vh = new viewholder();

		vh.image = (ImageView) view.findViewById(R.id.iv_gridView_item);
		vh.selected = (ImageView) view.findViewById(R.id.selected);
		vh.videoTitle = (TextView) view.findViewById(R.id.videoTitle);

		view.setTag(vh);

		// isHide controls whether the overlay shows at all, and isCheck picks which of the two
		// icons it carries.
		if (video.isHide()) {
			vh.selected.setVisibility(View.VISIBLE);
		} else {
			vh.selected.setVisibility(View.GONE);
		}
		if (video.isCheck()) {
			vh.selected.setBackgroundResource(R.drawable.delete_choose_2);
		} else {
			vh.selected.setBackgroundResource(R.drawable.delete_choose_1);
		}
		// Kept on the overlay so the click handler below can recover which row was tapped.
		vh.selected.setTag(position);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onAlbumListener != null) {
					// The tap covers the whole cell, and the boxed position comes back through
					// toString and parseInt.
					onAlbumListener.checked(Integer.parseInt(v.findViewById(R.id.selected).getTag().toString()));
				}
			}
		});
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		vh.videoTitle.setText(video.getName() + "");
		return view;
	}

	class viewholder {
		ImageView image;
		ImageView selected;
		TextView videoTitle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
