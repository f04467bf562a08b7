/*
 * Wraps each server endpoint in a typed method. post builds the form body and parses the reply,
 * postAsUser puts the saved username and password in front of the call's own fields, and result or
 * a per-call block copies the JSON fields into a bean. One shared instance serves the whole app
 * and holds only an application context, which it uses to read and write PrefUtil.
 */
package com.dormerel.juniorhelp.net;

import android.content.Context;

import com.dormerel.juniorhelp.bean.ChangePointBean;
import com.dormerel.juniorhelp.bean.JsonResultBean;
import com.dormerel.juniorhelp.bean.PriceInfoBean;
import com.dormerel.juniorhelp.bean.QueryPointBean;
import com.dormerel.juniorhelp.bean.SaleBean;
import com.dormerel.juniorhelp.bean.UserBean;
import com.dormerel.juniorhelp.bean.VerifyPicResultBean;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The app's client of its account server. Each call POSTs form fields to
 * Constant.URL_IP + "/api/" + name and reads a JSON object {"code":0,"msg":"...",...}; code 0 is
 * success. Calls are synchronous (run them off the UI thread) and give null when the server
 * cannot be reached or answers something else; they never throw. Account calls send the
 * username and password saved in PrefUtil and give null when no one is logged in.
 */
public class LoadDataManager {

    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static LoadDataManager instance;
    private Context context;

    public static synchronized LoadDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoadDataManager();
        }
        // Reassigned on every call. The application context outlives any Activity passed in, so
        // keeping it in a static field does not hold that Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Logs in; on success the password is saved too, so later account calls can send it. */
    public UserBean getLoginBean(String username, String password) {
        JSONObject o = post("login", "username", username, "password", password);
        if (o == null) {
            return null;
        }
        UserBean bean = new UserBean();
        // optInt with -1 means a reply without a code never passes the code == 0 success check
        // that callers use.
        bean.setCode(o.optInt("code", -1));
        bean.setMsg(o.optString("msg"));
        bean.setUsername(o.optString("username"));
        // Missing numbers come back as 0 and missing strings as empty text from optInt and
        // optString.
        bean.setPoints(o.optInt("points"));
        bean.setPhone(o.optString("phone"));
        if (bean.getCode() == 0) {
            // Only a successful login overwrites the saved password; a refused attempt leaves the
            // earlier value in place.
            PrefUtil.savePassword(context, password);
        }
        return bean;
    }

    public QueryPointBean getQueryPointBean() {
        // No fields are sent besides the saved credentials.
        JSONObject o = postAsUser("points");
        if (o == null) {
            return null;
        }
        QueryPointBean bean = new QueryPointBean();
        bean.setCode(o.optInt("code", -1));
        bean.setMsg(o.optString("msg"));
        bean.setCountPoints(o.optInt("countPoints"));
        return bean;
    }

    /** Spends points of the logged-in user; refused (code not 0) above the balance. */
    public ChangePointBean getSpendPointBean(int spendPoints) {
        // Numbers are sent as decimal text, so 30 becomes points=30 in the body.
        JSONObject o = postAsUser("spend", "points", "" + spendPoints);
        if (o == null) {
            return null;
        }
        ChangePointBean bean = new ChangePointBean();
        bean.setCode(o.optInt("code", -1));
        bean.setMsg(o.optString("msg"));
        bean.setCountPoints(o.optInt("countPoints"));
        return bean;
    }

    /** Sends an SMS code without a verify question (business "PASSWORD_RESET"). */
    public JsonResultBean getPhoneSendBean(String phone, String business) {
        return result(post("sms", "phone", phone, "business", business));
    }

    /** Sends an SMS code once the verify question (getVerifyPicBean) is answered. */
    public JsonResultBean getPhoneSendBean_verify(String phone, String business, String verifyAnswer, String verifyId) {
        // verifyId ties the answer to the question that getVerifyPicBean returned.
        return result(post("sms", "phone", phone, "business", business, "answer", verifyAnswer, "verifyId", verifyId));
    }

    public JsonResultBean getRegisterBean_verify(String phone, String password, String smsCode) {
        return result(post("register", "phone", phone, "password", password, "code", smsCode));
    }

    public JsonResultBean getResetPwdBean(String phone, String password, String smsCode) {
        return result(post("resetpwd", "phone", phone, "password", password, "code", smsCode));
    }

    public VerifyPicResultBean getVerifyPicBean() {
        JSONObject o = post("verify");
        if (o == null) {
            return null;
        }
        VerifyPicResultBean bean = new VerifyPicResultBean();
        bean.setCode(o.optInt("code", -1));
        bean.setMsg(o.optString("msg"));
        bean.setVerifyId(o.optString("verifyId"));
        bean.setVerifyCode(o.optString("verifyCode"));
        return bean;
    }

    /** Counts a download of unitCount units under tag. */
    public JsonResultBean getTongjiBean(String tag, int unitCount) {
        return result(post("tongji", "tag", tag, "count", "" + unitCount));
    }

    /** The price list and the payment channels (1 = offered). */
    public PriceInfoBean getPriceInfoBean() {
        // A null reply from post surfaces as an exception on the first optInt. Like a malformed
        // saleList item, it lands in the catch, so this method also gives null.
        try {
            JSONObject o = post("price");
            PriceInfoBean bean = new PriceInfoBean();
            bean.setCode(o.optInt("code", -1));
            bean.setMsg(o.optString("msg"));
            bean.setAlipay(o.optInt("alipay"));
            bean.setCardpay(o.optInt("cardpay"));
            bean.setWechatpay(o.optInt("wechatpay"));
            bean.setLiyupay(o.optInt("liyupay"));
            ArrayList<SaleBean> list = new ArrayList<SaleBean>();
            JSONArray a = o.optJSONArray("saleList");
            // A reply without saleList yields an empty list, not null.
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject s = a.getJSONObject(i);
                SaleBean sale = new SaleBean();
                sale.setId(s.optInt("id"));
                sale.setName(s.optString("name"));
                sale.setMoney(s.optInt("money"));
                sale.setPoints(s.optInt("points"));
                list.add(sale);
            }
            bean.setSaleList(list);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /** Creates a pay order of one price-list item for the logged-in user: code 0, msg = order number. */
    public JsonResultBean getPayOrderBean(int saleId) {
        return result(postAsUser("payorder", "saleId", "" + saleId));
    }

    /** {"code":0,"versionCode":N,"msg":what is new}, for CheckVersionManager. */
    public JSONObject getVersionInfo() {
        // Returns the raw JSON object, so the caller reads versionCode and msg itself; it is null
        // under the same conditions as post.
        return post("version");
    }

    private JsonResultBean result(JSONObject o) {
        if (o == null) {
            return null;
        }
        JsonResultBean bean = new JsonResultBean();
        bean.setCode(o.optInt("code", -1));
        bean.setMsg(o.optString("msg"));
        return bean;
    }

    private JSONObject postAsUser(String api, String... fields) {
        String username = PrefUtil.getUsername(context);
        // With no saved username nothing is sent, so callers see the same null as a network
        // failure.
        if (username == null) {
            return null;
        }
        // Credentials come first as two name/value pairs. Fields {"points","30"} become
        // {"username",u,"password",p,"points","30"}.
        String[] all = new String[fields.length + 4];
        all[0] = "username";
        all[1] = username;
        all[2] = "password";
        all[3] = PrefUtil.getPassword(context);
        System.arraycopy(fields, 0, all, 4, fields.length);
        return post(api, all);
    }

    private JSONObject post(String api, String... fields) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // fields alternate name and value, and i + 1 < length drops a trailing unpaired name.
            // Only values are URL-encoded, and a null value is sent as empty; ("a","x y","b",null)
            // gives a=x+y&b=.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            }
            // post("verify") with no fields sends an empty body to URL_IP + "/api/verify".
            conn = (HttpURLConnection) new URL(Constant.URL_IP + "/api/" + api).openConnection();
            conn.setConnectTimeout(Constant.CONN_TIME_OUT);
            conn.setReadTimeout(Constant.READ_TIME_OUT);
            // Enabling output makes HttpURLConnection send a POST instead of a GET.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole body is collected before decoding, so a multibyte UTF-8 character split
            // across 4096-byte reads stays intact.
            while ((n = in.read(buf)) != -1) {
                text.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // disconnect runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
