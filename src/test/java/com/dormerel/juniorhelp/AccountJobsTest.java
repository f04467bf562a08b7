/*
 * Robolectric tests that drive the account screens end to end through host (taps, typing, back and
 * launch), against a server object whose users, smsCodes, orders and newestVersion fields the
 * tests set and inspect. Helpers such as loggedIn and startHome set up the starting state. Views
 * are checked by id name, toasts through ShadowToast, dialogs through AppHost.dialog, and stored
 * data through PrefUtil and CommonUtil. waitFor covers every step where a screen waits on a worker
 * thread.
 */
package com.dormerel.juniorhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.more.AboutUsActivity;
import com.dormerel.juniorhelp.more.ChangjianQuestionActivity;
import com.dormerel.juniorhelp.more.ForgetPwdActivity;
import com.dormerel.juniorhelp.more.ListSdkAndInfoActivity;
import com.dormerel.juniorhelp.more.LoginActivity;
import com.dormerel.juniorhelp.more.RegisterActivity_code;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXEntryActivity;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** My page, login, register, forgot password, recharge, the documents and the WeChat callbacks. */
public class AccountJobsTest extends JobTest {
    /**
     * Eleven digits, so it passes the phone check that rejects the ten-digit case below.
     */
    private static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();

    private void myPage() throws Exception {
        startHome();
        // Taps the first view with the bottom-bar my id, which switches to the my page tab.
        host.tap("main_group_bottombar_layout_my", 0);
    }


    /** Reads the warning the screen showed and closes it. */
    private String warning() throws Exception {
        // Waits for both the dialog and its message view, since a warning can arrive after a
        // server round trip.
        waitFor(() -> AppHost.dialog() != null && shown("tipdialog_tipmsg"));
        String msg = text("tipdialog_tipmsg");
        // Closing the dialog leaves the form usable for the next input, which the register case
        // loop relies on.
        host.tap("commondialog_ok", 0);
        return msg;
    }

    private void login(String phone, String password) throws Exception {
        host.type("login_edit_phone", phone);
        host.type("login_edit_password", password);
        host.tap("login_tv_commit", 0);
    }

    @Test
    public void myPageShowsTheAccountAndLogoutClearsIt() throws Exception {
        loggedIn(PHONE, 30);
        myPage();
        assertFalse(shown("more_personal_notlogin"));
        assertEquals(PHONE, text("more_personal_username_tv"));
        // The page writes the balance as 积分 followed by two spaces and the number.
        assertEquals("积分  30", text("more_personal_point_tv"));
        assertFalse(shown("more_usetip"));
        host.tap("more_zhuxiao_v", 0);
        assertEquals("确定要退出登录吗？", text("commondialog_tipmsg"));
        host.tap("commondialog_ok", 0);
        assertTrue(shown("more_personal_notlogin"));
        assertFalse(shown("more_zhuxiao_v"));
        assertNull(PrefUtil.getUsername(app));
        assertEquals(0, PrefUtil.getPoints(app));
        // Logout leaves an empty name and a null password in the user file, not a missing entry.
        assertArrayEquals(new String[] {"", null}, CommonUtil.loadUserInfoFromFile());
    }

    @Test
    public void destroyingTheAccountAsksTwiceThenBlocksThatPhone() throws Exception {
        loggedIn(PHONE, 30);
        myPage();
        host.tap("more_destory_zhanghao_tv", 0);
        assertTrue(text("commondialog_tipmsg").startsWith("【警告】"));
        // The first ok only leads to the second warning. The user stays logged in until the second
        // ok.
        host.tap("commondialog_ok", 0);
        assertTrue(text("commondialog_tipmsg").startsWith("【再次警告】"));
        assertEquals(PHONE, PrefUtil.getUsername(app));
        host.tap("commondialog_ok", 0);
        assertTrue(shown("more_personal_notlogin"));
        // The phone goes onto the destroy list, and both login and register for it then answer
        // with the 注销中 warning.
        assertTrue(CommonUtil.loadDestoryFromFile().contains(PHONE));

        host.tap("more_personal_notlogin", 0);
        login(PHONE, "secret1");
        assertTrue(warning().startsWith("该用户正在注销中"));
        host.tap("login_tv_register", 0);
        host.type("register_edit_username", PHONE);
        host.type("register_edit_password", "abc123");
        host.type("verify_et_code", "123456");
        host.tap("login_register_checkbox", 0);
        host.tap("register_tv_commit", 0);
        assertTrue(warning().startsWith("该用户正在注销中"));
        // Register was refused, so no user is saved.
        assertNull(PrefUtil.getUsername(app));
    }

    @Test
    public void myPageEntriesOpenAboutFaqUpdateCheckAndShare() throws Exception {
        myPage();
        host.tap("more_aboutus", 0);
        assertEquals(AboutUsActivity.class, host.top().getClass());
        assertEquals("关于我们", text("topbar_text"));
        assertEquals(app.getString(R.string.app_name), text("about_tv_name"));
        // The version must be V followed by dotted numbers, such as V1.2 or V1.2.3. A bare V1
        // fails.
        assertTrue(text("about_tv_version").matches("版本：V\\d+(\\.\\d+)+"));
        assertTrue(shown("about_iv_icon"));
        host.tap("topbar_left_layout", 0);
        host.tap("more_advice", 0);
        assertEquals(ChangjianQuestionActivity.class, host.top().getClass());
        assertTrue(text("changjian_tv_content").contains("问：") && text("changjian_tv_content").contains("答："));
        host.back();
        assertEquals(HomeGroupActivity.class, host.top().getClass());

        host.tap("more_checkupdate", 0);
        // The checking toast appears at once on tap. The result toast comes later from the worker
        // thread.
        assertEquals("检查中，请稍候...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Up to date on a manual check, so only the toast shows and no update dialog opens.
        assertNull(AppHost.dialog());

        host.tap("more_share_friend", 0);
        // The WeChat share must leave the app on the home screen with no dialog behind it in this
        // environment.
        host.tap("more_share_weixin", 0);
        assertEquals(HomeGroupActivity.class, host.top().getClass());
        assertNull(AppHost.dialog());
    }

    @Test
    public void updateCheckOffersANewerVersion() throws Exception {
        // Above the app's versionCode, so both the start-up check and the manual one offer the
        // update. The finally puts back 11, the value the other tests see.
        server.newestVersion = 12;
        try {
            myPage();
            assertTrue(text("commondialog_tipmsg").startsWith("发现新版本")); // the start-up check
            host.tap("commondialog_cancel", 0);
            host.tap("more_checkupdate", 0);
            waitFor(() -> AppHost.dialog() != null);
            assertTrue(text("commondialog_tipmsg").startsWith("发现新版本"));
        } finally {
            server.newestVersion = 11;
        }
    }

    @Test
    public void ketangbangEntryNeedsPointsOnALaterStart() throws Exception {
        loggedIn(PHONE, 30);
        myPage();
        assertFalse(shown("more_mysoft"));
        // Finishing and reopening acts as a later start. With 30 points the entry appears only
        // then, and after the balance is set to 0 it hides on the next tab switch.
        host.top().finish();
        host.settle();
        myPage();
        assertTrue(shown("more_mysoft"));
        host.tap("more_mysoft", 0);
        // The grid dialog holds a single entry.
        assertEquals(1, ((ViewGroup) host.find("dialog_ketangbang_gridview", 0)).getChildCount());
        host.tap("commondialog_ok", 0);
        assertNull(AppHost.dialog());

        PrefUtil.savePoints(app, 0);
        host.tap("main_group_bottombar_layout_listen", 0);
        host.tap("main_group_bottombar_layout_my", 0);
        assertFalse(shown("more_mysoft"));
    }

    @Test
    public void loginRefusesAWrongPasswordThenLogsInAndSavesTheUser() throws Exception {
        // The server stores the MD5 form, so the user is seeded with getMD5Pwd of the correct
        // password.
        String md5 = CommonUtil.getMD5Pwd("secret1");
        server.users.put(PHONE, new StandInServer.User(PHONE, md5, 40));
        myPage();
        host.tap("more_personal_notlogin", 0);
        assertEquals(LoginActivity.class, host.top().getClass());
        login(PHONE, "secret2");
        assertEquals("用户名或密码错误！", warning());
        assertNull(PrefUtil.getUsername(app));

        login(PHONE, "secret1");
        waitFor(() -> host.top() instanceof HomeGroupActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, text("more_personal_username_tv"));
        assertEquals("积分  40", text("more_personal_point_tv"));
        // After a successful login, the file holds the phone and the hashed password, not the
        // plain text.
        assertArrayEquals(new String[] {PHONE, md5}, CommonUtil.loadUserInfoFromFile());
    }

    @Test
    public void registerAnswersTheQuestionGetsTheSmsCodeAndLogsIn() throws Exception {
        myPage();
        host.tap("more_personal_notlogin", 0);
        host.tap("login_tv_register", 0);
        assertEquals(RegisterActivity_code.class, host.top().getClass());
        waitFor(() -> text("verify_tv_value").endsWith("等于几？"));
        String q = text("verify_tv_value");
        host.type("register_edit_username", PHONE);
        // The question is read as digit, operator, digit. For example, 3+4等于几？ gives '3'-'0' +
        // '4'-'0' = 7. This works only for single-digit operands at positions 0 and 2.
        host.type("verify_et_verify_result", "" + (q.charAt(0) - '0' + q.charAt(2) - '0'));
        host.tap("verify_tv_getcode", 0);
        waitFor(() -> server.smsCodes.containsKey(PHONE) && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The get-code button stays disabled right after a send.
        assertFalse(host.find("verify_tv_getcode", 0).isEnabled());
        host.type("verify_et_code", server.smsCodes.get(PHONE));
        host.type("register_edit_password", "abc123");
        host.tap("login_register_checkbox", 0);
        host.tap("register_tv_commit", 0);
        waitFor(() -> host.top() instanceof HomeGroupActivity);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, text("more_personal_username_tv"));
        assertEquals(CommonUtil.getMD5Pwd("abc123"), server.users.get(PHONE).password);
    }

    @Test
    public void registerChecksItsInputBeforeAskingTheServer() throws Exception {
        Bundle fromLogin = new Bundle();
        // Launched directly with from_download false, as when the screen is opened from login.
        fromLogin.putBoolean("from_download", false);
        host.launch(RegisterActivity_code.class, fromLogin);
        waitFor(() -> text("verify_tv_value").endsWith("等于几？"));
        host.type("register_edit_username", PHONE);
        host.tap("verify_tv_getcode", 0);
        // Asking for the code before answering the question is refused, and the question text
        // turns red.
        assertEquals("请先输入红色字体标注题目的答案！", warning());
        int red = app.getResources().getColor(R.color.common_red_color);
        assertEquals(red, ((TextView) host.find("verify_tv_value", 0)).getCurrentTextColor());

        // Each row is phone, password, code and the expected warning. Every row is valid except in
        // one field, so each warning comes from a single failing check. The last row breaks only
        // the unticked consent box.
        String[][] cases = {
                {"", "abc123", "123456", "手机号未填写！"},
                {"1380000000", "abc123", "123456", "请输入正确的手机号！"},
                {PHONE, "", "123456", "密码未填写！"},
                {PHONE, "abc12", "123456", "密码至少6位！"},
                {PHONE, "123456", "123456", "密码不能是纯数字，请至少包含一个字母或其他字符"},
                {PHONE, "abc123", "", "请输入手机验证码"},
                {PHONE, "abc123", "123456", "请勾选同意《隐私政策》和《用户协议》"}};
        for (String[] c : cases) {
            host.type("register_edit_username", c[0]);
            host.type("register_edit_password", c[1]);
            host.type("verify_et_code", c[2]);
            host.tap("register_tv_commit", 0);
            assertEquals(c[3], warning());
        }
        // Failing the consent check colors the checkbox red as well.
        assertEquals(red, ((CheckBox) host.find("login_register_checkbox", 0)).getCurrentTextColor());
        host.tap("login_register_checkbox", 0);
        host.tap("register_tv_commit", 0);
        // With every field valid, the code 123456 was never sent, so it is rejected and no user is
        // created.
        assertEquals("验证码不正确！", warning());
        assertTrue(server.users.isEmpty());
        assertNull(PrefUtil.getUsername(app));
    }

    @Test
    public void sendingTheCodeWithoutTheVerifyQuestionFailsInsteadOfCrashing() throws Exception {
        // Points the HTTP proxy at a port that was just closed, so the request made at launch
        // cannot connect. The old value goes back once the screen has tried to load its question.
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {
            host.launch(RegisterActivity_code.class, null);
            host.waitMs(1000);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        host.type("register_edit_username", PHONE);
        // An answer is typed even though no question loaded, which reaches the send path without a
        // question.
        host.type("verify_et_verify_result", "3");
        host.tap("verify_tv_getcode", 0);
        // The failure must end with the timeout toast and no dialog left open.
        waitFor(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()) && AppHost.dialog() == null);
        assertTrue(server.smsCodes.isEmpty());
    }

    @Test
    public void forgotPasswordResetsWithTheSmsCodeAndGoesBackToLogin() throws Exception {
        server.users.put(PHONE, new StandInServer.User(PHONE, CommonUtil.getMD5Pwd("secret1"), 40));
        myPage();
        host.tap("more_personal_notlogin", 0);
        host.tap("login_tv_forget", 0);
        assertEquals(ForgetPwdActivity.class, host.top().getClass());
        host.type("forget_pwd_et_phone", PHONE);
        host.tap("forget_pwd_tv_getcode", 0);
        waitFor(() -> server.smsCodes.containsKey(PHONE));
        host.type("forget_pwd_et_code", server.smsCodes.get(PHONE));
        host.type("forget_pwd_et_newpwd", "newpass1");
        host.tap("forget_pwd_et_commit", 0);
        // Success shows as a warning dialog, and closing it returns to login.
        assertEquals("修改成功，请重新登录", warning());
        assertEquals(LoginActivity.class, host.top().getClass());
        login(PHONE, "newpass1");
        waitFor(() -> host.top() instanceof HomeGroupActivity);
        assertEquals("积分  40", text("more_personal_point_tv"));
    }

    @Test
    public void rechargeAfterAShortDownloadShowsTipCostAndPricesAndPayingStaysUnpaid() throws Exception {
        loggedIn(PHONE, 5);
        Bundle fromUnitList = new Bundle(); // as UnitBooksActivityNew's message 5 builds it
        fromUnitList.putString(Constant.EXTRA_POINTS_TIP, app.getString(R.string.points_top_tip_book));
        fromUnitList.putString(Constant.EXTRA_POINTS_TIP_VALUE, "" + Constant.SPEND_SINGLE_POINTS_WORD_BOOK);
        host.launch(WXPayEntryActivity.class, fromUnitList);
        ViewGroup prices = (ViewGroup) host.find("pay_price_layout", 0);
        // The server's price list has three sales, and the wait ends once all three rows are
        // built.
        waitFor(() -> prices.getChildCount() == 3);
        assertEquals(app.getString(R.string.points_top_tip_book) + "\n每个单元需要"
                + Constant.SPEND_SINGLE_POINTS_WORD_BOOK + "积分", text("pay_tv_tip"));
        assertEquals("账号：" + PHONE, text("pay_tv_account"));
        assertEquals("积分余额：5", text("pay_tv_points"));
        assertEquals("¥10", ((TextView) prices.getChildAt(0).findViewById(R.id.item_pay_tv_money)).getText().toString());

        prices.getChildAt(0).performClick();
        // WeChat is not installed here, so the pay request cannot start. An order is still
        // created, and the balance stays 5 both on the server and on screen.
        assertTrue(warning().startsWith("未能启动微信支付，本次充值未付款"));
        assertEquals(1, server.orders.size());
        assertEquals(5, server.users.get(PHONE).points);
        assertEquals("积分余额：5", text("pay_tv_points"));
    }

    @Test
    public void aDownloadBeyondTheBalanceOpensRechargeAndSpendsNothing() throws Exception {
        loggedIn(PHONE, 5);
        startHome();
        host.tap("main_group_bottombar_layout_exam", 0);
        // This grid entry opens another version's unit words. Tapping the first unit and
        // confirming the download with 5 points leads to recharge instead of spending them.
        host.tap("group_exam_gridview02", 0);
        assertEquals(OtherVersionUnitWordsActivity.class, host.top().getClass());
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        assertEquals(WXPayEntryActivity.class, host.top().getClass());
        assertTrue(text("pay_tv_tip").startsWith(app.getString(R.string.points_top_tip_word)));
        waitFor(() -> "积分余额：5".equals(text("pay_tv_points")));
        assertEquals(5, server.users.get(PHONE).points);
    }

    @Test
    public void rechargeFromMyPageShowsTheAccountBalance() throws Exception {
        loggedIn(PHONE, 0);
        // Set on the server only, so the 100 can reach the screen only through the balance
        // refresh.
        server.users.get(PHONE).points = 100; // credited on the account, as a paid order would
        myPage();
        host.tap("more_personal_chongzhi", 0);
        assertEquals(WXPayEntryActivity.class, host.top().getClass());
        assertEquals("积分用于下载收费单元，充值的积分保存在您的账号中。", text("pay_tv_tip"));
        waitFor(() -> "积分余额：100".equals(text("pay_tv_points"))
                && ((ViewGroup) host.find("pay_price_layout", 0)).getChildCount() == 3);
        host.back();
        // Going back shows the balance that the recharge screen stored, so my page reads 100 too.
        assertEquals("积分  100", text("more_personal_point_tv"));
    }

    @Test
    public void rechargeWhenLoggedOutLogsInFirst() throws Exception {
        server.users.put(PHONE, new StandInServer.User(PHONE, CommonUtil.getMD5Pwd("secret1"), 40));
        host.launch(WXPayEntryActivity.class, null);
        assertEquals(LoginActivity.class, host.top().getClass());
        login(PHONE, "secret1");
        // After login the flow returns to recharge, now with the account and the server's 40
        // points.
        waitFor(() -> host.top() instanceof WXPayEntryActivity);
        assertEquals("账号：" + PHONE, text("pay_tv_account"));
        assertEquals("积分余额：40", text("pay_tv_points"));
    }

    @Test
    public void consentDialogLinksOpenThePrivacyPolicyAndTheTerms() throws Exception {
        host.launch(HomeGroupActivity.class, null);
        Dialog consent = AppHost.dialog();
        TextView tipTv = consent.findViewById(R.id.commondialog_tipmsg);
        for (String doc : new String[] {"隐私政策", "用户协议"}) {
            Spanned tip = (Spanned) tipTv.getText();
            // URLSpan links are skipped. Only the app's own spans whose text is exactly the
            // bracketed title get clicked.
            for (ClickableSpan s : tip.getSpans(0, tip.length(), ClickableSpan.class)) {
                if (!(s instanceof URLSpan) && tip.subSequence(tip.getSpanStart(s), tip.getSpanEnd(s))
                        .toString().equals("《" + doc + "》")) {
                    s.onClick(tipTv);
                }
            }
            host.settle();
            assertEquals(ListSdkAndInfoActivity.class, host.top().getClass());
            assertEquals(doc, text("topbar_text"));
            WebView web = (WebView) host.find("web_view", 0);
            // The document is loaded asynchronously, so the test waits for loadDataWithBaseURL
            // before reading it.
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("<h3>" + doc + "</h3>"));
            // No raw content_ keys may remain in the loaded html.
            assertFalse(html.contains("content_"));
            host.tap("topbar_left_layout", 0);
        }
        assertEquals(HomeGroupActivity.class, host.top().getClass());
        // Opening the documents does not close the consent dialog; only its ok button does.
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.commondialog_ok).performClick();
        // Waits long enough for start-up to finish, so the bottom bar is shown.
        host.waitMs(2000);
        assertTrue(shown("main_group_bottombar_layout_my"));
    }

    /** A tap on a consent link: LinkMovementMethod gives it to the first ClickableSpan at the tapped offset. */
    @Test
    public void consentDialogLinkTappedOpensTheDocumentInTheApp() throws Exception {
        host.launch(HomeGroupActivity.class, null);
        TextView tipTv = AppHost.dialog().findViewById(R.id.commondialog_tipmsg);
        Spanned tip = (Spanned) tipTv.getText();
        // Offset 3 lands inside 《用户协议》, past the opening bracket, as a tap on the word would.
        int off = tip.toString().indexOf("《用户协议》") + 3;
        tip.getSpans(off, off, ClickableSpan.class)[0].onClick(tipTv);
        host.settle();
        assertEquals(ListSdkAndInfoActivity.class, host.top().getClass());
        assertEquals("用户协议", text("topbar_text"));
    }

    /** An intent as WeChat sends it back to the app: the answer and the SDK's message checksum. */
    private static Bundle fromWeChat(BaseResp resp) {
        Bundle b = new Bundle();
        // toBundle writes the response type and fields in the form the SDK reads back in
        // handleIntent.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        b.putString("_mmessage_content", content);
        b.putInt("_mmessage_sdkVersion", 638058496);
        b.putString("_mmessage_appPackage", "com.tencent.mm");
        b.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
        return b;
    }

    @Test
    public void weChatCallbacksAreHandledAndClose() throws Exception {
        loggedIn(PHONE, 5);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = host.launch(WXEntryActivity.class, fromWeChat(shared));
        // The share callback screen finishes as soon as it has handled the response.
        assertTrue(entry.isFinishing());

        PayResp paid = new PayResp();
        // A user cancel counts as not paid, and the prepay id is only carried along.
        paid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        paid.prepayId = "JH1";
        Activity pay = host.launch(WXPayEntryActivity.class, fromWeChat(paid));
        // A payment callback launch finishes right away and still shows the toast for the outcome.
        assertTrue(pay.isFinishing());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
