/*
 * Lets the user pick up to a given number of device images from a grid, or take a new photo, and
 * returns the choice to the calling activity as its result. newInstance packs the type, paths,
 * limit and already-selected list into the arguments. initData turns those selections into checked
 * items in chooseImg and starts LoadImgsAsync, which reads the media store in the background and
 * fills the grid with all groups merged. Grid taps toggle items in chooseImg up to the limit and
 * refresh the "完成(n/num)" label, and the drop list switches the grid to one group. The finish
 * button or a camera shot ends the activity with a result.
 */
package com.bratetra.community.ui.fragment.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FileUtils;
import com.bratetra.community.adapter.PicItemAllAdapter;
import com.bratetra.community.handler.parser.MediaStoreParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuPopWindow;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 自定义图片选择界面(所有)
 */
public class SelectImgAllFm extends BaseAbsFragment implements View.OnClickListener {

    public static final String TAG = "SelectImgAllFm";
    /**
     * 图片列表数据源
     */
    public static final String EXTRA_IMG_LIST = "img_bean";
    /**
     * 可选图片数量
     */
    public static final String EXTRA_IMGSNUMBER = "img_number";
    /**
     * Argument key; the value "webHouse" changes what the back button does.
     */
    public static final String EXTRA_TYPE="type";
    /**
     * Path of an image the user may not pick: tapping an item with this file path only shows a
     * toast. It is also passed back after a camera shot.
     */
    public static final String EXTRA_LOCAL_PATH = "local_path";
    public static final String EXTRA_HTTP_PATH = "http_path";
    public static final int REQUEST_CODE_CAMERA = 10010;
    private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
    private TitleBar mTitleBar;
    private GridView mGridView;
    private View dropView;
    private TextView textList;
    private Button btn_preview;
    /**
     * Target file of the latest camera launch, read again in onActivityResult to report the
     * photo's path.
     */
    private String fileName;
    private PicItemAllAdapter mAdapter;
    /**
     * adapter数据源
     */
    private Map<String, ArrayList<PicItemVo>> mCache = null;
    private ArrayList<PicItemVo> mList = new ArrayList<>();
    private ArrayList<ImageVo> selectImgList = new ArrayList<>();
    /**
     * Current selection; its size is compared with num to enforce the limit and is shown on the
     * finish button.
     */
    private ArrayList<PicItemVo> chooseImg = new ArrayList<>();
    /**
     * popupWindow数据源
     */
    private ArrayList<String> kes = new ArrayList<>();
    /**
     * Maximum number of images, read from EXTRA_IMGSNUMBER; it is 0 when that argument is absent,
     * which refuses every new selection.
     */
    private int num;
    private String type="";
    private String local_path = "";
    private String http_path = "";

    /**
     * Paths of the images already chosen when the screen opened, one per ImageVo that has a local
     * or an http URL.
     */
    ArrayList<String> number = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.fm_media_grid;
    }

    /**
     * Stores every input as a fragment argument, and initData reads them back from getArguments().
     */
    public static Fragment newInstance(String type,String local_path, String http_path,
                                       int imgsNumber,
                                       Serializable imgsList) {
        SelectImgAllFm f = new SelectImgAllFm();
        Bundle bundle = new Bundle();
        //键值对的存数
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_LOCAL_PATH, local_path);
        bundle.putString(EXTRA_HTTP_PATH, http_path);
        bundle.putInt(EXTRA_IMGSNUMBER, imgsNumber);
        bundle.putSerializable(EXTRA_IMG_LIST, imgsList);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mTitleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        dropView = contentView.findViewById(R.id.drop_list);
        mGridView = (GridView) contentView.findViewById(R.id.grid);
        textList = (TextView) contentView.findViewById(R.id.list_text);
        btn_preview = (Button) contentView.findViewById(R.id.preview);
        btn_preview.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("图片");
        textList.setText("所有图片");

        mAdapter = new PicItemAllAdapter(mActivity);
        mGridView.setAdapter(mAdapter);

        type = getArguments().getString(EXTRA_TYPE);
        // A missing or null path argument becomes "", so the later equals and putString calls
        // never get null from here.
        local_path = getArguments().getString(EXTRA_LOCAL_PATH, "");
        http_path = getArguments().getString(EXTRA_HTTP_PATH, "");
        num = getArguments().getInt(EXTRA_IMGSNUMBER);
        selectImgList = (ArrayList<ImageVo>) getArguments().getSerializable(
                EXTRA_IMG_LIST);

        if (selectImgList != null) {
            // A local URL wins over an http URL when both are set, and an entry with neither is
            // skipped. For example, {local "a.jpg", http "x"} adds "a.jpg" and {null, "x"} adds
            // "x".
            for (int i = 0; i < selectImgList.size(); i++) {
                if (selectImgList.get(i).getLocalUrl() != null && selectImgList.get(i).getHttpUrl() == null) {
                    number.add(selectImgList.get(i).getLocalUrl());
                }
                if (selectImgList.get(i).getLocalUrl() != null && selectImgList.get(i).getHttpUrl() != null) {
                    number.add(selectImgList.get(i).getLocalUrl());
                }
                if (selectImgList.get(i).getLocalUrl() == null && selectImgList.get(i).getHttpUrl() != null) {
                    number.add(selectImgList.get(i).getHttpUrl());
                }
            }
        }
        // Each previous selection becomes a new checked item with that path in chooseImg, so it
        // counts toward num and goes back with the result.
        if (number.size() > 0) {
            for (int i = 0; i < number.size(); i++) {
                PicItemVo showBean = new PicItemVo();
                showBean.setUploadPaht(number.get(i));
                showBean.setChecked(true);
                chooseImg.add(showBean);

            }
        }
        // The label shows selected/limit; two preselected images with a limit of 9 read "完成(2/9)".
        btn_preview.setText("完成(" + number.size() + "/" + num + ")");
        new LoadImgsAsync().execute();
    }

    public void initEvents() {
        super.initEvents();

        mAdapter.setOnClickListener(this);
        // For type "webHouse" only, back returns RESULT_OK with an empty extras bundle and closes
        // the activity.
        if (type!=null&&type.equals("webHouse")){
        mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent();
                Bundle bundle = new Bundle();
                mintent.putExtras(bundle);
                mActivity.setResult(Activity.RESULT_OK, mintent); // 这里set一个空的result
                mActivity.finish();
            }
        });
    }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                PicItemVo bean = (PicItemVo) mGridView
                        .getItemAtPosition(position);

                // A null item starts the camera instead of toggling a selection.
                if (bean == null) {
                    // The millisecond timestamp gives each shot its own file name under the upload
                    // directory, and EXTRA_OUTPUT tells the camera to write the full image there.
                    fileName = FileUtils.getImgUploadPath()
                            + File.separator + System.currentTimeMillis()
                            + ".jpg";
                    // 调用系统照相机
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(fileName)));
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent,REQUEST_CODE_CAMERA);
                } else {
                    if (bean.getFilePath().equals(local_path)) {
                        showToast("您不能选择一样的照片");
                    } else {
                        // Unchecking removes the item and lowers the count. Checking an item while
                        // chooseImg already holds num items is refused with a toast, and the
                        // method returns before the grid refresh.
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                            if (chooseImg.contains(bean)) {
                                chooseImg.remove(bean);
                            }
                            btn_preview.setText("完成(" + chooseImg.size() + "/" + num
                                    + ")");
                        } else {
                            if (chooseImg.size() >= num) {
                                bean.setChecked(false);
                                showToast("超出可选图片的张数");
                                return;
                            } else {
                                bean.setChecked(true);
                                // The contains guard keeps an item from being counted twice.
                                if (!chooseImg.contains(bean)) {
                                    chooseImg.add(bean);
                                }
                            }
                            btn_preview.setText("完成(" + chooseImg.size() + "/" + num
                                    + ")");
                        }
                        // Redraws the grid so the check marks follow the toggled flags.
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

        });

        dropView.setOnClickListener(this);

        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击了完成，把chooseImg添加到返回结果中。
                if (chooseImg != null && chooseImg.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chooseImgList", chooseImg);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            }
        });
    }


    /**
     * Drops one item from the selection and updates the label; returns true only if the item was
     * present.
     */
    private boolean removeOneData(PicItemVo picItemVo) {
        boolean flag = false;
        if (chooseImg.contains(picItemVo)) {
            chooseImg.remove(picItemVo);
            btn_preview.setText("完成(" + chooseImg.size() + "/" + num + ")");
            flag = true;
        }
        return flag;
    }

    /**
     * 本地相机返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and a cancelled camera are ignored. On success the photo path goes
        // back under "path" with the two path arguments, and the grid selection is not returned.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("path", fileName);
            bundle.putString("localpath", local_path);
            bundle.putString("httpPath", http_path);
            intent.putExtras(bundle);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);
        switch (v.getId()) {
            case R.id.drop_list:
                // kes stays empty until LoadImgsAsync fills it, so before that the popup is not
                // shown.
                if (kes != null && kes.size() > 0) {
                    BuPopWindow.builderUpWindow(mActivity, v, kes, true,
                            new BuPopWindow.OnViewClickListener() {

                                @Override
                                public void onClick(String key) {
                                    // Picking a group shows only that group's images; a key with
                                    // no list keeps the current grid.
                                    ArrayList<PicItemVo> list = mCache.get(key);
                                    if (list != null) {
                                        mAdapter.setList(list);
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    class LoadImgsAsync extends
            AsyncTask<Void, Void, Map<String, ArrayList<PicItemVo>>> {

        @Override
        protected Map<String, ArrayList<PicItemVo>> doInBackground(Void... params) {
            // Runs off the UI thread. kes gets every group key and mList gets the images of all
            // groups in map order, which together form the "所有图片" view.
            mCache = MediaStoreParser.getPicsFromMedia(mContext);
            if (mCache != null && mCache.size() > 0) {
                kes.addAll(mCache.keySet());
                for (String key : mCache.keySet()) {
                    mList.addAll(mCache.get(key));
                }
            }
            return mCache;
        }

        @Override
        protected void onPostExecute(Map<String, ArrayList<PicItemVo>> result) {
            super.onPostExecute(result);
            // An empty media result leaves the adapter as it was.
            if (mList != null && mList.size() > 0) {
                mAdapter.setList(mList);
            }
        }

    }

    /**
     * 读取一个资源图片
     *
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // Decodes a raw resource as RGB_565 at 2 bytes per pixel, with the purgeable and
        // input-shareable decode flags set.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Makes sure the directory exists, then joins the two strings with no separator, so filePath
     * must end with one: "dir/" + "a.jpg" gives "dir/a.jpg". Any exception is printed and null is
     * returned.
     */
    public static File getFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * mkdir creates only the last path part, so the directory is not made when its parent is
     * missing, and failures pass silently.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }
}
