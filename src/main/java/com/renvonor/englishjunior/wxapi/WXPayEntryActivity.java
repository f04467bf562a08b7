/*
 * A recharge screen that is also the target of WeChat payment callbacks. onCreate first lets the
 * WeChat API consume an incoming callback intent and finishes if it did. Otherwise it requires a
 * logged-in user and loads the price list on a worker thread. The worker threads for prices,
 * orders and balance all report through myHandler with the WHAT_ codes, and myHandler updates the
 * views on the main thread. Tapping a price creates an order on the server and hands its number to
 * WeChat. onResp and onResume then reread the balance into PrefUtil.
 */
package com.renvonor.englishjunior.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.bean.JsonResultBean;
import com.dormerel.juniorhelp.bean.PriceInfoBean;
import com.dormerel.juniorhelp.bean.QueryPointBean;
import com.dormerel.juniorhelp.bean.SaleBean;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.more.LoginActivity;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.renvonor.englishjunior.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * myHandler codes. WHAT_FAILED means no response came back, and WHAT_GET_FAILED carries the
	 * server's msg text. The others carry the data to show.
	 */
	private static final int WHAT_FAILED = -1, WHAT_GET_FAILED = 1, WHAT_POINTS = 2, WHAT_PRICE = 3, WHAT_ORDER = 4;
	private IWXAPI api;
	private LoadDataManager loadManager;
	private TextView pointsTv;
	private LinearLayout priceLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTopbarTitle("充值积分");
		loadManager = LoadDataManager.getInstance(this);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		// True when WeChat launched this instance with a result, which has then gone to onResp.
		// The callback screen closes before the login check and price loading.
		if (api.handleIntent(getIntent(), this)) {
			finish();
			return;
		}
		String username = PrefUtil.getUsername(this);
		if (username == null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("from_download", true);
			// Setup stops here, so pointsTv stays null and onResume does nothing for this
			// instance.
			gotoActivity(bundle, LoginActivity.class, true);
			return;
		}
		Bundle extras = getIntent().getExtras();
		String tip = extras == null ? null : extras.getString(Constant.EXTRA_POINTS_TIP);
		String value = extras == null ? null : extras.getString(Constant.EXTRA_POINTS_TIP_VALUE);
		if (tip != null) {
			((TextView) findViewById(R.id.pay_tv_tip)).setText(value == null ? tip : tip + "\n每个单元需要" + value + "积分");
		}
		((TextView) findViewById(R.id.pay_tv_account)).setText("账号：" + username);
		pointsTv = (TextView) findViewById(R.id.pay_tv_points);
		priceLayout = (LinearLayout) findViewById(R.id.pay_price_layout);
		// myHandler closes this on any message except WHAT_POINTS.
		showProgressDialog("加载中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				PriceInfoBean bean = loadManager.getPriceInfoBean();
				if (bean == null) {
					myHandler.sendEmptyMessage(WHAT_FAILED);
				} else if (bean.getCode() == 0) {
					myHandler.obtainMessage(WHAT_PRICE, bean).sendToTarget();
				} else {
					myHandler.obtainMessage(WHAT_GET_FAILED, bean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pointsTv is null after an early return in onCreate, so nothing happens then. Otherwise
		// the cached balance shows at once and the server is asked for a fresh one.
		if (pointsTv != null) {
			showPoints();
			refreshPoints();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current and routes a callback that arrives while the screen is open to
		// onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	private void showPoints() {
		pointsTv.setText("积分余额：" + PrefUtil.getPoints(this));
	}

	private void refreshPoints() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				QueryPointBean bean = loadManager.getQueryPointBean();
				if (bean != null && bean.getCode() == 0) {
					// Only a successful answer updates the stored balance. Failures stay silent
					// and the cached number remains.
					PrefUtil.savePoints(mContext, bean.getCountPoints());
					myHandler.sendEmptyMessage(WHAT_POINTS);
				}
			}
		}).start();
	}

	private void pay(final SaleBean sale) {
		showProgressDialog("正在创建订单，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonResultBean bean = loadManager.getPayOrderBean(sale.getId());
				if (bean == null) {
					myHandler.sendEmptyMessage(WHAT_FAILED);
				} else if (bean.getCode() == 0) {
					// On success, the server's msg field carries the order number that is passed
					// on to WeChat.
					myHandler.obtainMessage(WHAT_ORDER, bean.getMsg()).sendToTarget();
				} else {
					myHandler.obtainMessage(WHAT_GET_FAILED, bean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	private void sendPayReq(String orderNumber) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = orderNumber;
		req.packageValue = "Sign=WXPay";
		// The nonce is the nanosecond clock in hex. The timestamp is in whole seconds, so
		// 1700000000123 ms gives 1700000000.
		req.nonceStr = Long.toHexString(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = orderNumber;
		// Short-circuit: sendReq is not tried when WeChat is not installed. Either way the order
		// already exists on the server but nothing was paid, and the dialog shows its number.
		if (!api.isWXAppInstalled() || !api.sendReq(req)) {
			showTipDialog("未能启动微信支付，本次充值未付款，积分未增加。\n订单号：" + orderNumber, "确定");
		}
	}

	private void showPriceList(PriceInfoBean bean) {
		// Cleared first so a repeated load does not duplicate rows. A null sale list leaves the
		// layout empty.
		priceLayout.removeAllViews();
		if (bean.getSaleList() == null) {
			return;
		}
		for (final SaleBean sale : bean.getSaleList()) {
			View row = getLayoutInflater().inflate(R.layout.item_pay, priceLayout, false);
			((TextView) row.findViewById(R.id.item_pay_tv_name)).setText(sale.getName());
			((TextView) row.findViewById(R.id.item_pay_tv_points)).setText(sale.getPoints() + "积分");
			((TextView) row.findViewById(R.id.item_pay_tv_money)).setText("¥" + sale.getMoney());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pay(sale);
				}
			});
			priceLayout.addView(row);
		}
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Balance refreshes run without the progress dialog, so they must not close one that a
			// price or order request opened.
			if (msg.what != WHAT_POINTS) {
				stopProgressDialog();
			}
			// Checked after the dialog is closed, so a finishing screen still loses its dialog but
			// its views are left alone.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case WHAT_FAILED:
				showToast("连接超时");
				break;
			case WHAT_GET_FAILED:
				showToast(String.valueOf(msg.obj));
				break;
			case WHAT_POINTS:
				showPoints();
				break;
			case WHAT_PRICE:
				showPriceList((PriceInfoBean) msg.obj);
				break;
			case WHAT_ORDER:
				sendPayReq(String.valueOf(msg.obj));
				break;
			}
		}
	};

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are handled. The balance is reread from the server whatever the
		// outcome.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			showToast(resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付完成，正在刷新积分" : "支付未完成");
			refreshPoints();
		}
	}
}
