/*
 * Builds the account and settings screen: login state, recharge, logout, account destruction, help
 * and about pages, update checks and WeChat sharing. changeLoginStat decides which account views
 * show from the stored username, and it runs in onResume and at the end of both the logout and the
 * destroy handlers, after they clear username, points, phone and the user-info file. Destruction
 * also records the username to a file and to HomeGroupActivity.destoryList. shareToWeixin turns a
 * flag into a WeChat webpage share request.
 */
package com.dormerel.juniorhelp.more;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.common.Util_weixin;
import com.dormerel.juniorhelp.update.CheckVersionManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

public class MoreInfoActivity extends BaseActivity {
	/** 登陆的按钮 */
	private RelativeLayout notLoginLayout, loginEdLayout;
	/** 登录用户的其他信息 */
	private TextView usernameTv, myPointsValueTv, chongzhiTv, zhuxiaoTv,
			destoryZhanghaoTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);

		notLoginLayout = (RelativeLayout) findViewById(R.id.more_personal_notlogin);
		loginEdLayout = (RelativeLayout) findViewById(R.id.more_personal_login_ed);
		usernameTv = (TextView) findViewById(R.id.more_personal_username_tv);
		myPointsValueTv = (TextView) findViewById(R.id.more_personal_point_tv);
		chongzhiTv = (TextView) findViewById(R.id.more_personal_chongzhi);
		zhuxiaoTv = (TextView) findViewById(R.id.more_zhuxiao_v);
		destoryZhanghaoTv = (TextView) findViewById(R.id.more_destory_zhanghao_tv);

		// 登录
		notLoginLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivityFromMain(null, LoginActivity.class);
			}
		});

		// 充值
		chongzhiTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivityFromMain(null, WXPayEntryActivity.class);
			}
		});

		// 注销
		zhuxiaoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				(new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						// Local login data is cleared before changeLoginStat runs, because that
						// method chooses the layout from whether the stored username is null.
						dialog.cancel();
						// 客户端清除本地文件
						PrefUtil.saveUsername(MoreInfoActivity.this.mContext, null);
						PrefUtil.savePoints(MoreInfoActivity.this.mContext, 0);
						PrefUtil.savePhone(MoreInfoActivity.this.mContext, null);
						CommonUtil.saveUserInfoToFile("", "");
						changeLoginStat();
					}
				}).show("提示", "确定要退出登录吗？", "确定", "取消", true);
			}
		});

		// 销毁
		destoryZhanghaoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				(new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						(new BuilderDialog(MoreInfoActivity.this.mContext) {
							@Override
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								// 客户端记录需要销毁的用户名
								String username = PrefUtil
										.getUsername(MoreInfoActivity.this.mContext);
								CommonUtil.saveDestoryToFile(username);
								// 客户端处理销毁用户名
								// 客户端清除本地文件
								if (HomeGroupActivity.destoryList != null)
									HomeGroupActivity.destoryList
											.add(username);
								PrefUtil.saveUsername(MoreInfoActivity.this.mContext, null);
								PrefUtil.savePoints(MoreInfoActivity.this.mContext, 0);
								PrefUtil.savePhone(MoreInfoActivity.this.mContext, null);
								CommonUtil.saveUserInfoToFile("", "");
								changeLoginStat();
							}
						}).show("提示", "注销后，销毁的数据将无法恢复，确定继续执行吗？", "继续注销",
								"取消", false);
					}
				}).show(
						"提示",
						"提醒！！\n如果不需要再使用该帐号登录软件，可以对帐号进行注销。注销后，"
								+ "该帐号的所有信息都将被销毁，无法再次登录。确定要注销该帐号吗？",
						"确定注销", "取消", false);
			}
		});

		// 常见问题
		findViewById(R.id.more_advice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoActivityFromMain(null,
								ChangjianQuestionActivity.class);
					}
				});

		// 关于我们
		findViewById(R.id.more_aboutus).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoActivityFromMain(null, AboutUsActivity.class);
					}
				});

		// 检查更新
		findViewById(R.id.more_checkupdate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckVersionManager.getManager().checkVersion(
								MoreInfoActivity.this,
								new CheckVersionManager.ICheckManager() {

									@Override
									public void onPre() {
										showProgressDialog("检查中，请稍候...");
									}

									@Override
									public void onPost() {
										stopProgressDialog();
									}
								});
					}
				});

		// 使用提示
		findViewById(R.id.more_usetip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivityFromMain(null, UseTipActivity.class);
			}
		});

		// 我的软件
		final View myRjView = findViewById(R.id.more_mysoft);
		// 课堂帮
		int kcbDwNum = pref.getInt(Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK, 0);
		// The software entry shows when the count stored under PREF_DOWNLOAD_COUNT_WORD_BOOK
		// exceeds 5 or PrefUtil.get_IS_FIRST_USE returns false; for example a count of 3 while
		// still first use hides it, and a count of 6 shows it.
		if (kcbDwNum > 5
				|| !(PrefUtil.get_IS_FIRST_USE(MoreInfoActivity.this))) {
			myRjView.setVisibility(View.VISIBLE);
		} else {
			myRjView.setVisibility(View.GONE);
		}
		myRjView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示课堂帮对话框
				(new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
					}
				}).showKetangBangDialog("确定");
			}
		});

		// 分享到微信朋友圈
		findViewById(R.id.more_share_friend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shareToWeixin(0);
					}
				});

		// 分享给微信好友
		findViewById(R.id.more_share_weixin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shareToWeixin(1);
					}
				});
	}

	/** 分享到微信 */
	private void shareToWeixin(int flag) {
		// The API object is created and registered with the same app id on every share, then sent
		// one request built from a webpage message with a title, a description and a thumbnail
		// decoded from about_icon.
		final IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/share_page/index_share.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "初中英语教材同步学";
		msg.description = "单词、课文点读，中考专题复习。";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.about_icon);
		msg.thumbData = Util_weixin.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string is the type followed by the current milliseconds, so shares made
		// at different times carry different identifiers.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Flag 0, passed by the share-friend entry, selects the timeline scene; any other value,
		// such as the 1 from the share-weixin entry, selects the chat session.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;// 对话列表0 朋友圈1
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here makes the panel reflect a login or logout done on another screen once
		// the user comes back.
		changeLoginStat();
	}

	/** 判断是否是登录用户 */
	private void changeLoginStat() {
		// A null stored username means logged out; both logout and destruction set it to null.
		if (PrefUtil.getUsername(MoreInfoActivity.this) == null) {
			// While logged out, a positive balance from getPoints hides the login prompt too, so
			// with 0 points the prompt shows and with, say, 5 points neither panel shows.
			if (getPoints() > 0) {
				notLoginLayout.setVisibility(View.GONE);
			} else {
				notLoginLayout.setVisibility(View.VISIBLE);
			}
			loginEdLayout.setVisibility(View.GONE);
			zhuxiaoTv.setVisibility(View.GONE);
			destoryZhanghaoTv.setVisibility(View.GONE);
		} else {
			notLoginLayout.setVisibility(View.GONE);
			loginEdLayout.setVisibility(View.VISIBLE);
			zhuxiaoTv.setVisibility(View.VISIBLE);
			destoryZhanghaoTv.setVisibility(View.VISIBLE);
			usernameTv.setText(PrefUtil.getUsername(MoreInfoActivity.this));
			// The points text comes from PrefUtil, which both logout handlers reset to 0.
			myPointsValueTv.setText("积分  "
					+ PrefUtil.getPoints(MoreInfoActivity.this));
		}
	}
}
