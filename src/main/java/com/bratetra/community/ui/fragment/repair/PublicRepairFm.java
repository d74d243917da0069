/*
 * Drives a form for reporting a repair in a public area of the community. On start it fills the
 * contact name, the user's phone and the repair hotline from preferences and background tasks. The
 * repair type comes from a server list shown in a bottom dialog. Pictures come back from picker
 * screens, are re-encoded and uploaded one at a time through the base class. Submit builds a
 * RepairAddInfo from the fields. The adapter's image list is shared state, and taskId, curPic,
 * chooseImg and imageVo carry the current upload from onActivityResult into the upload callbacks.
 */
package com.bratetra.community.ui.fragment.repair;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.adapter.DropListAdapter2;
import com.bratetra.community.adapter.shop.ImgagesAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.handler.parser.RepairListPerser;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.BuGridView;
import com.bratetra.community.vo.CommonTypeVo;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.PicItemVo;
import com.bratetra.community.vo.RepairAddInfo;
import com.bratetra.community.vo.RepairPhoneVo;
import com.bratetra.community.vo.home.TrueNameVo;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.bratetra.community.Utils.ImageUtils2.decodeSampledBitmapFromPath2;
import static com.bratetra.community.Utils.ImageUtils2.saveFileFromBytes;

public class PublicRepairFm extends BaseUploadPicFragment {

    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult; the
     * REPAIR_LOG branch there has an empty body, LOGS is the picture picker and DELETD the delete
     * screen.
     */
    public static final int REQUEST_CODE_REPAIR_LOG = 10086;
    public static final int REQUEST_CODE_REPAIR_LOGS = 10087;
    public static final int REQUEST_CODE_REPAIR_DELETD = 10088;
    private TextView txt_bx_type_val, tv_name, txt_bx_phone;
    private EditText edit_des, edit_contact, edit_mobile;
    private ImageView img_call;
    private Button submit;
    /**
     * Stays true until the type dialog is first built; after that a tap on the type row reopens
     * the cached dialog instead of fetching the list again.
     */
    private boolean isShow = true; // 判断数据加载情况
    private Dialog dialog;// 报修
    private RelativeLayout rl_type;// 选择报修类型
    private String pathUrl = "";
    /**
     * Pictures returned by the multi-picker, uploaded in list order with curPic as the index of
     * the current one.
     */
    private ArrayList<PicItemVo> chooseImg = new ArrayList<>();
    private int curPic = 0;
    /**
     * Grid entry for the picture now being uploaded; its http url is filled in by the upload
     * callback before it is put into the list.
     */
    private ImageVo imageVo;
    /**
     * Selects the branch in onUploadSucceed: 1 for a single path result, 2 for a picture from the
     * batch in chooseImg.
     */
    private int taskId = 1;
    /**
     * Rebuilt by every checkSubmit call and read by RepairAddAsy in the background.
     */
    private RepairAddInfo mRepairAddInfo;// 提交报修实体
    private KeyAndValue typeBean; // 选择报修类型实体
    public static PublicRepairFm newInstance() {
        PublicRepairFm f = new PublicRepairFm();
        return f;
    }

    /**
     * 选择图片列表
     */
    private BuGridView mGridView;
    /**
     * Its list holds ImageVo entries; an entry whose isIsadd() is true is the placeholder cell
     * that opens the picker.
     */
    private ImgagesAdapter mImgAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fm_repair_public;
    }

    @Override
    public void initView(View v) {
        // The base class runs its own setup first; the views below are then bound from the
        // inflated layout.
        super.initView(v);
        txt_bx_type_val = (TextView) v.findViewById(R.id.txt_bx_type_val);
        rl_type = (RelativeLayout) v.findViewById(R.id.rl_type);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        edit_des = (EditText) v.findViewById(R.id.edit_des);
        edit_contact = (EditText) v.findViewById(R.id.edit_contact);
        edit_mobile = (EditText) v.findViewById(R.id.edit_mobile);
        submit = (Button) v.findViewById(R.id.submit);
        mGridView = (BuGridView) v.findViewById(R.id.gridview_pub);
        img_call = (ImageView) v.findViewById(R.id.img_call);
        txt_bx_phone = (TextView) v.findViewById(R.id.txt_bx_phone);

    }

    @Override
    public void initData() {
        super.initData();
        // The adapter must be set before loadImgData, which adds the first placeholder to its
        // list.
        mImgAdapter = new ImgagesAdapter(mActivity);
        mGridView.setAdapter(mImgAdapter);
        loadImgData();
        new getTrueName().execute();
        txt_bx_type_val.setText("请选择报修类型");

        // Preferences must be read before the hotline task starts, because that task reads
        // communityId off the main thread.
        pre = new PreferencesUtil(CustomerApplication.getInstance());
        tv_name.setText(pre.getString("Name"));
        // communityID and communityId both hold the same preference value: the first goes into the
        // submitted request, the second into the hotline query.
        communityID = pre.getString("xqID");
        edit_mobile.setText(pre.getString("userphone"));
        // Label shown above the number in the call dialog.
        name = "报修电话";
        communityId = pre.getString("xqID");
        new RepairtelAsync().execute();
        BizService.getInstance().init(mActivity);
    }

    private void loadImgData() {
        // Adds a placeholder only while the list has fewer than three items, so an empty grid
        // starts with one add cell.
        if (mImgAdapter.getList().size() < 3) {
            mImgAdapter.getList().add(new ImageVo(true));
            mImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        rl_type.setOnClickListener(this);
        submit.setOnClickListener(this);
        img_call.setOnClickListener(this);

        // The placeholder opens the picker with the current list and a limit of three; any other
        // cell opens the delete screen with its position. Both answer in onActivityResult.
        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageVo imgbean = (ImageVo) mGridView.getItemAtPosition(position);
                if (imgbean.isIsadd()) {
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "SelectImgAllFm");
                    bundle.putSerializable("img_bean", (Serializable) mImgAdapter.getList());
                    bundle.putInt("img_number", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_REPAIR_LOGS);
                } else {
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "DeleteImgFm");
                    bundle.putString("position", "1");
                    bundle.putInt("position_args", position);
                    bundle.putSerializable("imgBean", imgbean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_REPAIR_DELETD);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The type row fetches the list while isShow is true; later taps pass null, which
        // showSortDialog accepts because it only reads the list on its first build.
        switch (v.getId()) {
            case R.id.rl_type:
                if (isShow) {
                    new RepairInfoAsy().execute();
                } else {
                    showSortDialog(null);
                }
                break;
            case R.id.submit:
                if (checkSubmit()) {
                    new RepairAddAsy().execute();
                }
                break;
            case R.id.img_call:
                showCall();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when every check passes, in this order: type chosen, phone not empty,
     * phone format, description of 5 to 200 characters, contact not empty, contact of at most 20
     * characters. Only the first failing check shows a toast. For example a description of four
     * characters is rejected even if the rest is valid.
     */
    boolean checkSubmit() {
        boolean ret = false;
        mRepairAddInfo = new RepairAddInfo();
        if (typeBean == null) {
            showToast("请选择报修类型！");
        } else {
            String userphone = edit_mobile.getText().toString().trim();
            if (TextUtils.isEmpty(userphone)) {
                showToast("请输入正确的11位手机号");
            } else if (!StringUtils.isMobileNO(userphone)) {
                showToast("请输入正确的电话号码");
            } else {
                mRepairAddInfo.setCommunityID(communityID);
                // Concatenating with an empty string turns the Editable into a String before
                // trimming.
                mRepairAddInfo.setContractPeople(("" + edit_contact.getText()).trim());
                mRepairAddInfo.setContractTel(("" + edit_mobile.getText()).trim());
                mRepairAddInfo.setServiceType(typeBean.getKey());
                // The addresses of the uploaded pictures still in the grid, comma separated.
                pathUrl = "";
                for (ImageVo img : mImgAdapter.getList()) {
                    if (!img.isIsadd() && !TextUtils.isEmpty(img.getHttpUrl())) {
                        pathUrl += (pathUrl.length() > 0 ? "," : "") + img.getHttpUrl();
                    }
                }
                mRepairAddInfo.setImgDes(pathUrl);
                mRepairAddInfo.setWordDes(("" + edit_des.getText()).trim());

                // length() counts UTF-16 units, so each Chinese character counts as one toward the
                // 5 to 200 limit.
                if (mRepairAddInfo.getWordDes().length() < 5||mRepairAddInfo.getWordDes().length()>200) {
                    showToast("情况描述的字数在5-200汉字！");
                } else if (mRepairAddInfo.getContractPeople().length() == 0) {
                    showToast("请输入联系人信息！");
                } else if (mRepairAddInfo.getContractPeople().length() > 20) {
                    showToast("联系人信息不能超过20个汉字！");
                } else
                    ret = true;
            }
        }
        return ret;
    }

    private void showYes() {
        // show() comes before setContentView because an AlertDialog builds its own layout when
        // first shown; setting the window content afterwards replaces it.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的布局
        window.setContentView(R.layout.dialog_title);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        RelativeLayout rlay_yes = (RelativeLayout) window.findViewById(R.id.rlay_yes);

        tv_title.setText("提交成功，您的报修已经成功提交，物业公司会尽快进行处理");
        rlay_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to whatever started the host activity and closes it, so the
                // form is gone after a successful submit.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                dlg.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REPAIR_LOG && resultCode == Activity.RESULT_OK) {

        } else if (requestCode == REQUEST_CODE_REPAIR_LOGS && resultCode == Activity.RESULT_OK) {// 添加图片
            // A non-null chooseImg starts a batch at index curPic; otherwise the result carries a
            // single path.
            Bundle bundle = data.getExtras();
            chooseImg = (ArrayList<PicItemVo>) bundle.getSerializable("chooseImgList");
            if (chooseImg != null) {
                taskId = 2;
                PicItemVo bean = chooseImg.get(curPic);
                // A picture whose local path is already in the grid shows a toast and nothing is
                // uploaded; the later chosen pictures are not started either, since the batch only
                // continues from the upload callbacks.
                if (isExist(bean.getFilePath())) {
                    showToast("您选择的照片已存在");
                } else {// 否则的话，先上传.
                    String imgpath = bean.getFilePath();
                    imageVo = new ImageVo();
                    imageVo.setLocalUrl(imgpath);
                    imageVo.setIsadd(false);
                    // The picture is decoded at a reduced size, re-encoded and saved, and the path
                    // then read from ImageUtils2.file is the one handed to onUploadStart.
                    Bitmap bp = decodeSampledBitmapFromPath2(imgpath);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    saveFileFromBytes(b, imgpath);
                    File file = ImageUtils2.file;
                    String filepath = file.getPath();
                    onUploadStart(filepath);
                }
            } else {
                String path = bundle.getString("path");
                Bitmap bp = decodeSampledBitmapFromPath2(path);
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                saveFileFromBytes(b, path);
                File file = ImageUtils2.file;
                String filepath = file.getPath();
                onUploadStart(filepath);
                taskId = 1;
                imageVo = new ImageVo();
                imageVo.setLocalUrl(path);
                imageVo.setIsadd(false);
            }
        } else if (requestCode == REQUEST_CODE_REPAIR_DELETD && resultCode == Activity.RESULT_OK) {// 删除图片
            Bundle bundle = data.getExtras();
            ImageVo deleteImgvo = (ImageVo) bundle.getSerializable("deleteImgvo");
            int position = bundle.getInt("position");
            mImgAdapter.getList().remove(deleteImgvo);
            mImgAdapter.getList().remove(position);
            // Keeps curPic from going below zero when a picture is removed.
            if (curPic > 0) {
                curPic--;
            }
            int count = 0;
            // If the list still holds 2 or more items (it was full at 3) and has no "add"
            // placeholder, one is appended so more pictures can be picked.
            if (mImgAdapter.getList().size() >= 2) {
                for (int i = 0; i < mImgAdapter.getList().size(); i++) {
                    if (mImgAdapter.getList().get(i).isIsadd()) {
                        count = count + 1;
                    }
                }
                if (count == 0)
                    mImgAdapter.getList().add(new ImageVo(true));
            }
            mImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches by local path and skips placeholders and entries without a local path; an empty or
     * null list gives false.
     */
    private Boolean isExist(String path) {
        if (mImgAdapter.getList() == null || mImgAdapter.getList().size() <= 0) {
            return false;
        }
        for (ImageVo bean : mImgAdapter.getList()) {
            if (bean.isIsadd()) {
                continue;
            }
            if (StringUtils.isEmpety(bean.getLocalUrl())) {
                continue;
            }
            if (bean.getLocalUrl().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUploadSucceed(FileInfo result) {
        super.onUploadSucceed(result);
        showToast("上传成功");

        // The work is posted through mHandler so the grid list and view are changed on that
        // handler's thread, not in the upload callback.
        if (taskId == 1) {
            imageVo.setHttpUrl(result.url);

            mHandler.post(new Runnable() {
                public void run() {
                    // The last entry is the placeholder and is replaced by the new picture, then a
                    // new placeholder is appended: [A, add] becomes [A, B, add].
                    mImgAdapter.getList().remove(mImgAdapter.getList().size() - 1);
                    mImgAdapter.getList().add(imageVo);
                    if (mImgAdapter.getList().size() != 6) {
                        mImgAdapter.getList().add(new ImageVo(true));
                    }
                    // Setting the adapter again makes the grid redraw with the changed list.
                    mGridView.setAdapter(mImgAdapter);
                }
            });
        } else if (taskId == 2) {
            handlerBatchUpload(result.url);
        }
    }

    /**
     * Same list update as the single case, but no placeholder is added once the list reaches
     * three: [A, B, add] plus C gives [A, B, C]. It then moves curPic on and, if chosen pictures
     * remain, prepares the next imageVo and starts its upload. Each picture therefore waits for
     * the previous success before it starts.
     */
    private void handlerBatchUpload(String url) {
        imageVo.setHttpUrl(url);
        mHandler.post(new Runnable() {
            public void run() {
                mImgAdapter.getList().remove(mImgAdapter.getList().size() - 1);
                mImgAdapter.getList().add(imageVo);
                if (mImgAdapter.getList().size() != 3) {
                    mImgAdapter.getList().add(new ImageVo(true));
                }
                mGridView.setAdapter(mImgAdapter);
                curPic++;
                if (curPic < chooseImg.size()) {// 上传下一张
                    taskId = 2;
                    PicItemVo bean = chooseImg.get(curPic);
                    String imgPath = bean.getFilePath();
                    imageVo = new ImageVo();
                    imageVo.setLocalUrl(imgPath);
                    imageVo.setIsadd(false);
                    Bitmap bp = decodeSampledBitmapFromPath2(imgPath);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    saveFileFromBytes(b, imgPath);
                    File file = ImageUtils2.file;
                    String filepath = file.getPath();
                    onUploadStart(filepath);
                }
            }
        });
    }

    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
        super.onUploadFailed(errorCode, errorMsg);
        showToast("上传失败");
        // In a batch a failed picture never enters the grid; the index moves past it and the next
        // chosen picture is re-encoded and uploaded.
        if (taskId == 2) {
            curPic++;
            if (curPic < chooseImg.size()) {
                taskId = 1;
                PicItemVo bean = chooseImg.get(curPic);
                String imgPath = bean.getFilePath();
                imageVo = new ImageVo();
                imageVo.setLocalUrl(imgPath);
                imageVo.setIsadd(false);
                Bitmap bp = decodeSampledBitmapFromPath2(imgPath);
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                saveFileFromBytes(b, imgPath);
                File file = ImageUtils2.file;
                String filepath = file.getPath();
                onUploadStart(filepath);
            }
        }
    }

    @Override
    public void onUploadProgress(long totalSize, long sendSize) {
        // Only forwards to the base class; no progress is shown here.
        super.onUploadProgress(totalSize, sendSize);
    }

    /**
     * tel is filled by RepairtelAsync and read by showCall; it stays null if that task gets no
     * result.
     */
    private String tel, communityID, name, communityId;
    private PreferencesUtil pre = null;

    private void showCall() {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的布局
        window.setContentView(R.layout.dialog_phone);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_sname = (TextView) window.findViewById(R.id.tv_sname);
        TextView tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
        RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
        tv_title.setText("确定拨打报修电话？");
        tv_sname.setText(name);
        tv_sphone.setText(tel);

        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tel)) {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call itself. An empty number shows a toast instead, and the dialog
                    // closes in both cases.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tel));
                    mContext.startActivity(intent);
                } else {
                    showToast("电话号码不能为空");
                }
                dlg.cancel();
            }
        });

        nocall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }

    /**
     * 维修类别选择dialog
     */
    private void showSortDialog(List<CommonTypeVo> result) {
        // The first call converts each CommonTypeVo to a KeyAndValue of main id and name, builds
        // the dialog and clears isShow. It needs a non-null result. Every later call only shows
        // the dialog built then.
        if (isShow) {
            isShow = false;
            ArrayList<KeyAndValue> list = new ArrayList<KeyAndValue>();

            for (int i = 0; i < result.size(); i++) {
                list.add(new KeyAndValue(result.get(i).getMainID(), result.get(i).getNameInfo()));
            }
            dialog = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
            dialog.setContentView(R.layout.list_show);
            dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            final ListView list_type = (ListView) dialog
                    .findViewById(R.id.list_type);

            DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
            list_type.setAdapter(dropAdapter);
            dropAdapter.setList(list);
            list_type.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 在item条目中 点击listview显示的内容
                    typeBean = (KeyAndValue) list_type.getItemAtPosition(position);
                    txt_bx_type_val.setText(typeBean.getValue());
                    // hide() instead of dismiss() keeps the dialog so the next tap can show it
                    // again.
                    dialog.hide();
                }
            });

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // The window is 500 pixels high, full width and placed at the bottom of the screen.
            p.height = 500;
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Progress dialog shared by the background tasks; each onPostExecute dismisses it if it is
     * still showing.
     */
    private Dialog loadDlg;

    /**
     * 获得报修种类
     */
    class RepairInfoAsy extends AsyncTask<Void, Void, List<CommonTypeVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<CommonTypeVo> doInBackground(Void... params) {
            // The parser gets mHandler and this fragment as its exception listener and runs the
            // request off the main thread.
            RepairListPerser listParser = new RepairListPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(PublicRepairFm.this);
            return listParser.getRepairTypeList();
        }

        @Override
        protected void onPostExecute(List<CommonTypeVo> result) {
            super.onPostExecute(result);
            // This task never shows loadDlg itself, so this closes one left open by another task.
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // With a null or empty result the dialog is not built and isShow stays true, so the
            // next tap fetches again.
            if (result != null && result.size() > 0) {
                showSortDialog(result);
            } else {
                showToast("暂无数据！");
            }
        }
    }

    /**
     * 提交报修
     */
    class RepairAddAsy extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog covers the whole request and is closed in onPostExecute.
            loadDlg = BuAlertDialog.builder(mContext, "正在提交...");
            loadDlg.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            RepairListPerser listParser = new RepairListPerser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(PublicRepairFm.this);
            // Sends the RepairAddInfo that checkSubmit built just before this task started.
            return listParser.repairAdd(mRepairAddInfo);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // A null result counts as failure as well as false.
            if (result == null || !result) {
                showToast("提交失败！");
            } else
                showYes();
        }
    }

    /**
     * 用户姓名
     */
    class getTrueName extends AsyncTask<String, Void, TrueNameVo> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected TrueNameVo doInBackground(String... params) {
            // Loads the account's real name to prefill the contact field.
            LoginParser parser = new LoginParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(PublicRepairFm.this);
            return parser.getTrueName();
        }

        @Override
        protected void onPostExecute(TrueNameVo result) {
            // With no result the contact field stays empty and checkSubmit asks the user to fill
            // it.
            if (result != null) {
                edit_contact.setText(result.getTrueName());
            }
        }
    }

    /**
     * 获取公共区域报修电话
     */
    class RepairtelAsync extends AsyncTask<String, Void, RepairPhoneVo> {
        private boolean isShow = false;

        @Override
        protected void onPreExecute() {

            // Shows the progress dialog while the hotline number is loaded.
            loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
            loadDlg.show();
        }

        @Override
        protected RepairPhoneVo doInBackground(String... params) {
            Homeparser parser = new Homeparser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(PublicRepairFm.this);
            // communityId was set from preferences in initData before this task started.
            return parser.getUserRepair(communityId);
        }

        @Override
        protected void onPostExecute(RepairPhoneVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                // The public-area number becomes tel for the call dialog; on a null result tel
                // stays null, and the call button then shows its empty-number toast.
                tel = result.getPublicSev();
                txt_bx_phone.setText("公共区域报修电话：" + tel);
            } else {
                showToast("暂无数据哦!");
            }
        }
    }

}
