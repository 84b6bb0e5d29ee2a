/*
 * Shows the pictures and videos found under the app's folder on external storage, as two grids
 * with tabs, and lets the user view, multi-select and delete them. The tags on title1 and title2
 * mark the active tab, the tag on selected marks selection mode, and each item's hide and check
 * flags drive what its adapter draws. Click handlers and the adapters' OnAlbumListener callback
 * change those flags on the shared lists and then call the matching adapter's notifyDataSetChanged
 * overload. Deletion is posted to the UI thread, and deletePhotoUI hides the progress overlay and
 * refreshes the grid.
 */
package com.v380.devicemanagement.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;
import com.v380.main.adapter.PhotoAdapter;
import com.v380.main.adapter.VideoAdapter;
import com.v380.main.interfaces.OnAlbumListener;
import com.v380.main.model.PhotoListVO;
import com.v380.main.model.PhotoVO;
import com.v380.main.model.VideoVO;
import com.v380.main.ui.PhotoBrowseActivity_;
import com.v380.util.FileUtils;
import com.v380.v380.LocalDefines;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.album_main_activity)
@NoTitle
public class AlbumActivity extends BaseActivity implements OnAlbumListener {

    @ViewById
    GridView     gridView;
    @ViewById
    GridView     videoView;
    @ViewById
    TextView     title1;
    @ViewById
    TextView     title2;
    @ViewById
    RelativeLayout selectBody;
    @ViewById
    TextView     selected;
    @ViewById
    CheckBox     selectAll;
    @ViewById
    RelativeLayout progressbarll;

    private PhotoAdapter            photoAdapter;
    private VideoAdapter            videoAdapter;
    /**
     * Backing list of the photo grid: rebuilt from disk by getPhotoList, shrunk in place by
     * deleteFile, and refilled from the browse screen's result in onActivityResult.
     */
    private List<PhotoVO> photoList = new ArrayList<PhotoVO>();
    /**
     * Backing list of the video grid; getVideoList replaces this reference with a new list rather
     * than filling it.
     */
    private List<VideoVO> videoList=new ArrayList<VideoVO>();

    /**
     * Which way the next select-all tap goes: false checks every item, true unchecks every item.
     * Leaving selection mode or unchecking one item resets it to false.
     */
    private boolean                 isSelectBoolean = false;

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Creates each adapter only once, passing this activity as the listener that receives item
     * taps through checked. It then binds both grids and loads photos; videos load only when their
     * tab is opened.
     */
    @AfterViews
    void initView(){
        if(photoAdapter==null){
            photoAdapter = new PhotoAdapter(this, photoList,this);
        }
        if(videoAdapter==null){
            videoAdapter = new VideoAdapter(this,videoList,this);
        }

        gridView.setAdapter(photoAdapter);
        videoView.setAdapter(videoAdapter);
        getPhotoList();
    }

    @Override
    public void initDate() {

    }


    @Click
    void head_left(){
        finish();
    }

    /**
     * Scans the same folder as getPhotoList through FileUtils.getVideoFileList and passes the new
     * list to the video adapter.
     */
    private void  getVideoList(){
        videoList.clear();
        String filePathMd = Environment.getExternalStorageDirectory().toString() + File.separator + LocalDefines.SDCardPath;
        videoList = new FileUtils().getVideoFileList(filePathMd);
        videoAdapter.notifyDataSetChanged(videoList);
    }
    /**
     * The first notify shows an empty grid while the scan runs; each picture path FileUtils
     * returns is wrapped in a PhotoVO. Clearing first keeps entries from doubling, since on first
     * launch both initView and onResume call this.
     */
    private void getPhotoList(){
        photoList.clear();
        photoAdapter.notifyDataSetChanged(photoList);
        String filePathMd = Environment.getExternalStorageDirectory().toString() + File.separator + LocalDefines.SDCardPath;
        for (String string : new FileUtils().getFileList(filePathMd, FileUtils.TYPE_PICTURE)) {
            PhotoVO pvo = new PhotoVO();
            pvo.setUrl(string);
            photoList.add(pvo);
        }
        photoAdapter.notifyDataSetChanged(photoList);
    }
    /**
     * Rescans on every return to the screen, so files added or removed elsewhere show up.
     */
    @Override
    public void onResume(){
        super.onResume();
        getPhotoList();
    }

    /**
     * Toggles selection mode for the active tab. Entering it shows the action bar and sets hide to
     * true on every item; leaving it hides the bar and sets hide to false. Both ways clear every
     * check.
     */
    @Click
    void selected(){
        boolean isbl = Boolean.parseBoolean(selected.getTag().toString());
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());
        if(isbl){
            selectBody.setVisibility(View.GONE);
            selected.setText(getString(R.string.str_select));
            if(photoTab) {
                for (PhotoVO photp : photoList) {
                    photp.setHide(false);
                    photp.setCheck(false);
                    photoAdapter.notifyDataSetChanged(photoList);
                }
            }
            if(videoTab){
                for (VideoVO videotp : videoList) {
                    videotp.setHide(false);
                    videotp.setCheck(false);
                    videoAdapter.notifyDataSetChanged(videoList);
                }
            }
        }else{
            selectBody.setVisibility(View.VISIBLE);
            selected.setText(getString(R.string.wifi_off));
            if(photoTab) {
                for (PhotoVO photp : photoList) {
                    photp.setHide(true);
                    photp.setCheck(false);
                    photoAdapter.notifyDataSetChanged(photoList);
                }
            }
            if(videoTab){
                for (VideoVO videotp : videoList) {
                    videotp.setHide(true);
                    videotp.setCheck(false);
                    videoAdapter.notifyDataSetChanged(videoList);
                }
            }

        }
        // Stores the flipped mode in the tag, so a tag of "false" becomes true and the next tap
        // leaves selection mode. The select-all state is reset so the first select-all tap checks
        // everything.
        isbl =isbl?false:true;
        selected.setTag(isbl);
        isSelectBoolean=false;
        selectAll.setChecked(false);
    }
    /**
     * Checks or unchecks every item of the active tab according to isSelectBoolean, keeping hide
     * true so the items stay in selection mode, then flips the flag for the next tap.
     */
    @Click
    void selectAll(){
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());
        if(photoTab){
            if(isSelectBoolean){
                for (PhotoVO photp : photoList) {
                    photp.setHide(true);
                    photp.setCheck(false);
                }
            }else{
                for (PhotoVO photp : photoList) {
                    photp.setHide(true);
                    photp.setCheck(true);
                }
            }
            photoAdapter.notifyDataSetChanged(photoList);
        }
        if(videoTab){
            if(isSelectBoolean){
                for (VideoVO videotp : videoList) {
                    videotp.setHide(true);
                    videotp.setCheck(false);
                }
            }else{
                for (VideoVO videotp : videoList) {
                    videotp.setHide(true);
                    videotp.setCheck(true);
                }
            }
            videoAdapter.notifyDataSetChanged(videoList);
        }
        isSelectBoolean = isSelectBoolean?false:true;
    }
    @Click
    void downLL(){

    }
    /**
     * For the active tab it looks for any checked item and shows the deleting overlay only if one
     * exists.
     */
    @Click
    void delete(){
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());
        if(photoTab){
            boolean isbl = false;
            for(int i=photoList.size()-1;i>=0;i--){
                PhotoVO photp = photoList.get(i);
                if(photp.isCheck()){
                   isbl = true;
                    break;
                }
            }
            if(isbl){
                showDialogForAcrivity(progressbarll,getString(R.string.str_deleting));
            }
            // Called even when nothing is checked; the loop then removes nothing, and
            // deletePhotoUI still hides the overlay and refreshes.
            deleteFile(1);
        }
        if(videoTab){
            boolean isbl = false;
            for(int i=videoList.size()-1;i>=0;i--){
                VideoVO videotp = videoList.get(i);
                if(videotp.isCheck()){
                   isbl = true;
                    break;
                }
            }
            if(isbl){
                showDialogForAcrivity(progressbarll,getString(R.string.str_deleting));
            }
            deleteFile(2);
        }
    }
    /**
     * Runs on the UI thread, after the overlay is shown, so the grid never reads a list that
     * another thread changes. It walks backward so remove(i) only shifts entries already visited:
     * with five items, removing index 3 leaves indexes 0 to 2 in place for the next steps.
     */
    @UiThread
    void deleteFile(int type){
        if(type==1) {
            for (int i = photoList.size() - 1; i >= 0; i--) {
                PhotoVO photp = photoList.get(i);
                if (photp.isCheck()) {
                    try {
                        // The entry is removed only when its file is gone.
                        if (new File(photp.getUrl()).delete())
                            photoList.remove(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(type==2){
            for (int i = videoList.size() - 1; i >= 0; i--) {
                VideoVO videotp = videoList.get(i);
                if (videotp.isCheck()) {
                    try {
                        if (new File(videotp.getUrl()).delete())
                            videoList.remove(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        deletePhotoUI(type);
    }


    /**
     * Hides the overlay first, then refreshes only the grid whose list was changed: 1 for photos,
     * 2 for videos.
     */
    @UiThread
    void deletePhotoUI(int type){
        hideDialogForAcrivity(progressbarll);
        if(type==1) {
            photoAdapter.notifyDataSetChanged(photoList);
        }else if(type==2){
            videoAdapter.notifyDataSetChanged(videoList);
        }
    }
    /**
     * Switches to the photo tab: marks the tabs, swaps the visible grid, leaves selection mode and
     * clears every photo's hide and check flags.
     */
    @Click
    void title1(){
        title1.setTag(true);
        title2.setTag(false);
        title2.setTextColor(Color.parseColor("#000000"));
        title1.setTextColor(Color.parseColor("#1B88ED"));
        gridView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        selected.setTag(false);
        selectBody.setVisibility(View.GONE);
        selected.setText(getString(R.string.str_select));
        for (PhotoVO photp : photoList) {
            photp.setHide(false);
            photp.setCheck(false);
        }
        photoAdapter.notifyDataSetChanged(photoList);
    }
    /**
     * Switches to the video tab and leaves selection mode. It clears the photo flags so the photo
     * grid is back to normal when reopened, then rescans the videos.
     */
    @Click
    void title2(){
        title2.setTag(true);
        title1.setTag(false);
        title1.setTextColor(Color.parseColor("#000000"));
        title2.setTextColor(Color.parseColor("#1B88ED"));
        videoView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        selectBody.setVisibility(View.GONE);
        selected.setText(getString(R.string.str_select));
        selected.setTag(false);
        for (PhotoVO photp : photoList) {
            photp.setHide(false);
            photp.setCheck(false);
        }
        photoAdapter.notifyDataSetChanged(photoList);
        getVideoList();
    }

    /**
     * Adapter callback with the tapped position. In selection mode (action bar visible) it flips
     * that item's check; otherwise it opens the item.
     */
    @Override
    public void checked(int index) {
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());
        if(selectBody.getVisibility()==View.VISIBLE){
            if(photoTab){
                for(int i=0;i<photoList.size();i++){
                    if(i==index){
                        PhotoVO photpVO = photoList.get(i);
                        boolean isbl =  photpVO.isCheck();
                        isbl = isbl?false:true;
                        photpVO.setCheck(isbl);
                        // Unchecking one item means not all are checked, so the select-all box and
                        // flag are reset and the next select-all tap checks everything.
                        if(!isbl){
                            selectAll.setChecked(false);
                            isSelectBoolean = false;
                        }
                    }
                }
                photoAdapter.notifyDataSetChanged(photoList);
            }
            if(videoTab){
                for(int i=0;i<videoList.size();i++){
                    if(i==index){
                        VideoVO videoVO = videoList.get(i);
                        boolean isbl =  videoVO.isCheck();
                        isbl = isbl?false:true;
                        videoVO.setCheck(isbl);
                        if(!isbl){
                            selectAll.setChecked(false);
                            isSelectBoolean = false;
                        }
                    }
                }
                videoAdapter.notifyDataSetChanged(videoList);
            }
        }else{
            // Not in selection mode: photos open in the browser with the whole list and the start
            // index, and videos open in an external player.
            if(photoTab){
                Intent intent = new Intent(this,PhotoBrowseActivity_.class);
                PhotoListVO pv = new PhotoListVO();
                pv.setList(photoList);
                intent.putExtra("index", index);
                intent.putExtra("photoList", pv);
                // Request code 1001 is matched in onActivityResult to take back the browser's
                // list.
                startActivityForResult(intent, 1001);
            }
            if(videoTab){
                for(int i=0;i<videoList.size();i++){
                    if(i==index){
                        String url = videoList.get(i).getUrl();
                        startVideo(url);
                        break;
                    }
                }
            }
        }
    }
    private void startVideo(String path){
        Uri uri = Uri.parse("file://" + path);
        Intent intent= new Intent(Intent.ACTION_VIEW);
        // 设置intent的data和type属性
        intent.setDataAndType(uri,"video/mp4");
        // 跳转
        startActivity(intent);
    }
    /**
     * Only when the browser returns result code 1001 is the photo list replaced by the list it
     * sends back under "photoList", so changes made there show in the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if(resultCode==1001){
                    photoList.clear();
                    PhotoListVO pv = (PhotoListVO) data.getExtras().getSerializable("photoList");
                    photoList.addAll(pv.getList());
                    photoAdapter.notifyDataSetChanged(photoList);
                }
                break;
        }
    }




    /**
     * Back while in selection mode (selected's tag is true) only leaves selection mode and returns
     * false without calling the superclass handler. Any other key, or Back outside selection mode,
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isbl = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isbl = Boolean.parseBoolean(selected.getTag()
                    .toString());
            if (isbl) {
                selected();
                isbl = false;
             }else{
                 isbl = super.onKeyDown(keyCode, event);
            }
        }else{
            isbl = super.onKeyDown(keyCode, event);
        }
        return  isbl;
    }
}
