/*
 * Resets a forgotten password through a phone verification code. The send button checks the phone
 * length and requests a code of business type PASSWORD_RESET, while the commit button submits the
 * phone, the transformed new password and the entered code. Each request runs on its own thread
 * and reports back through myHandler on the main thread, which closes the progress dialog and
 * shows the outcome: codes 0 to 2 answer sendCode, 10 to 12 answer doResetPwd.
 */
package com.dormerel.juniorhelp.more;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.bean.JsonResultBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.MyCountDownTimer;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.renvonor.englishjunior.R;

public class ForgetPwdActivity extends BaseActivity {
	private EditText phoneEt, resetCodeEt, resetEt_newpwd;
	private TextView resetSendTv, resetCommitTv;
	private LoadDataManager loadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_pwd);

		phoneEt = (EditText) findViewById(R.id.forget_pwd_et_phone);
		resetCodeEt = (EditText) findViewById(R.id.forget_pwd_et_code);
		resetEt_newpwd = (EditText) findViewById(R.id.forget_pwd_et_newpwd);
		resetSendTv = (TextView) findViewById(R.id.forget_pwd_tv_getcode);
		resetCommitTv = (TextView) findViewById(R.id.forget_pwd_et_commit);
		loadManager = LoadDataManager.getInstance(this);

		setTopbarTitle("忘记密码");

		resetSendTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the length is tested: empty input gets one toast, exactly 11 characters
				// sends the request, and any other length, for example 10, gets the wrong-length
				// toast.
				if (phoneEt.getText().toString().length() == 0) {
					showToast("请输入手机号码");
					return;
				} else {
					if (phoneEt.getText().toString().length() == 11) {
						sendCode(phoneEt.getText().toString(),
								"PASSWORD_RESET");
					} else {
						showToast("手机号码位数不正确");
					}
				}
			}
		});

		resetCommitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new password goes through CommonUtil.getMD5Pwd before it leaves the screen,
				// so the server receives that result rather than the typed text; phone and code
				// are sent as they stand.
				String pwd = CommonUtil.getMD5Pwd(resetEt_newpwd.getText()
						.toString());
				doResetPwd(phoneEt.getText().toString(), pwd, resetCodeEt
						.getText().toString());
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so messages posted from the worker threads are
	 * handled there, where toasts and dialogs may be shown; every message first dismisses the
	 * progress dialog the request opened.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 0:
				showToast("发送成功");
				// The countdown on the send view starts only after a confirmed send, so a failure
				// or timeout leaves the view ready for another try.
				MyCountDownTimer timer = new MyCountDownTimer(resetSendTv,
						60000, 1000);
				timer.start();
				break;
			case 1:
				showToast(msg.obj.toString());
				break;
			case 2:
				showToast("连接超时");
				break;
			case 10:
				(new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						ForgetPwdActivity.this.finish();
					}
				}).showTipDialog("修改成功，请重新登录", "去登录");
				break;
			case 11:
				showToast(msg.obj.toString());
				break;
			case 12:
				showToast("连接超时");
				break;
			}
		};
	};

	private void doResetPwd(final String phone, final String newpwd,
			final String code) {
		showProgressDialog("修改中，请稍候...");
		(new Thread(new Runnable() {
			@Override
			public void run() {
				JsonResultBean bean = loadManager.getResetPwdBean(phone, newpwd,
						code);
				// A null bean counts as a connection failure; otherwise code 0 is success and any
				// other code forwards the server message as msg.obj.
				if (bean == null) {// 连接错误
					myHandler.obtainMessage(12)
							.sendToTarget();
				} else {
					if (bean.getCode() == 0) {
						myHandler
								.sendEmptyMessage(10);
					} else {
						myHandler.obtainMessage(
								11, bean.getMsg())
								.sendToTarget();
					}
				}// else
			}
		})).start();
	}

	private void sendCode(final String phone, final String business) {
		showProgressDialog("发送中，请稍候...");
		(new Thread(new Runnable() {
			@Override
			public void run() {
				JsonResultBean bean = loadManager.getPhoneSendBean(phone,
						business);
				// Same result mapping as doResetPwd, but reported as codes 2, 0 and 1.
				if (bean == null) {// 连接错误
					myHandler.obtainMessage(2)
							.sendToTarget();
				} else {
					if (bean.getCode() == 0) {
						myHandler.sendEmptyMessage(0);
					} else {
						myHandler.obtainMessage(1,
								bean.getMsg()).sendToTarget();
					}
				}// else
			}
		})).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
