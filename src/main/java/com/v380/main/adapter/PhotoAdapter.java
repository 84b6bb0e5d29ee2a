/*
 * Feeds a grid of locally stored photos, where each cell shows a thumbnail and a selection
 * overlay. The constructor builds the shared image options, initialises the global ImageLoader and
 * works out one cell width from the screen. getView then sizes every cell with that width, loads
 * the file asynchronously and reflects each PhotoVO's flags on the overlay. Tapping a cell reports
 * its position to the OnAlbumListener, and passing a list to notifyDataSetChanged redraws the grid
 * with the current flags.
 */
package com.v380.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnoto.SGSmartCam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.v380.main.interfaces.OnAlbumListener;
import com.v380.main.model.PhotoVO;

import java.util.List;

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	DisplayImageOptions options;
	List<PhotoVO> list;
	private OnAlbumListener onAlbumListener;

	public PhotoAdapter(Context context, List<PhotoVO> list, OnAlbumListener onAlbumListener) {
		super();
		this.context = context;
		this.list = list;
		// A black placeholder covers the loading, empty and failed cases, and RGB_565 stores 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.black)
				.showImageForEmptyUri(R.drawable.black).showImageOnFail(R.drawable.black).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.onAlbumListener = onAlbumListener;
		// The singleton loader must be initialised before displayImage is called in getView.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

		// The cast requires an Activity context; any other Context throws ClassCastException here.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Three columns with 30 pixels held back; for example, a 1080 px wide screen gives (1080 -
		// 30) / 3 = 350.
		width = (dm.widthPixels - 15 * 2) / 3;

	}

	/**
	 * Field initialisers run before the constructor body, so the computed width replaces this 0.
	 */
	private int width = 0;

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The list is swapped in before the refresh because getCount and getView read this field.
	 */
	public void notifyDataSetChanged(List<PhotoVO> list) {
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

		PhotoVO pic = list.get(position);

		View view = LayoutInflater.from(context).inflate(R.layout.photo_gridview, null);
		viewholder vh = new viewholder();

		vh.image = (ImageView) view.findViewById(R.id.iv_gridView_item);
		vh.selected = (ImageView) view.findViewById(R.id.selected);

		view.setTag(vh);

		// Cells are 4:3, so a 350 px width gives a height of (int) 262.5 = 262.
		AbsListView.LayoutParams ll = new AbsListView.LayoutParams(width, (int) (width * 0.75));

		view.setLayoutParams(ll);

		ImageLoader.getInstance().displayImage("file:///" + pic.getUrl(), vh.image, options);

		// isHide decides whether the overlay is shown at all, and isCheck picks which of its two
		// icons appears.
		if (pic.isHide()) {
			vh.selected.setVisibility(View.VISIBLE);
		} else {
			vh.selected.setVisibility(View.GONE);
		}
		if (pic.isCheck()) {
			vh.selected.setBackgroundResource(R.drawable.delete_choose_2);
		} else {
			vh.selected.setBackgroundResource(R.drawable.delete_choose_1);
		}
		// The position is stored on the overlay so the click handler can recover which cell was
		// tapped.
		vh.selected.setTag(position);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onAlbumListener != null) {
					// The whole cell is clickable, and the boxed position comes back from the
					// overlay's tag through toString and parseInt.
					onAlbumListener.checked(Integer.parseInt(v.findViewById(R.id.selected).getTag().toString()));
				}
			}
		});

		return view;
	}

	class viewholder {
		ImageView image;
		ImageView selected;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
