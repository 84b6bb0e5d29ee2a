/*
 * Shows pictures and videos found under LocalDefines.SDCardPath on external storage in two grids,
 * with tab title1 for photos and title2 for videos. The active tab and the selection mode are kept
 * as view tags and read back with Boolean.parseBoolean, so only a tag whose text is "true" counts
 * as on. In selection mode selectBody is visible, item taps toggle checks, and selectAll and
 * delete act on the active tab. Otherwise a tap opens the photo browser or a video player. Taps
 * arrive through checked, the OnAlbumListener callback this fragment hands to both adapters.
 */
package com.v380.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.main.adapter.PhotoAdapter;
import com.v380.main.adapter.VideoAdapter;
import com.v380.main.interfaces.OnAlbumListener;
import com.v380.main.model.PhotoListVO;
import com.v380.main.model.PhotoVO;
import com.v380.main.model.VideoVO;
import com.v380.util.FileUtils;
import com.v380.v380.LocalDefines;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.album_main)
public class AlbumFragment extends HomeBaseFragment implements OnAlbumListener {
    @ViewById
    GridView gridView;
    @ViewById
    GridView videoView;
    private PhotoAdapter photoAdapter;
    private VideoAdapter videoAdapter;
    /**
     * Its tag holds the selection mode, read and flipped by selected().
     */
    @ViewById
    TextView selected;
    /**
     * The title1 and title2 tags say which tab is active; the handlers call getTag().toString(),
     * so both tags must be set before the first tap.
     */
    @ViewById
    TextView title1;
    @ViewById
    TextView title2;
    @ViewById
    RelativeLayout progressbarll;
    /**
     * Items for the two grids; PhotoVO and VideoVO carry the check and hide flags this fragment
     * sets.
     */
    private List<PhotoVO> photoList = new ArrayList<PhotoVO>();

    private List<VideoVO> videoList = new ArrayList<VideoVO>();

    @ViewById
    RelativeLayout selectBody;
    @ViewById
    CheckBox selectAll;
    /**
     * True after selectAll checked every item, so the next press unchecks them; cleared when an
     * item is unchecked or the selection mode changes.
     */
    private boolean isSelectBoolean = false;

    @AfterViews
    void initView() {
        // Adapters are created on the first call only and reused when the view is rebuilt;
        // photoList stays the same object, so the photo adapter stays bound to it.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(getActivity(), photoList, this);

        }

        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(getActivity(), videoList, this);

        }

        gridView.setAdapter(photoAdapter);
        videoView.setAdapter(videoAdapter);
        getPhotoList();
        // Hides the activity's head_head_ll view; this needs that view to exist in the activity's
        // layout.
        getActivity().findViewById(R.id.head_head_ll).setVisibility(View.GONE);

    }

    private void getVideoList() {
        // Clears the old list, then the field takes the new list from FileUtils, and that new list
        // is what the adapter receives.
        videoList.clear();
        String filePathMd = Environment.getExternalStorageDirectory()
                .toString() + File.separator + LocalDefines.SDCardPath;
        videoList = new FileUtils().getVideoFileList(filePathMd);
        videoAdapter.notifyDataSetChanged(videoList);

    }

    private void getPhotoList() {
        photoList.clear();
        // Notifying with the emptied list clears the grid before the directory is read.
        photoAdapter.notifyDataSetChanged(photoList);
        String filePathMd = Environment.getExternalStorageDirectory()
                .toString() + File.separator + LocalDefines.SDCardPath;

        // One PhotoVO per picture path, in the order FileUtils returns them.
        for (String string : new FileUtils().getFileList(filePathMd, FileUtils.TYPE_PICTURE)) {
            PhotoVO pvo = new PhotoVO();
            pvo.setUrl(string);
            photoList.add(pvo);
        }

        photoAdapter.notifyDataSetChanged(photoList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so files added or removed meanwhile show up.
        getPhotoList();
    }

    @Override
    public boolean onBack() {
        return true;
    }

    @Click
    void head_left() {

    }

    @Click
    void selected() {
        // isbl is the current mode: true means selection mode is on and this tap leaves it.
        boolean isbl = Boolean.parseBoolean(selected.getTag().toString());
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());

        // Leaving: hide the action area, restore the label, and clear hide and check flags on the
        // active tab's items.
        if (isbl) {
            selectBody.setVisibility(View.GONE);
            selected.setText(getString(R.string.str_select));
            if (photoTab) {
                for (PhotoVO photp : photoList) {
                    photp.setHide(false);
                    photp.setCheck(false);
                    photoAdapter.notifyDataSetChanged(photoList);
                }
            }

            if (videoTab) {
                for (VideoVO videotp : videoList) {
                    videotp.setHide(false);
                    videotp.setCheck(false);
                    videoAdapter.notifyDataSetChanged(videoList);
                }
            }
        } else {
            // Entering: show selectBody and set every item's hide flag with all checks cleared.
            selectBody.setVisibility(View.VISIBLE);
            selected.setText(getString(R.string.wifi_off));

            if (photoTab) {
                for (PhotoVO photp : photoList) {
                    photp.setHide(true);
                    photp.setCheck(false);
                    photoAdapter.notifyDataSetChanged(photoList);
                }
            }

            if (videoTab) {
                for (VideoVO videotp : videoList) {
                    videotp.setHide(true);
                    videotp.setCheck(false);
                    videoAdapter.notifyDataSetChanged(videoList);
                }
            }
        }
        // The flipped mode goes back into the tag, e.g. "false" becomes true after entering.
        if (!isbl) {
            isbl = true;
        } else {
            isbl = false;
        }
        selected.setTag(isbl);

        // Every mode change starts with nothing selected, so select-all is reset too.
        isSelectBoolean = false;
        selectAll.setChecked(false);
    }

    @Click
    void selectAll() {
        // Presses alternate: with isSelectBoolean false every item of the active tab is checked,
        // with it true every item is unchecked; hide stays true either way.
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());

        if (photoTab) {

            if (isSelectBoolean) {
                for (PhotoVO photp : photoList) {
                    photp.setHide(true);
                    photp.setCheck(false);
                }
            } else {
                for (PhotoVO photp : photoList) {
                    photp.setHide(true);
                    photp.setCheck(true);
                }
            }

            photoAdapter.notifyDataSetChanged(photoList);

        }

        if (videoTab) {

            if (isSelectBoolean) {
                for (VideoVO videotp : videoList) {
                    videotp.setHide(true);
                    videotp.setCheck(false);
                }
            } else {
                for (VideoVO videotp : videoList) {
                    videotp.setHide(true);
                    videotp.setCheck(true);
                }
            }
            videoAdapter.notifyDataSetChanged(videoList);
        }

        // Flipped after acting, e.g. false becomes true after a check-all press.
        isSelectBoolean = isSelectBoolean ? false : true;

    }

    @Click
    void downLL() {

    }

    @Click
    void delete() {
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());
        // deletePhotoUI closes this progress bar once deleteFile has pruned the list.
        openProgressBar(R.string.str_deleting, true);
        if (photoTab) {
            // Type 1 means photos and type 2 videos; only the active tab's checked files are
            // deleted.
            deleteFile(1);
        }

        if (videoTab) {
            deleteFile(2);
        }

    }

    /**
     * Runs on the UI thread, so the grid and a reload never meet a list that another thread
     * changes. Each list is walked from the end so remove(i) does not shift entries that have not
     * been visited yet. An entry is removed only when its file is gone.
     */
    @UiThread
    void deleteFile(int type) {

        if (type == 1) {
            for (int i = photoList.size() - 1; i >= 0; i--) {
                PhotoVO photp = photoList.get(i);
                if (photp.isCheck()) {
                    try {
                        File file = new File(photp.getUrl());
                        // When delete() returns false the entry stays in the list and stays
                        // checked.
                        if (file.delete())
                            photoList.remove(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (type == 2) {
            for (int i = videoList.size() - 1; i >= 0; i--) {
                VideoVO videotp = videoList.get(i);
                if (videotp.isCheck()) {
                    try {
                        File file = new File(videotp.getUrl());
                        if (file.delete())
                            videoList.remove(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Closes the progress bar and redraws the grid of the same type after pruning.
        deletePhotoUI(type);

    }

    @UiThread
    void deletePhotoUI(int type) {

        closeProgressBar();
        if (type == 1) {
            photoAdapter.notifyDataSetChanged(photoList);
        } else if (type == 2) {
            videoAdapter.notifyDataSetChanged(videoList);
        }

    }

    @Click
    void title1() {
        // Makes photos the active tab and shows its grid; switching tab also returns to browse
        // mode and clears photo flags.
        title1.setTag(true);
        title2.setTag(false);
        title1.setTextColor(Color
                .parseColor("#4EC4F2"));
        title2.setTextColor(Color.WHITE);
        title1.setBackgroundResource(R.drawable.date_time_save_1);
        title2.setBackgroundResource(R.drawable.date_time_bottom);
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

    @Click
    void title2() {
        // Makes videos the active tab; photo flags are cleared and the video list is reloaded from
        // storage.
        title2.setTag(true);
        title1.setTag(false);
        title2.setTextColor(Color
                .parseColor("#4EC4F2"));
        title1.setTextColor(Color.WHITE);
        title2.setBackgroundResource(R.drawable.date_time_save_1);
        title1.setBackgroundResource(R.drawable.date_time_bottom);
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

    @Override
    public void checked(int position) {
        boolean photoTab = Boolean.parseBoolean(title1.getTag().toString());
        boolean videoTab = Boolean.parseBoolean(title2.getTag().toString());

        // selectBody visibility decides between toggling a check and opening the item.
        if (selectBody.getVisibility() == View.VISIBLE) {
            if (photoTab) {
                // Only the entry whose index equals position changes; a position outside the list
                // changes nothing.
                for (int i = 0; i < photoList.size(); i++) {
                    if (i == position) {
                        PhotoVO photpVO = photoList.get(i);
                        boolean check = photpVO.isCheck();
                        if (!check) {
                            check = true;
                        } else {
                            check = false;
                        }
                        photpVO.setCheck(check);
                        // Unchecking any item means not all are checked, so the select-all box and
                        // flag are cleared.
                        if (!check) {
                            selectAll.setChecked(false);
                            isSelectBoolean = false;
                        }
                    }
                }

                photoAdapter.notifyDataSetChanged(photoList);
            }

            if (videoTab) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (i == position) {
                        VideoVO videoVO = videoList.get(i);
                        boolean check = videoVO.isCheck();
                        if (!check) {
                            check = true;
                        } else {
                            check = false;
                        }
                        videoVO.setCheck(check);
                        if (!check) {
                            selectAll.setChecked(false);
                            isSelectBoolean = false;
                        }

                    }
                }
                videoAdapter.notifyDataSetChanged(videoList);
            }
        } else {
            if (photoTab) {
                // Browse mode: opens PhotoBrowseActivity_ at the tapped index with the whole list;
                // request code 1001 matches onActivityResult.
                Intent intent = new Intent(getActivity(),
                        PhotoBrowseActivity_.class);
                PhotoListVO pv = new PhotoListVO();
                pv.setList(photoList);

                intent.putExtra("index", position);
                intent.putExtra("photoList", pv);
                startActivityForResult(intent, 1001);
            }

            if (videoTab) {
                // Plays the video at position; an index outside the list does nothing.
                for (int i = 0; i < videoList.size(); i++) {
                    if (i == position) {
                        startVideo(videoList.get(i).getUrl());
                        break;
                    }
                }
            }
        }

    }

    private void startVideo(String path) {

        Uri uri = Uri.parse("file://" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        // Only when request and result are both 1001 is the list replaced, and data must then
        // carry a photoList extra; clear and addAll keep the same list object the photo adapter
        // was built with.
        if (req == 1001 && res == 1001) {
            photoList.clear();
            PhotoListVO pv = (PhotoListVO) data.getExtras().getSerializable(
                    "photoList");
            photoList.addAll(pv.getList());
            photoAdapter.notifyDataSetChanged(photoList);
        }
    }
}
