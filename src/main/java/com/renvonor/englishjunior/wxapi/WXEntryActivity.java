/*
 * Receives WeChat Open SDK callbacks: onCreate builds an IWXAPI for the app id and passes it the
 * launching intent, which calls back onReq or onResp here; each response is logged and closes the
 * activity.
 */
package com.renvonor.englishjunior.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	private String appId,secret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appId has to be assigned before createWXAPI on the next line, which reads it.
		appId="YOUR_WECHAT_APP_ID";
		api = WXAPIFactory.createWXAPI(this, appId, false);
		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onReq(BaseReq req) {
		Log.e("msg", "resp:"+req);
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.e("msg", "resp:"+resp.errCode);
		// Both branches call finish, so the activity closes whether errCode reports success or any
		// other result.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			this.finish();
			break;
		default:
			this.finish();
			break;
		}
	}
}
