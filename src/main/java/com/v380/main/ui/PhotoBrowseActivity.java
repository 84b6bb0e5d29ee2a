/*
 * Shows a swipeable full-screen gallery of local image files passed in by intent. It opens at a
 * given index and shows "position/total" in the header. The photo list is copied out of the
 * intent's PhotoListVO, and the pager adapter builds one PinchImageView per page, loading the file
 * through the image loader with the shared options. Deleting removes the current page's file from
 * disk and then its list entry, and then rebuilds the adapter. Leaving through the header back
 * button or the Back key hands the possibly shortened list back to the caller with result code
 * 1001.
 */
package com.v380.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.v380.comm.BaseActivity;
import com.v380.main.model.PhotoListVO;
import com.v380.main.model.PhotoVO;
import com.v380.view.PinchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.photo_browse)
@NoTitle
public class PhotoBrowseActivity extends BaseActivity {

    @ViewById
    ViewPager mPhotoPager;

    @ViewById
    TextView head_title;

    /**
     * Holds the page views indexed by pager position so that destroyItem can find them. setAdapter
     * reallocates it to the current list size.
     */
    PinchImageView[] mScaleViews;
    private ScalePagerAdapter mAdapter;
    private List<PhotoVO>  photoList=new ArrayList<PhotoVO>();

    DisplayImageOptions options;
    /**
     * Position shown in the title. It is set from the intent, updated on every page change, and
     * reused by delete to restore the pager position.
     */
    private int index;
    @AfterViews
    @Override
    public void initDate() {
       // Precondition: the launching intent must carry both "index" and "photoList" extras.
       index=getIntent().getExtras().getInt("index");
       PhotoListVO pv= (PhotoListVO) getIntent().getExtras().getSerializable("photoList");
        // Entries go into this activity's own list, so removals made by delete do not change the
        // list inside pv.
        photoList.addAll(pv.getList());

        // Loading, empty and failed images all show the black drawable. RGB_565 stores two bytes
        // per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.black) // resource or drawable
                .showImageForEmptyUri(R.drawable.black) // resource or drawable
                .showImageOnFail(R.drawable.black) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(PhotoBrowseActivity.this));

        setAdapter();
        // The adapter must be set before this call for the position to take effect. The title is
        // 1-based, so index 2 of 5 photos shows "3/5".
        mPhotoPager.setCurrentItem(index);
        head_title.setText(index+1 + "/" + photoList.size());
        mPhotoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                head_title.setText(position+1 + "/" + photoList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Click
    void head_left() {
        setResult();
        finish();
    }
    /**
     * Wraps the current list in a new PhotoListVO under "photoList" so the caller sees any
     * deletions.
     */
    private void setResult(){
        Intent data=new Intent();
        PhotoListVO pv = new PhotoListVO();
        pv.setList(photoList);
        data.putExtra("photoList",pv);
        setResult(1001,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The result is stored before the default Back handling finishes the activity. Other keys
        // go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            setResult();
            handled = super.onKeyDown(keyCode, event);
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private class ScalePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // Removes the view recorded for this position instead of using the object
                // argument. Any exception is printed and ignored.
                container.removeView(mScaleViews[position]);
            } catch (Exception e) {e.printStackTrace();}
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PinchImageView scaleView = new PinchImageView(getApplicationContext());
            ImageLoader.getInstance().displayImage("file:///"+photoList.get(position).getUrl(),scaleView,options);
            // Recorded so that destroyItem can later remove this exact view.
            mScaleViews[position] = scaleView;
            container.addView(scaleView);
            return scaleView;
        }
    }

    /**
     * A fresh array and adapter make the pager rebuild every page, which is how delete makes the
     * removed photo disappear.
     */
    private void setAdapter() {
        mScaleViews = new PinchImageView[photoList.size()];
        mAdapter = new ScalePagerAdapter();
        mPhotoPager.setAdapter(mAdapter);
    }
    @Click
    void delete() {

        int currentItem = mPhotoPager.getCurrentItem();
        // Only the photo on the current page is removed. Its file is deleted, and only then is its
        // entry dropped from the list.
        for (int i = photoList.size() - 1; i >= 0; i--) {

            if (i == currentItem) {
                boolean deleted = false;
                try {
                    File f = new File(photoList.get(i).getUrl());
                    deleted = f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the file was not deleted, a toast is shown and the method returns, leaving
                // the list and pager unchanged.
                if (!deleted) {
                    showShortToast(getString(R.string.deleteFail));
                    return;
                }
                photoList.remove(i);
                showShortToast(getString(R.string.str_delete_ok));
                break;
            }
        }
        // Reached also when no list entry matched, in which case the pager is simply rebuilt.
        setAdapter();

        // index is not adjusted after a removal. Deleting the last of 3 photos at index 2 leaves 2
        // photos, the pager settles on the last page, and the title first reads "3/2".
        mPhotoPager.setCurrentItem(index);
        head_title.setText(index+1 + "/" + photoList.size());

        // Corrects that overflow case to "2/2" by showing the size over itself.
        if (index+1 > photoList.size()) {
            head_title.setText(photoList.size() + "/" + photoList.size());
        }
    }

}
