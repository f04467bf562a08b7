/*
 * Logs a user in by phone and password. onClick dispatches the four tappable views. doLogin checks
 * the input locally, hashes the password and calls LoadDataManager on a worker thread, and
 * myHandler brings the outcome back to the UI thread as a message code. On success the account
 * goes into PrefUtil and a file, and the screen either closes with RESULT_OK or, when opened with
 * from_download, goes on to WXPayEntryActivity. The from_download flag is also passed on to
 * registration.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.bean.UserBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.NoClipboardEditText;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEt;
	private NoClipboardEditText passwordEt;
	private ImageView controlIv;
	/**
	 * True while the password is shown as plain text. onClick flips it only after switching the
	 * transformation.
	 */
	private boolean mbDisplayFlg;
	private boolean isFromDownload = false;
	private LoadDataManager loadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTopbarTitle("登录");
		phoneEt = (EditText) findViewById(R.id.login_edit_phone);
		passwordEt = (NoClipboardEditText) findViewById(R.id.login_edit_password);
		controlIv = (ImageView) findViewById(R.id.login_iv_control_pwd);
		controlIv.setOnClickListener(this);
		findViewById(R.id.login_tv_commit).setOnClickListener(this);
		findViewById(R.id.login_tv_register).setOnClickListener(this);
		findViewById(R.id.login_tv_forget).setOnClickListener(this);
		loadManager = LoadDataManager.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getBoolean gives false when the key is absent, so a plain open behaves as not coming
			// from a download.
			isFromDownload = bundle.getBoolean("from_download");
		}
	}

	private void doLogin(final String phone, String password) {
		// checkPhone returns warning text for an unusable number and null when the number passes;
		// the password is checked only after the phone passes.
		String phoneWarn = CommonUtil.checkPhone(phone);
		if (phoneWarn != null) {
			showWarnDialog(phoneWarn);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showWarnDialog("密码未填写！");
			return;
		}
		// Only the MD5 form is sent to the server and stored; the typed password is not saved by
		// this class.
		final String passwordMd5 = CommonUtil.getMD5Pwd(password);
		showProgressDialog("登录中，请稍候...");
		// The server call blocks, so it runs off the UI thread, and results come back only through
		// myHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserBean bean = loadManager.getLoginBean(phone, passwordMd5);
				if (bean == null) {
					// Message codes are -1 for no usable reply, 0 for success, and 1 for a refusal
					// carrying the server's msg as obj.
					myHandler.sendEmptyMessage(-1);
				} else if (bean.getCode() == 0) {
					// PrefUtil and the user file are written on the worker thread before message 0
					// is sent, so the account is stored by the time the handler reacts.
					PrefUtil.saveUsername(mContext, bean.getUsername());
					PrefUtil.savePoints(mContext, bean.getPoints());
					PrefUtil.savePhone(mContext, bean.getPhone());
					PrefUtil.savePassword(mContext, passwordMd5);
					CommonUtil.saveUserInfoToFile(phone, passwordMd5);
					myHandler.sendEmptyMessage(0);
				} else {
					myHandler.obtainMessage(1, bean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	private void showWarnDialog(final String msg) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
			}
		}.showWarnDialog(msg, "我知道了");
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every outcome closes the progress dialog first, including codes the switch does not
			// handle.
			stopProgressDialog();
			switch (msg.what) {
			case -1:
				showToast("连接超时");
				break;
			case 0:
				showToast("登录成功");
				setResult(RESULT_OK);
				// When opened from a download, success goes straight to the payment page instead
				// of only returning to the caller.
				if (isFromDownload) {
					gotoActivity(null, WXPayEntryActivity.class, true);
				} else {
					finish();
				}
				break;
			case 1:
				showWarnDialog(msg.obj + "！");
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_iv_control_pwd:
			// mbDisplayFlg still holds the old state here. If the password was visible it goes
			// back to dots, otherwise it is revealed; the flag flips afterward.
			passwordEt.setTransformationMethod(mbDisplayFlg ? PasswordTransformationMethod.getInstance()
					: HideReturnsTransformationMethod.getInstance());
			controlIv.setImageResource(mbDisplayFlg ? R.drawable.ic_eye_off : R.drawable.ic_eye_open);
			mbDisplayFlg = !mbDisplayFlg;
			CharSequence text = passwordEt.getText();
			if (text instanceof Spannable) {
				// Puts the cursor back at the end of the text after the transformation changes.
				Selection.setSelection((Spannable) text, text.length());
			}
			break;
		case R.id.login_tv_commit:
			// The phone is trimmed but the password is passed exactly as typed, so spaces count as
			// part of it.
			doLogin(phoneEt.getText().toString().trim(), passwordEt.getText().toString());
			break;
		case R.id.login_tv_register:
			Bundle bundle = new Bundle();
			// Registration receives the same from_download flag, so the download flow carries on
			// from there.
			bundle.putBoolean("from_download", isFromDownload);
			gotoActivity(bundle, RegisterActivity_code.class, true);
			break;
		case R.id.login_tv_forget:
			gotoActivity(null, ForgetPwdActivity.class, false);
			break;
		}
	}
}
