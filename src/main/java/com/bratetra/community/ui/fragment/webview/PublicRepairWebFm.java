/*
 * Hosts a web-based repair page in a TxWebView and answers the page's JavaScript calls through the
 * InJavaScript bridge registered under the name "android". Each bridge method posts its work to a
 * main-thread Handler, reads or changes fragment state (hasRoom, kTel, the share fields, the
 * uploaded image list) and replies by loading a javascript: URL that invokes a named page
 * callback. Room checks and image picking start CommonsActivity for a result. onActivityResult
 * compresses the chosen images and starts uploads, and the upload callbacks chain the next image
 * until the batch ends. Uploaded URLs collect in listimg and go back to the page joined by '|'.
 */
package com.bratetra.community.ui.fragment.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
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
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.share.OnekeyShare;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.ShareDialog;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.PicItemVo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.upload.task.data.FileInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 报修
 */
public class PublicRepairWebFm extends BaseUploadPicFragment {
    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end events
     * pair up.
     */
    public final static String   TAG                = "RepairsWebFm";
    private TxWebView mWebview;
    /**
     * Argument URL of the form 'prefix=hostAndPath'. initData and getloginInfo both use the text
     * after the first '='. getexit clears it.
     */
    private String               weburl;

    /**
     * Bound-room flag as text. Only the exact string "true" counts as a bound room; any other
     * value, null included, is treated as no room by both room bridge methods.
     */
    private String               hasRoom            = null;                         // 有无房间

    /**
     * Built when the fragment is constructed, so posted runnables run on that thread. The bridge
     * methods use it to leave the JavaScript call thread before touching the WebView or the
     * fragment.
     */
    private Handler              handler            = new Handler();

    private String[]             paramsJS;

    private Dialog               loadDlg;

    /**
     * Bundle key under which newInstance stores the URL and initData reads it back.
     */
    public static final String   REPAIRS_WEBURL     = "Url";
    /**
     * Passed as the "type" extra when the image picker is opened.
     */
    public static final String   EXTRE_WEBHOUSE     = "WebHouse";
    /** 房间 **/
    private static final int     REQUEST_CODE_WEBHOME  = 2000;
    /** 上传图片 **/   
    private static final int     REQUEST_CODE_WEB_IMGS = 2001;

    /**
     * Phone number last received from getThephone. showCall shows it as the dialog title and dials
     * it.
     */
    String                       kTel;

    /**
     * initData needs the URL argument this puts in place, so the fragment is meant to be built
     * through this method.
     */
    public static Fragment newInstance(String webUrl) {
        PublicRepairWebFm f = new PublicRepairWebFm();
        Bundle bundle = new Bundle();
        bundle.putString(REPAIRS_WEBURL, webUrl);
        f.setArguments(bundle);
        return f;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fm_repair_webview;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mWebview = (TxWebView) v.findViewById(R.id.webview_repair);

       
    }

    @Override
    public void initEvents() {
        super.initEvents();
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计时长
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        super.initData();
        weburl= getArguments().getString(REPAIRS_WEBURL);
        // 取 "=" 后面的部分作为页面地址
        String httpweburl[]=weburl.split("=");
        System.out.println("后面部分"+httpweburl[1]);

        // 初始化单例中的app信息
        BizService.getInstance().init(getActivity());
        WebSettings setting = mWebview.getSettings();
        setting.setJavaScriptEnabled(true); // 开启webview JS支持
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setAllowFileAccess(true);

        mWebview.loadByUrl("http://"+httpweburl[1]);
        mWebview.addJavascriptInterface(new InJavaScript(), "android");

    }

    /**
     * 分享
     */
    protected void handlerShare() {
        // Shows the share chooser. Each platform button passes its platform name to ShareSDKImpl,
        // and cancel only logs. getFenxiang calls this after setting the share fields.
        ShareDialog.builder(mActivity, new ShareDialog.OnShareClickListener() { // 分享弹出框
                        @Override
                        public void onClickWeChartFriends() {
                            ShareSDKImpl(WechatMoments.NAME);
                            System.out.println( "点击了微信盆友圈分享");

                        }

                        @Override
                        public void onClickWeChart() {
                            ShareSDKImpl(Wechat.NAME);
                            System.out.println( "点击了微信分享");

                        }

                        @Override
                        public void onClickSinaWb() {
                            ShareSDKImpl(SinaWeibo.NAME);
                            System.out.println( "点击了新浪微博分享");
                        }

                        @Override
                        public void onClickQQ() {
                            ShareSDKImpl(QQ.NAME);
                            System.out.println( "点击了qq分享");
                        }

                        @Override
                        public void onCancel() {
                            System.out.println( "点击了取消");
                        }
                    }).show();
    }      
            
    /**
     * 通过ShareSDK分享到指定平台
     */
    void ShareSDKImpl(String paltfromToShare) {
      
        OnekeyShare oks = new OnekeyShare();
         oks.setSilent(true);
        if(paltfromToShare !=null){
            oks.setPlatform(paltfromToShare);
        }
        oks.setDialogMode();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareTitle);
        // titleUrl是标题的网络链接
        String newShareUrl=shareUrl+"&os=2";
        oks.setTitleUrl(newShareUrl);
        // text是分享文本
        oks.setText(shareContent);
        // 分享图片的网络地址
        oks.setImageUrl(shareImage);
        // 分享链接
        oks.setUrl(newShareUrl);
        // 启动分享GUI
        oks.show(mContext);
    }
    // 拨打电话
    private void showCall() {
        // The dialog is shown before its window content is replaced with dialog_phone2, so the
        // custom layout takes the place of the default AlertDialog content.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone2);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
        RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
        
        tv_title.setText(kTel);
        
        // 拨打电话并关闭弹框
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself. An empty number shows a toast instead, and the dialog closes either
                // way.
                if (!TextUtils.isEmpty(kTel)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + kTel));
                    mContext.startActivity(intent);
                } else {
                    showToast("电话号码不能为空");
                }
                dlg.cancel();
            }

        });

        // 关闭弹框
        nocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }
    
    /**
     * Sets hasRoom from outside; the bridge methods compare it to the string "true".
     */
    public void setParamsJSroom(String paramsRoom){

        hasRoom = paramsRoom;
    }
    public void setParamsJS(String[] paramsJS) {

        this.paramsJS = paramsJS;

    }

    /**
     * Methods the page can call as "android". Only methods marked with JavascriptInterface are
     * reachable from the page. Each one posts to handler because bridge calls do not arrive on the
     * main thread.
     */
    final class InJavaScript {
        // 根据hasRoom判断是否开通房间
        @JavascriptInterface
        public void getisVerifiedRoom() {
       
            // Replies to isVerifiedRoomCallBack with '1' for a bound room and '0' otherwise,
            // without leaving the page.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // 如果hasRoom = true，即已绑定房间
                    if (hasRoom != null && hasRoom.equals("true")) {
                        mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('1')");
                    }
                    else {
                        mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('0')");
                    }
                }
            });

        }
        // 跳转房间页验证房间
        @JavascriptInterface
        public void getverifyRoom() {
           
            // Works like getisVerifiedRoom, but on '0' it also opens the room validation screen.
            // onActivityResult reads the new hasRoom from that screen's result and reloads the
            // page.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // 如果hasRoom = true，即已绑定房间
                    if (hasRoom != null && hasRoom.equals("true")) {
                        mWebview.loadByUrl("javascript:verifyRoomCallBack('1')");
                    }
                    else {
                        mWebview.loadByUrl("javascript:verifyRoomCallBack('0')");
                        
                        // 跳转到绑定房间页面
                        Intent intent = new Intent(getActivity(), CommonsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "ValidateRoomFm");
                        bundle.putString("type", "type_web_house");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_WEBHOME);
                    }
                }
            });

        }
        
        // 获取loginInfo
        @JavascriptInterface
        public void getloginInfo(){
            // Answers only when the page now shown has the same host as the URL initData loaded.
            // Token and community id travel in one argument joined by a comma, e.g. token "ab" and
            // id "5" give loginInfoCallBack('ab,5').
            handler.post(new Runnable() {
                @Override
                public void run() {
                    
                    String pageUrl = mWebview.getUrl();
                    if (pageUrl == null || weburl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(),
                            Uri.parse("http://" + weburl.split("=")[1]).getHost())) {
                        return;
                    }
                    PreferencesUtil pref = new PreferencesUtil(getActivity());
                    String token = pref.getString("token");
                    String commId = pref.getString("xqID");
                    System.out.println("======="+commId);
                    mWebview.loadByUrl("javascript:loginInfoCallBack('" + token +","+commId+ "')");
                }
            });
            
        }
        
        @JavascriptInterface
        public void getcidInfo(){
            // Sends the stored community id to cidInfoCallBack.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    
                    PreferencesUtil pref = new PreferencesUtil(getActivity());
                    String commId = pref.getString("xqID");
                    mWebview.loadByUrl("javascript:cidInfoCallBack('" + commId +"')");
                }
            });
        }
        
        // 跳转到相册选择图片多个
        @JavascriptInterface
        public void getonAlbum(final String sumImg) {
            // sumImg is parsed as an integer and kept in imgSize, which also caps the single-photo
            // path in onUploadSucceed. Zero or a negative count opens nothing, and a non-numeric
            // string makes parseInt throw.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    System.out.println("sumImg==="+sumImg);
                    imgSize=Integer.parseInt(sumImg);
                    if(imgSize>0){
                        Intent intent = new Intent(getActivity(), CommonsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "SelectImgAllFm");
                        bundle.putInt("img_number", imgSize);
                        bundle.putString("type", EXTRE_WEBHOUSE);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_WEB_IMGS);
                    }
                }
            });
        }


        @JavascriptInterface
        public void getsaveRoomInfoByNo() {//删除的list清空
            // Clears the uploaded list and the joined string without replying to the page.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listimg.clear();
                    httpUrlStr="";
                }
            });

        }
        @JavascriptInterface
        public void getdelImgCallBack(final int imgIndex) {//单个删除
            // Removes one uploaded image by position and sends the rest back joined by '|'.
            // Example: with u1, u2, u3 and index 1 the page gets "u1|u3", and removing the last
            // item sends an empty string. A negative index does nothing; an index at or past the
            // size makes remove throw.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("imgIndex==="+imgIndex);
                    if(imgIndex>=0){
                        listimg.remove(imgIndex);
                        System.out.println("listimg.size()==="+listimg.size());

                        String httpUrlStrdel="";
                        if(listimg.size()>0) {
                            for(int i=0;i<listimg.size();i++){
                                httpUrlStrdel=httpUrlStrdel+listimg.get(i).getHttpUrl()+"|";
                            }

                            // Drops the trailing '|' that the loop adds after every URL.
                            httpUrlStrdel=httpUrlStrdel.substring(0,(httpUrlStrdel.length()-1));
                            System.out.println("***********"+httpUrlStrdel);
                            mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStrdel+ "')");

                        }else{
                            mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStrdel+ "')");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void getdelImgAllBack() {//删除清空list
            // Clears both the list and the string, then tells the page through
            // delImgAllBackCallBack with an empty argument.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listimg.clear();
                    httpUrlStr="";
                    mWebview.loadByUrl("javascript:delImgAllBackCallBack('')");
                }
            });

        }


        // 页面内点击退出
        @JavascriptInterface
        public void getexit() {
            // Returns RESULT_OK to the hosting activity and finishes it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    weburl="";
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            });

        }
        @JavascriptInterface
        public void getimagePostSuccess(){
            // Clears listimg but leaves httpUrlStr as it was, unlike getdelImgAllBack.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listimg.clear();
                }
            });
        }
        
        //获取电话号码
        @JavascriptInterface
        public void getThephone(final String tel) {
            // Stores the number on the main thread before showCall reads it for the title and the
            // dial intent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    kTel = tel;
                    showCall();
                }
            });


        }
        //分享
        @JavascriptInterface
        public void getFenxiang(final String url,final String title,final String content,final String image ) {
           
            // All four share values are stored in the same runnable before the chooser opens, so
            // ShareSDKImpl sees the values from this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("url===="+ url + ";====title******************"+ title);
                    shareUrl = url;
                    shareTitle = title;
                    shareContent = content;
                    shareImage = image;
                    handlerShare();
                }
            });
        

        }
        
      
        
    }
    
	
	/**
	 * Image count the page last asked for through getonAlbum.
	 */
	private int imgSize=0;
    /**
     * Index into chooseImg of the image now uploading in a batch. It goes back to 0 when the batch
     * ends.
     */
    private int curPic = 0;// 当前正在上传第几张图片
    /**
     * Images returned by the picker for the current batch.
     */
    private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
    /**
     * Entry for the image now uploading. It gets its HTTP URL on success and is then added to
     * listimg.
     */
    private ImageVo imageVo;

    /**
     * Chooses what the upload callbacks do: 1 for a picker batch, 2 for a single photo path. With
     * 0, neither callback does anything beyond the base call or the failure toast.
     */
    private int taskId = 0;
    /**
     * Uploaded images in order. Their HTTP URLs, joined by '|', are what albumCallBack receives.
     */
    List<ImageVo> listimg = new ArrayList<ImageVo>();// 集合列表的url
    
    /** 分享*/
    String shareUrl;
    String shareTitle;
    String shareContent;
    String shareImage;
    String httpUrlStr = "";

    LocationClient mLocClient;
    public String fileName;
    /**
     * Handles the two requests this fragment starts. For the room request it stores the returned
     * hasRoom and reloads, so the page asks again. For the image request, a "chooseImgList" starts
     * a batch at curPic, a "path" uploads one photo as taskId 2, and with neither the current list
     * is resent unchanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_WEBHOME
                && resultCode == Activity.RESULT_OK) {
            
            hasRoom = data.getExtras().getString("hasRoom");
            
           
            System.out.println("传过来的hasRoom="+hasRoom);
            mWebview.reload();
            
        }else if (requestCode == REQUEST_CODE_WEB_IMGS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();

            chooseImg = (ArrayList<PicItemVo>) bundle.getSerializable("chooseImgList");

            if(chooseImg!=null) {
                taskId = 1; // 1代表本页批量上传图片
                PicItemVo bean = chooseImg.get(curPic);
                String imgpath = bean.getFilePath();
                imageVo = new ImageVo();

                imageVo.setLocalUrl(imgpath);
                imageVo.setIsadd(false);

                // The image is compressed and written back over its own path. The path of
                // ImageUtils2.file, read right after the save, is what gets uploaded.
                Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(imgpath);//压缩图片
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                ImageUtils2.saveFileFromBytes(b, imgpath);
                File file = ImageUtils2.file;
                String filepath = file.getPath();
                onUploadStart(filepath);

            }else{ 
                String path = bundle.getString("path");
                if(path!=null){

                    Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);//压缩图片
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    ImageUtils2.saveFileFromBytes(b, path);
                    File file = ImageUtils2.file;
                    String filepath = file.getPath();
                    onUploadStart(filepath);
                    taskId = 2; // 1代表本页批量上传图片，2代表重新拍照
                    imageVo = new ImageVo();
                    imageVo.setLocalUrl(path);
                    imageVo.setIsadd(false);
                } else{
                    // Example: URLs "a" and "b" build "a|b|", which is trimmed to "a|b". An empty
                    // list sends albumCallBack('').
                    httpUrlStr = "";
                    if (listimg.size() > 0) {
                    for (int i = 0; i < listimg.size(); i++) {
                        httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";


                    }
                    httpUrlStr = httpUrlStr.substring(0, (httpUrlStr.length() - 1));

                    System.out.println("httpUrlStr");
                    mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
                    }else{
                        mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
                    }
                }

            }
        }

    }

   

    /**
     * Batch uploads go on in handlerBatchUpload. A single photo is added only while listimg's size
     * differs from imgSize, e.g. with imgSize 3 and 3 already stored, the same list is sent again
     * without the new photo.
     */
    @Override
    public void onUploadSucceed(FileInfo result) {
        super.onUploadSucceed(result);
        if (taskId == 1) { // 本页批量上传图片
            handlerBatchUpload(result.url);
        }else if(taskId == 2){

            imageVo.setHttpUrl(result.url);


            // The list change and the WebView call are posted through mHandler instead of running
            // in the upload callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                 
                    if (listimg.size() != imgSize) {
                      
                        listimg.add(imageVo);
                    }
                    httpUrlStr = "";
                    if (listimg.size() > 0) {
                        for (int i = 0; i < listimg.size(); i++) {
                            httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";

                        }
                        httpUrlStr = httpUrlStr.substring(0,
                                (httpUrlStr.length() - 1));

                  
                        System.out.println("httpUrlStr");
                        mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");

                    }
                }
            });

        }
    }

    
   
    /**
     * In a batch, a failed image is skipped: curPic moves on and the next image is compressed and
     * uploaded. After the last one, the images that did upload are sent, e.g. 3 chosen with the
     * second failing sends "u1|u3", and nothing is sent if none uploaded. A single-photo failure
     * only shows the toast.
     */
    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
        showToast( "上传失败");
        if (taskId == 1) { // 1代表本页批量上传图片
            curPic++;
            if (curPic == chooseImg.size()) { // list数据全部上传完成
                // This local string shadows the field, so the field httpUrlStr keeps its earlier
                // value.
                String httpUrlStr = "";
                if (listimg.size() > 0) {
                    for (int i = 0; i < listimg.size(); i++) {
                        httpUrlStr = httpUrlStr + listimg.get(i).getHttpUrl() + "|";
                    }
                    httpUrlStr = httpUrlStr.substring(0, (httpUrlStr.length() - 1));

                    System.out.println("httpUrlStr");
                    mWebview.loadByUrl("javascript:albumCallBack('" + httpUrlStr + "')");
                }
                // Runs whether or not anything was sent, so the next batch starts from its first
                // image.
                curPic = 0;
           
            } else {
                taskId = 1; // 1代表本页批量上传图片
                PicItemVo bean = chooseImg.get(curPic);
                String path = bean.getFilePath();
                imageVo = new ImageVo();

                imageVo.setLocalUrl(path);
                imageVo.setIsadd(false);

                Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);//压缩图片
                byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                ImageUtils2.saveFileFromBytes(b, path);
                File file = ImageUtils2.file;
                String filepath = file.getPath();
                onUploadStart(filepath);
            }
        }
    }

    /**
     * 本页批量上传图片处理
     * 
     * @param url 已上传图片的地址
     */
    private void handlerBatchUpload(String url) {

        // Records the URL on the current entry, then on mHandler adds it and either ends the batch
        // or starts the next image. Example: with 2 chosen, the first success makes curPic 1 and
        // uploads chooseImg[1]; the second makes curPic 2, equal to the size, so "u1|u2" goes to
        // albumCallBack and curPic returns to 0. Each upload starts only from the previous
        // callback, so images go one at a time in picker order.
        imageVo.setHttpUrl(url);
       
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listimg.add(imageVo); // 添加到集合列表
                curPic++;

                if (curPic == chooseImg.size()) { // list数据全部上传完成
                    String httpUrlStr = "";
                    if(listimg.size()>0){
                        for(int i=0;i<listimg.size();i++){
                            httpUrlStr=httpUrlStr+listimg.get(i).getHttpUrl()+"|";


                        }
                        httpUrlStr=httpUrlStr.substring(0,(httpUrlStr.length()-1));
                        System.out.println("httpUrlStr");
                        mWebview.loadByUrl("javascript:albumCallBack('"+httpUrlStr+"')");
                        curPic=0;
                    }
                } else {
                    taskId = 1;
                    PicItemVo bean = chooseImg.get(curPic);
                    String iPath = bean.getFilePath();
                    imageVo = new ImageVo();
                    
                    imageVo.setLocalUrl(bean.getFilePath());
                    imageVo.setIsadd(false);
                    
                    System.out.println("==============listimg.size()=" + listimg.size());
                    
                    Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(iPath);
                    byte[] b = ImageUtils2.Bitmap2Bytes(bp);
                    ImageUtils2.saveFileFromBytes(b, iPath);
                    File file = ImageUtils2.file;
                    String filepath = file.getPath();
                    onUploadStart(filepath);

                }
            }
        });

    }

  // 清除缓存
    private int clearCacheFolder(File dir, long numDays) {
        // Walks dir depth first, deleting files and folders whose lastModified value is below
        // numDays, and returns how many deletions succeeded. Subfolders are emptied first, since a
        // folder can be deleted only once it is empty. A null or non-directory dir returns 0, and
        // an exception ends the walk and returns the count so far.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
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
}
