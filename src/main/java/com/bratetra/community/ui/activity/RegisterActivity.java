/*
 * Drives mobile-number registration and, depending on the "type" extra, a third-party variant of
 * it. initData reads the type and profile extras and picks the visible confirm button: "1" shows
 * btn_suer, and anything else hides btn_suer with its lay_sure container and shows btn_out_suer.
 * The send-code link runs CheckCode, whose CheckCodeAsync calls LoginParser.Check and, on success,
 * locks the link behind a 60-second TimeCount. Both confirm buttons pass the agreement checkbox
 * into Register, which validates phone, code and password and starts RegisterAsync for type "1" or
 * OutRegisterAsync otherwise. A true result from either opens ChooseCityActivity and finishes this
 * screen.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

public class RegisterActivity extends BaseAbsActivity implements View.OnClickListener {
    private TextView btn_sendyzhma, tv_tishi;
    private Button btn_suer, btn_out_suer;
    private CheckBox ckb_agree, ckb_fill;
    private EditText edit_mobile, edit_rpwd;
    private EditText edit_securitycode;
    private RelativeLayout layout_regback, lay_sure;
    /**
     * Shared by RegisterAsync and OutRegisterAsync, each of which creates and shows it before its
     * request and dismisses it afterwards if it is still showing.
     */
    private Dialog loadDlg;
    private String userName, headImg, userphone, weChatOpenID, weChatOpenId;
    private String rpassword, outSystem, type;
    /**
     * Replaced with a new countdown on each successful code request. The link is unclickable while
     * one runs, so normally only one is active.
     */
    private TimeCount time;
    private PreferencesUtil pref = null;
    String fillString = "";
    private String registerOS = "2";// 手机注册：2=android

    @Override
    public int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        layout_regback = (RelativeLayout) findViewById(R.id.layout_regback);
        ckb_agree = (CheckBox) findViewById(R.id.ckb_agree);// 同意用户协议
        ckb_agree.setChecked(true);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_rpwd = (EditText) findViewById(R.id.edit_rpwd);
        edit_securitycode = (EditText) findViewById(R.id.edit_securitycode);
        btn_sendyzhma = (TextView) findViewById(R.id.btn_sendyzhma);
        btn_suer = (Button) findViewById(R.id.btn_suer);
        btn_out_suer = (Button) findViewById(R.id.btn_out_suer);
        lay_sure = (RelativeLayout) findViewById(R.id.lay_sure);
        ckb_fill = (CheckBox) findViewById(R.id.ckb_fill);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    // 初始化数据时将PreferencesUtlis的对象实例化，而且接收上个界面传递过来的参数值
    @Override
    public void initData() {
        pref = new PreferencesUtil(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        userName = intent.getStringExtra("userName");
        headImg = intent.getStringExtra("headIcon");
        weChatOpenId = intent.getStringExtra("weChatOpenId");
        outSystem = intent.getStringExtra("outSystem");

        // The launching intent must carry a "type" extra, and initView must already have bound
        // btn_suer, btn_out_suer and lay_sure before this runs.
        if (type.equals("1")) {
            btn_suer.setVisibility(View.VISIBLE);
            btn_out_suer.setVisibility(View.GONE);
        } else {
            btn_suer.setVisibility(View.GONE);
            lay_sure.setVisibility(View.GONE);
            btn_out_suer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvent() {
        layout_regback.setOnClickListener(this);
        btn_sendyzhma.setOnClickListener(this);
        btn_suer.setOnClickListener(this);
        btn_out_suer.setOnClickListener(this);
        ckb_fill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Switches the password field between a visible-password type and a masked text
                // type, then puts the selection after the last character so the caret stays at the
                // end of what was typed.
                if (ckb_fill.isChecked()) {
                    edit_rpwd
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = edit_rpwd.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    edit_rpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    Editable etable = edit_rpwd.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendyzhma:
                CheckCode();
                break;

            case R.id.layout_regback:// 监听点击事件
                finish();
                break;
            // btn_out_suer shares this handling; Register() picks the path from type.
            case R.id.btn_out_suer:
            case R.id.btn_suer:// 完成注册按钮
                if (ckb_agree.isChecked()) {
                    Register();
                } else {
                    showToast("请您同意并勾选用户协议后提交注册");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验手机号并发送验证码
     */
    private void CheckCode() {
        userphone = edit_mobile.getText().toString().trim();
        // Sent to the server with the phone to select the kind of check; this screen always uses
        // "1".
        String notype = "1";
        if (TextUtils.isEmpty(userphone)) {
            showToast("请输入正确的11位手机号");
        } else if (!StringUtils.isMobileNO(userphone)) {
            showToast("请输入正确的电话号码");
        } else {// 当输入手机号可用时执行下面的异步任务
            new CheckCodeAsync(userphone, notype).execute();
        }
    }

    /**
     * 注册
     */
    private void Register() {
        // Validation stops at the first failure and shows one toast, in this order: phone present,
        // phone format, code present, password present, then trimmed password length 6 to 16. For
        // example, "12345" fails and a 16-character password passes.
        String checkCode = edit_securitycode.getText().toString().trim();// 验证码
        rpassword = edit_rpwd.getText().toString().trim();
        userphone = edit_mobile.getText().toString().trim();
        // Plain mobile registration sends an empty open id; the third-party path sends
        // weChatOpenId from the intent instead.
        weChatOpenID = "";
        String RegisterOS = registerOS;
        if (TextUtils.isEmpty(userphone)) {
            showToast("请输入正确的11位手机号");
        } else if (!StringUtils.isMobileNO(userphone)) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(checkCode)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(rpassword)) {
            showToast("请输入密码");
        } else if (rpassword.length() < 6) {
            showToast("不适当的密码，请检查您输入的密码是否是6-16位数字、英文字母或符号组成");
        } else if (rpassword.length() > 16) {
            showToast("不适当的密码，请检查您输入的密码是否是6-16位数字、英文字母或符号组成");
        } else {// 当所有的输入信息均无误时提交操作
            if (type.equals("1")) {// 用户注册

                new RegisterAsync(userphone, weChatOpenID, checkCode,
                        rpassword, RegisterOS).execute();
            } else {// 第三放登录
                // For other types, CheckCode re-validates the phone and starts another code
                // request, and OutRegisterAsync is started in the same step; the two tasks run
                // independently of each other.
                CheckCode();
                new OutRegisterAsync().execute();
            }
        }
    }

    /**
     * 第三方登录异步任务
     */
    class OutRegisterAsync extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(RegisterActivity.this, "请稍候");
            loadDlg.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            LoginParser registerParser = new LoginParser();
            registerParser.setHandler(mHandler);
            registerParser.setExceptionListener(RegisterActivity.this);
            // Reads the fields filled by initData and Register at the time the task runs.
            return registerParser.outRegister(userphone, weChatOpenId,
                    rpassword, userName, headImg, outSystem, registerOS);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // Only true opens city selection with type "register"; null or false leaves the form
            // as filled in.
            if (result != null) {
                if (result) {
                    Intent mintent = new Intent(RegisterActivity.this,
                            ChooseCityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "register");
                    mintent.putExtras(bundle);
                    startActivity(mintent);
                    finish();
                }
            }

        }
    }

    /**
     * 点击完成按钮时的异步任务【用户注册】
     */
    class RegisterAsync extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the inputs validated in Register, so the request uses the values from the tap that
         * started it.
         */
        private String UserPhone, WeChatOpenID, Password, CheckCode, RegisterOS;

        RegisterAsync(String userphone, String weChatOpenID, String checkCode,
                      String rpwd, String RegisterOS) {
            UserPhone = userphone;
            WeChatOpenID = weChatOpenID;
            Password = rpwd;
            CheckCode = checkCode;
            this.RegisterOS = RegisterOS;
        }

        @Override
        protected void onPreExecute() {
            loadDlg = BuAlertDialog.builder(RegisterActivity.this, "请稍候");
            loadDlg.show();
        }

        protected Boolean doInBackground(String... params) {
            LoginParser registerParser = new LoginParser();
            registerParser.setHandler(mHandler);
            registerParser.setExceptionListener(RegisterActivity.this);
            return registerParser.RegisterP(UserPhone, WeChatOpenID, Password,
                    CheckCode, RegisterOS, pref);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {// 场景：请求成功且返回码正确
                if (result) {// 注册成功时跳转到选择城市界面
                    Intent mintent = new Intent(RegisterActivity.this,
                            ChooseCityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "register");
                    mintent.putExtras(bundle);
                    startActivity(mintent);
                    finish();
                }
            }

        }
    }

    /**
     * 相应点击操作的异步任务
     */
    class CheckCodeAsync extends AsyncTask<String, Void, Boolean> {
        private String NoType, rPhone;

        CheckCodeAsync(String userphone, String notype) {
            rPhone = userphone;
            NoType = notype;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            LoginParser cparser = new LoginParser();
            cparser.setHandler(mHandler);
            cparser.setExceptionListener(RegisterActivity.this);
            // pref is passed to the check call as well, and the returned Boolean drives the
            // countdown in onPostExecute.
            return cparser.Check(rPhone, NoType, pref);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // On success the hint names the number the code went to and the link switches
            // background. A 60000 ms countdown ticking every 1000 ms then starts, and the link's
            // click listener is removed until onFinish restores it.
            if (result) {
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi.setText("已经向" + userphone + "发送验证码");
                btn_sendyzhma.setBackgroundResource(R.drawable.rectangle);
                time = new TimeCount(60000, 1000);
                time.start();
                btn_sendyzhma.setOnClickListener(null);
            }
        }
    }

    /**
     * 点击发送验证码按钮后，60秒内不能连续点，防止接收重复的验证码，在new一个对象之前线声明一个类，
     * 这是继承了60秒计时器这个类【点击发送验证码之后不能连续发送】
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时显示过程
            // Each tick re-applies the locked state, so the link stays unclickable for the whole
            // countdown. The seconds shown are the remaining milliseconds divided by 1000 and
            // truncated: 42500 ms left shows "42秒后重发".
            btn_sendyzhma.setOnClickListener(null);
            btn_sendyzhma.setClickable(false);
            btn_sendyzhma.setText((millisUntilFinished / 1000) + "秒后重发");
            btn_sendyzhma.setTextColor(getResources().getColor(R.color.baifenbi));
        }

        @Override
        public void onFinish() {
            // Clears the countdown text and restores the send-code background, clickability and
            // this activity as listener, so a new code can be requested; the hint under the field
            // is hidden again.
            btn_sendyzhma.setText("");
            btn_sendyzhma.setBackgroundResource(R.drawable.yzhma);
            btn_sendyzhma.setClickable(true);
            btn_sendyzhma.setOnClickListener(RegisterActivity.this);
            tv_tishi.setVisibility(View.INVISIBLE);
        }
    }

}
