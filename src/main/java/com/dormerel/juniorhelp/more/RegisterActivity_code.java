/*
 * Registers a new account by phone number. onCreate wires up the views and fetches a verification
 * question on a worker thread; the result arrives as WHAT_GET_DATA_verify and is kept in
 * mVerifyPicResultBean. sendCode sends that question's id, together with the typed answer, when it
 * asks for an SMS code. doRegister checks the form on the main thread, then sends the MD5 of the
 * password and the SMS code from another thread and, on success, saves the credentials. Each
 * worker thread posts its outcome to myHandler, whose what code picks the toast, dialog, countdown
 * or navigation that follows.
 */
package com.dormerel.juniorhelp.more;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.bean.JsonResultBean;
import com.dormerel.juniorhelp.bean.VerifyPicResultBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.MyCountDownTimer;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

public class RegisterActivity_code extends BaseActivity implements View.OnClickListener {

    private EditText usernameEt;
    private EditText passwordEt;
    private TextView registerTv;
    private ImageView controlIv;
    /**
     * True while the password is shown as plain text; onClick flips it each time the eye icon is
     * tapped.
     */
    private boolean mbDisplayFlg;
    private LoadDataManager loadManager;
    private CheckBox loginRegisterBox;
    private TextView toLoginTv;
    /**
     * Set from the "from_download" extra. After registration it sends the user on to
     * WXPayEntryActivity instead of just finishing, and it is passed along when switching to
     * LoginActivity.
     */
    private boolean isFromDownload = false;
    private EditText phoneVerifyCode;
    private EditText verifyResultEt;
    private TextView verifyValueTv;
    private TextView wanshanSendTv;
    /**
     * Stays null until the verification question message arrives; it is only written on the main
     * thread by myHandler.
     */
    private VerifyPicResultBean mVerifyPicResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code);
        usernameEt = (EditText) findViewById(R.id.register_edit_username);
        passwordEt = (EditText) findViewById(R.id.register_edit_password);
        registerTv = (TextView) findViewById(R.id.register_tv_commit);
        controlIv = (ImageView) findViewById(R.id.register_iv_control_pwd);
        loadManager = LoadDataManager.getInstance(this);
        wanshanSendTv = (TextView) findViewById(R.id.verify_tv_getcode);
        toLoginTv = (TextView) findViewById(R.id.register_tv_to_login);
        toLoginTv.setOnClickListener(this);
        verifyValueTv = (TextView) findViewById(R.id.verify_tv_value);
        verifyResultEt = (EditText) findViewById(R.id.verify_et_verify_result);
        phoneVerifyCode = (EditText) findViewById(R.id.verify_et_code);
        wanshanSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is checked first for being empty and then for a length of
                // exactly 11 characters, so a 10-digit entry gets the length toast; its characters
                // are not checked here.
                if (usernameEt.getText().toString().length() == 0) {
                    showToast("请输入手机号码");
                    return;
                }
                if (usernameEt.getText().toString().length() != 11) {
                    showToast("手机号码位数不正确");
                    return;
                }
                // An empty answer stops the request and turns the question text red so the user
                // can see which field is missing.
                if (TextUtils.isEmpty(verifyResultEt.getText().toString())) {
                    showWarnDialog("请先输入红色字体标注题目的答案！");
                    verifyValueTv.setTextColor(getResources().getColor(R.color.common_red_color));
                    return;
                }
                // "USER_REGISTER" is passed to the server as the business type for the SMS code.
                sendCode(usernameEt.getText().toString(), "USER_REGISTER");
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromDownload = bundle.getBoolean("from_download");
        }
        setTopbarTitle(getStringFromRes(R.string.title_register));
        registerTv.setOnClickListener(this);
        controlIv.setOnClickListener(this);
        loginRegisterBox = (CheckBox) findViewById(R.id.login_register_checkbox);
        CommonUtil.controlYinsiTv(this);
        CommonUtil.controlXieyiTv(this);
        CommonUtil.controlYinsiTv_ertong(this);

        // When the fetch returns null, no message is posted, so the question text stays unchanged
        // and mVerifyPicResultBean remains null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VerifyPicResultBean verifyPicBean = loadManager.getVerifyPicBean();
                if (verifyPicBean != null) {
                    myHandler.obtainMessage(WHAT_GET_DATA_verify, verifyPicBean)
                            .sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Requests an SMS code on a worker thread, showing a progress dialog that myHandler closes
     * when the result is posted.
     */
    private void sendCode(final String phone, final String business) {
        showProgressDialog("发送中，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 题目图片未加载时没有 verifyId，按连接失败处理
                JsonResultBean phoneSendBean = mVerifyPicResultBean == null ? null
                        : loadManager.getPhoneSendBean_verify(phone, business,
                        verifyResultEt.getText().toString(),
                        mVerifyPicResultBean.getVerifyId());

                // Null means no response and gives the timeout toast, code 0 starts the resend
                // countdown, and any other code shows the server's message in a dialog.
                if (phoneSendBean == null) {
                    myHandler.obtainMessage(WHAT_FAILED).sendToTarget();
                } else if (phoneSendBean.getCode() == 0) {
                    myHandler.sendEmptyMessage(WHAT_GET_DATA_SEND_CODE);
                } else {
                    myHandler.obtainMessage(WHAT_GET_FAILED, phoneSendBean.getMsg())
                            .sendToTarget();
                }

            }
        }).start();
    }

    /**
     * 用户注册
     * <p>
     * 1、检测手机号、密码、手机验证码是否填写和有效，以及是否勾选协议
     * 2、发送服务器注册
     */
    private void doRegister(String username, String password) {
        // checkPhone returns null for a valid number and a warning text otherwise, which is shown
        // as is.
        String phoneWarn = CommonUtil.checkPhone(username);
        if (phoneWarn != null) {
            showWarnDialog(phoneWarn);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showWarnDialog("密码未填写！");
            return;
        }

        // Passwords shorter than six characters are rejected, so "abc12" fails here.
        if (password.length() < 6) {
            showWarnDialog("密码至少6位！");
            return;
        }

        // Passwords made only of digits are rejected, so "123456" passes the length check but
        // fails here.
        if (CommonUtil.isAllNumber(password)) {
            showWarnDialog("密码不能是纯数字，请至少包含一个字母或其他字符");
            return;
        }

        if (TextUtils.isEmpty(phoneVerifyCode.getText().toString())) {
            showWarnDialog("请输入手机验证码");
            return;
        }

        // The checkbox text also turns red to point the user to the unchecked box.
        if (!loginRegisterBox.isChecked()) {
            showWarnDialog("请勾选同意《隐私政策》和《用户协议》");
            loginRegisterBox.setTextColor(getResources().getColor(R.color.common_red_color));
            return;
        }

        // The hash is computed before the thread starts; only this MD5 value is sent to the server
        // and saved, never the typed password.
        final String passwordMd5 = CommonUtil.getMD5Pwd(password);
        showProgressDialog("注册中，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonResultBean registerBean = loadManager.getRegisterBean_verify(username, passwordMd5,
                        phoneVerifyCode.getText().toString());

                // These branches match sendCode's: null means no response, code 0 is success, and
                // anything else carries a server message.
                if (registerBean == null) {
                    myHandler.obtainMessage(WHAT_FAILED).sendToTarget();
                } else if (registerBean.getCode() == 0) {
                    // 保存当前信息，以便登录时显示
                    PrefUtil.saveUsername(mContext, username);
                    // The saved password is the MD5 hash, the same value that was sent to the
                    // server.
                    PrefUtil.savePassword(mContext, passwordMd5);
                    CommonUtil.saveUserInfoToFile(username, passwordMd5);
                    myHandler.sendEmptyMessage(WHAT_GET_DATA);
                } else {
                    myHandler.obtainMessage(WHAT_GET_FAILED, registerBean.getMsg())
                            .sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Shows a single-button warning whose button just cancels the dialog.
     */
    private void showWarnDialog(final String msg) {
        new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
            }
        }.showWarnDialog(msg, "我知道了");
    }

    /**
     * Message codes for myHandler; each value is different because handleMessage switches on them.
     */
    private final static int WHAT_GET_DATA = 0;
    private final static int WHAT_GET_DATA_SEND_CODE = 20;
    private final static int WHAT_FAILED = -1;
    private final static int WHAT_GET_FAILED = 1;
    private final static int WHAT_GET_DATA_verify = 18;

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, including the verification question result, so any open
            // progress dialog closes.
            stopProgressDialog();

            switch (msg.what) {
                case WHAT_FAILED:
                    showToast("连接超时");
                    break;
                case WHAT_GET_FAILED:
                    // A server failure without a message shows nothing.
                    if (msg.obj != null) {
                        showWarnDialog(msg.obj.toString() + "！");
                    }
                    break;
                case WHAT_GET_DATA:
                    showToast("注册成功");
                    // RESULT_OK is set before leaving, so an activity that started this one for a
                    // result sees the registration succeed.
                    setResult(RESULT_OK);
                    if (isFromDownload) {
                        gotoActivity(null, WXPayEntryActivity.class, true);
                    } else {
                        finish();
                    }

                    break;
                case WHAT_GET_DATA_SEND_CODE:
                    showToast("发送成功");
                    // 60000 ms in total with a tick every 1000 ms on the send-code label, that is
                    // 60 ticks before it counts out.
                    MyCountDownTimer countDownTimer = new MyCountDownTimer(wanshanSendTv, 60000, 1000);
                    countDownTimer.start();
                    break;
                case WHAT_GET_DATA_verify:
                    if (msg.obj != null) {
                        // Kept so that sendCode can pass its verify id; the label shows the value
                        // that CommonUtil.getVerifyValue derives from the verify code.
                        mVerifyPicResultBean = (VerifyPicResultBean) msg.obj;
                        verifyValueTv.setText(CommonUtil.getVerifyValue(
                                mVerifyPicResultBean.getVerifyCode()));
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Handles the password eye icon, the register button and the switch to login; the
        // send-code label has its own listener.
        switch (v.getId()) {
            case R.id.register_iv_control_pwd:
                // Switches between plain-text and masked display and changes the icon to match,
                // using the current value of mbDisplayFlg before it is flipped.
                if (!mbDisplayFlg) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    controlIv.setImageResource(R.drawable.ic_eye_open);
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    controlIv.setImageResource(R.drawable.ic_eye_off);
                }

                mbDisplayFlg = !mbDisplayFlg;
                passwordEt.postInvalidate();

                // The cursor is moved to the end of any non-empty text, so with "abc123" it sits
                // at position 6.
                CharSequence text = passwordEt.getText();
                if (passwordEt.getText().toString().length() > 0) {
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                break;
            case R.id.register_tv_commit:
                doRegister(usernameEt.getText().toString(), passwordEt.getText().toString());
                break;
            case R.id.register_tv_to_login:
                Bundle bundle;
                // The from_download flag is only forwarded when it is true; otherwise
                // LoginActivity gets no extras.
                if (isFromDownload) {
                    bundle = new Bundle();
                    bundle.putBoolean("from_download", isFromDownload);
                    gotoActivityNoAnim(bundle, LoginActivity.class, true);
                } else {
                    gotoActivityNoAnim(null, LoginActivity.class, true);
                }
                break;
        }
    }
}
