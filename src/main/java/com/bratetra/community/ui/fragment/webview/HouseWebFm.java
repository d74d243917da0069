/*
 * Hosts a Tencent smtt WebView page inside a fragment and bridges it to native features through a
 * JavaScript object registered as "android". initData resolves the page URL from the arguments,
 * checks connectivity and loads the page. Page scripts call InJavaScript methods, which post their
 * work to the main handler and answer by loading "javascript:...CallBack(...)" URLs. Picked images
 * come back through onActivityResult and are recompressed and uploaded one at a time through the
 * base class's onUploadStart. The upload callbacks advance curPic, collect the uploaded URLs in
 * listimg and send them to the page joined with "|". The webview and host activity sit in static
 * fields so the static onKeyDown can drive back navigation.
 */
package com.bratetra.community.ui.fragment.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.LocationClient;
import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.JSInterfaceCamera;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;
import com.bratetra.community.vo.home.HasRoomVo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.upload.task.data.FileInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HouseWebFm extends BaseUploadPicFragment {

    public static final String TAG = "HouseWebFm";
    public static final String EXTRE_HASROOM = "hasRoom";
    public static final String EXTRE_WEBHOUSE = "webHouse";
    public static final String EXTRE_WEBURL = "WebURL";

    private RelativeLayout layout_webback;
    private Button btn_back;
    private TextView tv_furbish;
    private RelativeLayout close, refresh;
    /**
     * Static so the static onKeyDown can reach it; each initView call overwrites it with the
     * newest fragment's view.
     */
    private static TxWebView mWebview;
    /**
     * Activity that the back button and onKeyDown finish; set in initView together with mWebview.
     */
    private static Activity actiivty;
    private RelativeLayout rlay_loadfail; // 加载失败

    private String httpweburl; // 完整 http连接
    /**
     * Raw argument string; cleared by getexit before the activity finishes.
     */
    private String weburl; // 传过来的序列化连接
    // 百度地图相关
    LocationClient mLocClient;

    private JSInterfaceCamera jsInterfaceCamera;
    private String[] paramsJS;
    /**
     * Compared only against the strings "true" and "false"; it comes from the arguments,
     * setParamsJSroom or the room validation result.
     */
    private String hasRoom = null;
    private PreferencesUtil pref;
    private Dialog loadDlg;
    private String commId;
    private Handler handler = new Handler();
    /**
     * Images returned by the picker; curPic indexes into it while a batch upload runs.
     */
    private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
    /**
     * Count requested by the page through getonAlbum; in single uploads a new image is only added
     * while listimg holds a different number of entries.
     */
    private int imgSize = 0;
    private int curPic = 0; // 当前图片序号
    /**
     * Selects the upload callback branch: 1 means a batch walking chooseImg, 2 means one image
     * from the "path" extra.
     */
    private int taskId = 0;
    private ImageVo imageVo;
    public String fileName;
    /**
     * Uploaded images in upload order; their http URLs are joined with "|" for albumCallBack, and
     * only page calls or deletions shrink it.
     */
    List<ImageVo> listimg = new ArrayList<ImageVo>();
    String httpUrlStr = "";

    private static final int REQUEST_CODE_WEBHOME = 2000; // 请求页面
    private static final int REQUEST_CODE_WEB_IMGS = 2001; // 回调页面
    /**
     * URL actually loaded, and the base host that isTrustedPage compares against.
     */
    private String webUrl = ""; // 控制连接

    // 分享
    String shareUrl, shareTitle, shareContent, shareImage;

    /**
     * -1 means no network seen; getAPNType only overwrites it when an active network exists, so
     * callers reset it to detect going offline.
     */
    private int netType = -1;
    private static final int CMNET = 3; // 移动连接
    private static final int CMWAP = 2; // WAP连接
    private static final int WIFI = 1; // wifi连接
    String kTel;

    /**
     * Packs the two arguments that initData reads back; initData calls contains on the URL, so
     * weburl must not be null.
     */
    public static Fragment newInstance(String weburl, String hasroom) {
        HouseWebFm f = new HouseWebFm();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRE_HASROOM, hasroom);
        bundle.putString(EXTRE_WEBURL, weburl);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_housewebview;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        actiivty = getActivity();
        mWebview = (TxWebView) v.findViewById(R.id.webview_house);
        rlay_loadfail = (RelativeLayout) v.findViewById(R.id.rlay_loadfail);

        layout_webback = (RelativeLayout) v.findViewById(R.id.layout_webback);// 返回上一页或者退出webview
        tv_furbish = (TextView) v.findViewById(R.id.tv_furbish);// 刷新
        refresh = (RelativeLayout) v.findViewById(R.id.refresh);// 刷新图片
        close = (RelativeLayout) v.findViewById(R.id.close);// 关闭webview
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        super.initData();
        pref = new PreferencesUtil(getActivity());
        commId = pref.getString("xqID");

        // Arguments must be set, as newInstance does, or getArguments returns null here.
        weburl = getArguments().getString(EXTRE_WEBURL);
        hasRoom = getArguments().getString(EXTRE_HASROOM);
        webUrl = weburl;
        if (webUrl.contains("life95://web")) {
            String[] httpweburl = weburl.split("=");
            if (httpweburl.length < 2) {
                webUrl = httpweburl[0];
            } else {
                webUrl = httpweburl[1];
            }
        }
        // 判断网络 没有网络 ... 有网络 ...
        getAPNType(mContext);

        BizService.getInstance().init(getActivity());

        // 设置WebView属性
        WebSettings setting = mWebview.getSettings();
        setting.setJavaScriptEnabled(true);

        setting.setDefaultTextEncodingName("UTF-8");
        setting.setAllowFileAccess(true);
        // 1.首先清缓存
        clearCacheFolder(mActivity.getCacheDir(), System.currentTimeMillis());
        // Page scripts reach the InJavaScript methods through the global name "android".
        mWebview.addJavascriptInterface(new InJavaScript(),
                "android");
        // 添加客户端支持
        mWebview.setLoadListener(new TxWebView.WebLoadingListener() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the webview load every navigation itself instead of handing
                // links to the app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Swaps in the failure layout; the refresh and tv_furbish handlers swap back when
                // a network is found.
                rlay_loadfail.setVisibility(View.VISIBLE);
                mWebview.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("111");
            }
        });
        // 2.判断网络
        if (netType == -1) {
            System.out.println("没有网络请检查你的网络！！！");
            rlay_loadfail.setVisibility(View.VISIBLE);
            mWebview.setVisibility(View.GONE);
        } else {
            rlay_loadfail.setVisibility(View.GONE);
            mWebview.setVisibility(View.VISIBLE);
            // 加载需要显示的网页
            if (webUrl.contains("https")) {
                mWebview.loadByUrl(webUrl);
            } else if (webUrl.contains("http")) {
                mWebview.loadByUrl(webUrl);
            } else {
                mWebview.loadByUrl("http://" + webUrl);
            }

        }

    }

    @Override
    public void initEvents() {
        super.initEvents();
        layout_webback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back walks the webview history first and finishes the activity only when there
                // is no earlier page.
                if (mWebview.canGoBack()) {
                    mWebview.goBack(); // goBack()表示返回WebView的上一页面

                } else {

                    actiivty.finish();

                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        /**
         * 加载失败 刷新事件
         */
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Network state is checked again on every tap, so the page reloads as soon as a
                // connection exists.
                getAPNType(mContext);
                // 加载失败页面点击刷新的时候判断网络
                if (netType == -1) {
                    showToast("没有网络请检查你的网络！");
                } else { // 有网络加载页面
                    rlay_loadfail.setVisibility(View.GONE);
                    mWebview.setVisibility(View.VISIBLE);
                    if (webUrl.contains("https")) {
                        mWebview.loadByUrl(webUrl);
                    } else if (webUrl.contains("http")) {
                        mWebview.loadByUrl(webUrl);
                    } else {
                        mWebview.loadByUrl("http://" + webUrl);
                    }
                }
            }
        });
        // Same reload logic as the refresh button, attached to the text label.
        tv_furbish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAPNType(mContext);
                // 加载失败页面点击刷新的时候判断网络
                if (netType == -1) {
                    showToast("没有网络请检查你的网络！");
                } else { // 有网络加载页面
                    rlay_loadfail.setVisibility(View.GONE);
                    mWebview.setVisibility(View.VISIBLE);
                    if (webUrl.contains("https")) {
                        mWebview.loadByUrl(webUrl);
                    } else if (webUrl.contains("http")) {
                        mWebview.loadByUrl(webUrl);
                    } else {
                        mWebview.loadByUrl("http://" + webUrl);
                    }
                }
            }
        });
    }

    /**
     * 获取手机当前网络状态
     */
    public int getAPNType(Context context) {

        // Mobile networks map to CMNET (3) when their extra info is "cmnet" in any case, and to
        // CMWAP (2) otherwise; WiFi maps to 1. Other types leave netType unchanged.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
        // With no active network the previous netType is returned unchanged, which is why
        // getonAlbum sets it to -1 before calling.
        if (networkinfo == null) {
            return netType;
        }
        int nType = networkinfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkinfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                netType = CMNET;
            } else {
                netType = CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = WIFI;
        }
        return netType;
    }

    // 分享dialog
    protected void handlerShare() {

        // Each platform button passes its ShareSDK platform name to ShareSDKImpl; the share fields
        // must have been filled by getFenxiang before this dialog opens.
        ShareDialog.builder(mActivity,
                new ShareDialog.OnShareClickListener() {

                    @Override
                    public void onClickWeChartFriends() {
                        String name = WechatMoments.NAME;// 微信朋友圈
                        // 分享
                        ShareSDKImpl(name);
                        System.out.println("点击了微信朋友圈分享");
                    }

                    @Override
                    public void onClickWeChart() {
                        String name = Wechat.NAME;// 微信
                        // 分享
                        ShareSDKImpl(name);
                        System.out.println("点击了微信分享");
                    }

                    @Override
                    public void onClickSinaWb() {
                        String name = SinaWeibo.NAME;// 新浪
                        // 微博
                        // 分享
                        ShareSDKImpl(name);
                        System.out.println("点击了新浪微博分享");
                    }

                    @Override
                    public void onClickQQ() {
                        String name = QQ.NAME;// qq
                        // 分享
                        ShareSDKImpl(name);
                        System.out.println("点击了qq分享");
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("点击了取消");
                    }
                }).show();
    }

    /**
     * Builds one share from the shareTitle, shareContent, shareImage and shareUrl fields; a null
     * platformToShare leaves the platform unset.
     */
    void ShareSDKImpl(String platformToShare) {

        OnekeyShare oks = new OnekeyShare();

        oks.setSilent(true);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setDialogMode();
        // 在自动授权时禁用SSO方式
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareTitle);
        String url = shareUrl+"&os=2";
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareContent);
        oks.setImageUrl(shareImage);
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(mContext);

    }

    /**
     * 电话联系弹出框
     */
    private void showCall() {
        // The dialog is shown before its content is replaced, so its window has been built by the
        // time setContentView swaps in the custom layout.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone2);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        RelativeLayout call = (RelativeLayout) window
                .findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout) window
                .findViewById(R.id.nocall);
        tv_title.setText(kTel);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; the dialog closes in both branches.
                if (!TextUtils.isEmpty(kTel)) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL);
                    intent.setData(Uri
                            .parse("tel:" + kTel));
                    mContext.startActivity(intent);
                } else {
                    showToast("电话号码不能为空");
                }
                dlg.cancel();
            }
        });

        nocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }

    public void setParamsJSroom(String paramsRoom) {
        hasRoom = paramsRoom;
    }

    public void setParamsJS(String[] paramsJS) {
        this.paramsJS = paramsJS;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the room validation screen opened by UserHasRoomAsync; data must carry a
        // "hasRoom" extra, "false" closes the page and anything else reloads it.
        if (requestCode == REQUEST_CODE_WEBHOME && resultCode == Activity.RESULT_OK) {
            hasRoom = data.getExtras().getString("hasRoom");
            if (hasRoom.equals("false")) {
                mActivity.finish(); // webview finish 跳到 主页
            } else {
                mWebview.reload();
            }
            System.out.println("传过来的hasRoom=" + hasRoom);
        } else if (requestCode == REQUEST_CODE_WEB_IMGS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            chooseImg = (ArrayList<PicItemVo>) bundle.getSerializable("chooseImgList");
            getAPNType(mContext);
            if (netType == -1) {
                rlay_loadfail.setVisibility(View.VISIBLE);
                mWebview.setVisibility(View.GONE);
            } else {
                // 有网络加载页面
                if (chooseImg != null) {
                    // taskId is set before the upload starts so onUploadSucceed takes the batch
                    // branch.
                    taskId = 1;
                    // Starts from curPic, which is 0 unless an earlier batch stopped before
                    // resetting it.
                    PicItemVo bean = chooseImg.get(curPic);
                    String path = bean.getFilePath();
                    imageVo = new ImageVo();
                    imageVo.setLocalUrl(path); // 本地图片名称
                    imageVo.setIsadd(false);
                    // The image is downsampled, re-encoded and saved back over its own path, and
                    // the file to upload is then taken from ImageUtils2.file rather than from
                    // path.
                    Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    ImageUtils2.saveFileFromBytes(b, path);
                    File file = ImageUtils2.file;
                    String npath = file.getPath();
                    onUploadStart(npath);
                } else {
                    String path = bundle.getString("path");
                    if (path != null) {
                        Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
                        byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                        ImageUtils2.saveFileFromBytes(b, path);
                        File file = ImageUtils2.file;
                        String npath = file.getPath();
                        onUploadStart(npath);
                        taskId = 2;
                        imageVo = new ImageVo();
                        imageVo.setLocalUrl(path); // 本地图片名称
                        imageVo.setIsadd(false);
                    } else {
                        // Appends to whatever httpUrlStr already holds, e.g. URLs a and b add
                        // "a|b|" and the last "|" is cut off.
                        if (listimg.size() > 0) {
                            for (int i = 0; i < listimg.size(); i++) {
                                httpUrlStr += listimg.get(i).getHttpUrl() + "|";
                            }
                            httpUrlStr = httpUrlStr.substring(0,
                                    httpUrlStr.length() - 1);
                            System.out.println("httpUrlStr");
                            mWebview.loadByUrl("javascript:albumCallBack('"
                                    + httpUrlStr + "')");
                        } else {
                            mWebview.loadByUrl("javascript:albumCallBack('"
                                    + httpUrlStr + "')");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the base class handles the result; the list and the webview are touched only
     * inside runnables posted to mHandler.
     */
    @Override
    public void onUploadSucceed(FileInfo result) {
        super.onUploadSucceed(result);
        if (taskId == 1) {
            handlerBatchUpload(result.url);
        } else if (taskId == 2) {
            imageVo.setHttpUrl(result.url);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Once listimg holds imgSize entries, further single uploads are not added,
                    // e.g. with imgSize 3 a fourth upload keeps the list at three.
                    if (listimg.size() != imgSize) {
                        listimg.add(imageVo);
                    }
                    if (listimg.size() > 0) {
                        // The string is rebuilt from scratch each time, so the page always
                        // receives the whole list in order.
                        httpUrlStr = "";
                        for (int i = 0; i < listimg.size(); i++) {
                            httpUrlStr += listimg.get(i).getHttpUrl() + "|";
                        }
                        httpUrlStr = httpUrlStr.substring(0,
                                httpUrlStr.length() - 1);
                        System.out.println("httpUrlStr");
                        mWebview.loadByUrl("javascript:albumCallBack('"
                                + httpUrlStr + "')");
                    }

                }
            });
        }
    }

    /**
     * In a batch a failed image is skipped rather than retried, e.g. three chosen with the second
     * failing leaves the first and third in listimg.
     */
    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
        showToast("上传失败");

        if (taskId == 1) {
            curPic += 1;
            if (curPic == chooseImg.size()) { // 图片都已经上传完成
                curPic = 0;
                // This local string shadows the field, so the httpUrlStr field is not changed by a
                // failed batch.
                String httpUrlStr = "";
                if (listimg.size() > 0) {
                    for (int i = 0; i < listimg.size(); i++) {
                        httpUrlStr += listimg.get(i).getHttpUrl() + "|";
                    }
                    httpUrlStr = httpUrlStr.substring(0,
                            httpUrlStr.length() - 1);
                    System.out.println("httpUrlStr");
                    mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr
                            + "')");
                }
            } else { // 图片上传失败上传下一张
                // Moves on to the next chosen image using the same recompress-and-upload steps as
                // the first one.
                taskId = 1;
                PicItemVo bean = chooseImg.get(curPic);
                imageVo = new ImageVo();
                imageVo.setLocalUrl(bean.getFilePath()); // 本地图片名称
                imageVo.setIsadd(false);
                String ipath = bean.getFilePath();
                Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(ipath);
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                ImageUtils2.saveFileFromBytes(b, ipath);
                File file = ImageUtils2.file;
                String npath = file.getPath();
                onUploadStart(npath);
            }
        }
    }

    /**
     * Records the URL, then on the main thread adds the image and either finishes the batch or
     * starts the next upload, so uploads run strictly one after another.
     */
    private void handlerBatchUpload(final String url) {
        imageVo.setHttpUrl(url);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // listimg is not cleared between batches, so earlier uploads stay in front of the
                // new ones until the page clears them.
                listimg.add(imageVo);
                curPic += 1;
                // 图片批量上传
                if (curPic == chooseImg.size()) { // 图片都已经上传完成
                    String httpUrlStr = "";
                    if (listimg.size() > 0) {
                        for (int i = 0; i < listimg.size(); i++) {
                            httpUrlStr += listimg.get(i).getHttpUrl() + "|";
                        }
                        httpUrlStr = httpUrlStr.substring(0,
                                httpUrlStr.length() - 1);
                        System.out.println("httpUrlStr");
                        mWebview.loadByUrl("javascript:albumCallBack('"
                                + httpUrlStr + "')");
                        curPic = 0;
                    }
                } else { // 图片没有上传完成继续上传
                    taskId = 1;
                    PicItemVo bean = chooseImg.get(curPic);
                    String path = bean.getFilePath();
                    imageVo = new ImageVo();
                    imageVo.setLocalUrl(path); // 本地图片名称
                    imageVo.setIsadd(false);
                    System.out.println("==============listimg.size()="
                            + listimg.size());
                    Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    ImageUtils2.saveFileFromBytes(b, path);
                    File file = ImageUtils2.file;
                    String npath = file.getPath();
                    onUploadStart(npath);

                }

            }
        });
    }

    /**
     * 清空缓存
     */
    private int clearCacheFolder(final File dir, final long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles can return null; the resulting NullPointerException is caught below
                // and ends the scan with the count reached so far.
                for (File child : dir.listFiles()) {
                    // first delete subdirectories recursively
                    if (child.isDirectory()) {
                        // Children are cleared first because a directory can only be deleted once
                        // it is empty.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }

                    // then delete the files and subdirectories in this dir
                    // only empty directories can be deleted, so subdirs have
                    // been done first

                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return deletedFiles;
    }

    /**
     * Always reports the key as handled; any key other than back, and back with no history,
     * finishes the activity. It needs initView to have run so the static fields are set.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            actiivty.finish();
        }
        return true;
    }

    /**
     * Asks the server on a background thread whether the user has a verified room in the community
     * commId read in initData; a null result sends no callback.
     */
    class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HasRoomVo doInBackground(String... params) {
            Homeparser homeparser = new Homeparser();
            homeparser.setExceptionListener(HouseWebFm.this);
            homeparser.setHandler(mHandler);
            return homeparser.getUserHasRoom(commId);
        }

        @Override
        protected void onPostExecute(HasRoomVo result) {
            super.onPostExecute(result);
            if (result != null) {
                // "1" is reported to the page directly; any other value reports '0' and opens the
                // validation screen, whose result returns through REQUEST_CODE_WEBHOME.
                if (result.getHasRoom().equals("1")) {
                    mWebview.loadByUrl("javascript:verifyRoomCallBack('1')");
                } else {
                    mWebview.loadByUrl("javascript:verifyRoomCallBack('0')");
                    Intent intent = new Intent(getActivity(),
                            CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ValidateRoomFm");
                    bundle.putString("type", "type_web_house");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_WEBHOME);
                }
            }
        }
    }

    private boolean isTrustedPage() {
        String current = mWebview.getUrl();
        String base = webUrl.contains("http") ? webUrl : "http://" + webUrl;
        String host = Uri.parse(base).getHost();
        return current != null && host != null
                && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    /**
     * Script calls arrive off the main thread, so every method only posts a runnable to handler,
     * which then reads fields, shows UI and answers the page.
     */
    final class InJavaScript {

        // 是否需要认证房屋

        @JavascriptInterface
        public void getisVerifiedRoom() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any value other than the exact string "true", including null, reports '0'.
                    if (hasRoom != null && hasRoom.equals("true")) {
                        mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('1')");

                    } else {
                        mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('0')");
                    }
                }
            });
        }

        // 直接验证房屋认证

        @JavascriptInterface
        public void getverifyRoom() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    new UserHasRoomAsync().execute();
                }
            });
        }

        // 获得用户信息Token,XQid

        @JavascriptInterface
        public void getloginInfo() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Pages whose host differs from webUrl's get no answer at all, not even an
                    // empty callback.
                    if (!isTrustedPage()) {
                        return;
                    }
                    PreferencesUtil pref = new PreferencesUtil(getActivity());
                    String token = pref.getString("token");
                    String commId = pref.getString("xqID");
                    // Token and community id are sent as one string argument separated by a comma.
                    mWebview.loadByUrl("javascript:loginInfoCallBack('" + token + "," + commId + "')");
                }
            });
        }

        // 获取cid信息

        @JavascriptInterface
        public void getcidInfo() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Reads the community id fresh from preferences rather than the commId field.
                    PreferencesUtil pref = new PreferencesUtil(getActivity());
                    String commId = pref.getString("xqID");
                    mWebview.loadByUrl("javascript:cidInfoCallBack('" + commId + "')");
                }
            });
        }

        // 打开相册 拍照 或者直接进入相册

        @JavascriptInterface
        public void getonAlbum(final String sumImg) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    System.out.println("sumImg===" + sumImg);
                    // sumImg must be a decimal integer or parseInt throws on the main thread; zero
                    // or a negative count does nothing.
                    imgSize = Integer.parseInt(sumImg);
                    if (imgSize > 0) {
                        // Reset first because getAPNType leaves netType unchanged when no network
                        // is active.
                        netType = -1;
                        // 判断网络 没有网络 弹出网络错误信息框
                        getAPNType(mContext);
                        if (netType == -1) {
                            showToast("没有网络请检查你的网络！");
                            rlay_loadfail.setVisibility(View.VISIBLE);
                            mWebview.setVisibility(View.GONE);
                        } else { // 进入选择相册
                            Intent intent = new Intent(getActivity(),
                                    CommonsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "SelectImgAllFm");
                            bundle.putInt("img_number",
                                    imgSize);
                            bundle.putString("type", EXTRE_WEBHOUSE);
                            intent.putExtras(bundle);
                            // The picker result returns through onActivityResult with
                            // REQUEST_CODE_WEB_IMGS.
                            startActivityForResult(intent, REQUEST_CODE_WEB_IMGS);
                        }
                    }
                }

            });

        }

        // 保存成功回调数组清空

        @JavascriptInterface
        public void getsaveRoomInfoByNo() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Called after the page saves, so the next selection starts from an empty list
                    // and an empty string.
                    listimg.clear();
                    httpUrlStr = "";
                }
            });
        }

        // 删除相册里的图片排序从0开始

        @JavascriptInterface
        public void getdelImgCallBack(final int imgIndex) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    System.out.println("imgIndex===" + imgIndex);
                    // The index is zero-based into listimg and must be below its size; e.g.
                    // removing 1 from a, b, c sends "a|c", and removing the last image sends an
                    // empty string.
                    if (imgIndex >= 0) {
                        listimg.remove(imgIndex);
                        System.out.println("listimg.size()===" + listimg.size());
                        // This local string shadows the field, so the httpUrlStr field keeps its
                        // old value after a deletion.
                        String httpUrlStr = "";
                        if (listimg.size() > 0) {
                            for (int i = 0; i < listimg.size(); i++) {
                                httpUrlStr += listimg.get(i).getHttpUrl() + "|";
                            }
                            httpUrlStr = httpUrlStr.substring(0,
                                    httpUrlStr.length() - 1);
                            System.out.println("***********" + httpUrlStr);
                            mWebview.loadByUrl("javascript:albumCallBack('"
                                    + httpUrlStr + "')");
                        } else {
                            mWebview.loadByUrl("javascript:albumCallBack('"
                                    + httpUrlStr + "')");
                        }

                    }
                }
            });
        }

        // 删除全部图片直接回调

        @JavascriptInterface
        public void getdelImgAllBack() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Clears both the list and the joined string before confirming to the page
                    // with an empty argument.
                    listimg.clear();
                    httpUrlStr = "";
                    mWebview.loadByUrl("javascript:delImgAllBackCallBack('"
                                    + ""
                                    + "')");
                }
            });
        }

        // finish 当前界面
        @JavascriptInterface
        public void getexit() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Returns RESULT_OK to whatever started this activity before closing it.
                    weburl = "";
                    mActivity.setResult(Activity.RESULT_OK);// 返回RESULT_OK给上一个界面
                    mActivity.finish();
                }
            });
        }

        // 图片上传成功情况
        @JavascriptInterface
        public void getimagePostSuccess() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Clears the uploaded list but leaves httpUrlStr as it was.
                    listimg.clear();
                }
            });
        }

        @JavascriptInterface
        public void getThephone(final String tel) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stored in a field because showCall reads the number for both the title and
                    // the dial intent.
                    kTel = tel;
                    showCall();
                }
            });
        }

        @JavascriptInterface
        public void getFenxiang(final String url, final String title,
                                final String content, final String image) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("url====" + url + ";====title******************" + title);
                    // Stored first because the share dialog's buttons read these fields when the
                    // user picks a platform.
                    shareUrl = url;
                    shareTitle = title;
                    shareContent = content;
                    shareImage = image;
                    handlerShare();
                }
            });
        }
    }

}
