/*
 * Builds and shows the app's modal dialogs: the exit prompt, the privacy-policy consent dialog,
 * plain and warning prompts, a text viewer, and two settings panels that read and write
 * SharedPreferences. Each show method inflates a layout into a new Dialog, stores it in the shared
 * dialog field, wires its buttons and shows it. Confirm buttons call the subclass's positiveDo,
 * and cancel buttons usually call negativeDo, which by default closes the most recently built
 * dialog. Day or night colours are chosen when each dialog is built, from the night-mode
 * preference and the hour of day. HTML prompts turn their anchors into in-app actions through
 * getClickableHtml.
 */
package com.dormerel.juniorhelp.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerel.juniorhelp.more.ListSdkAndInfoActivity;
import com.renvonor.englishjunior.R;

import java.util.Calendar;

/**
 * Callers subclass this, usually anonymously, to supply positiveDo. One instance can show several
 * dialogs in turn, but it tracks only the last one built.
 */
public abstract class BuilderDialog {
    /**
     * Used to inflate layouts, build dialogs, read resources and preferences, and start activities
     * from link taps.
     */
    private Context mContext;
    /**
     * Private-mode preferences opened once in the constructor and shared by both settings panels
     * and the night-mode check.
     */
    public SharedPreferences pref;
    /**
     * Overwritten by every show method, so cancel() and the button handlers act on whichever
     * dialog was built most recently.
     */
    private Dialog dialog;

    /**
     * Callback for a cancel action on dialogs whose cancel button does more than close them.
     */
    public interface CancelListener {
        public void doCancel();
    }

    /**
     * Only the consent dialog and the six-argument show() invoke this; when it is null, those
     * cancel buttons skip the callback.
     */
    private CancelListener iCancelListener;

    public CancelListener getiCancelListener() {
        return iCancelListener;
    }

    /**
     * 取消监听
     *
     * @param iCancelListener
     */
    public void setiCancelListener(CancelListener iCancelListener) {
        this.iCancelListener = iCancelListener;
    }

    /**
     * Needs a non-null context, because the preferences are opened here at once.
     */
    public BuilderDialog(Context context) {
        this.mContext = context;
        this.pref = context.getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 退出
     */
    public void showExitDialog() {
        // Creating a new Dialog on each call means an earlier dialog from this instance is no
        // longer reachable through the field.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_exit, null);

        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before positiveDo runs, so the subclass receives a
                // dialog that is already closing and does not need to dismiss it.
                dialog.cancel();
                positiveDo(dialog);
            }
        });

        // Builds a rough day count in which every month counts as 30 days. Calendar.MONTH starts
        // at 0, so March 5 gives 2 * 30 + 5 = 65.
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.MONTH) * 30 + calendar.get(Calendar.DAY_OF_MONTH);
        // The gap must exceed 20 in either direction. Stored 40 and now 65 gives 25, which is
        // enough. The negative test handles the turn of the year: stored December 25 is 355, and
        // January 10 is 10, so 10 - 355 = -345, which is below -20.
        boolean isTime = now - PrefUtil.get_CLICK_EXIT_DIALOG_MONTH(mContext) > 20 || now - PrefUtil.get_CLICK_EXIT_DIALOG_MONTH(mContext) < -20;

        // The review prompt appears only when the user has points, the feedback flag is still
        // true, and enough days have passed. Tapping either link clears the flag, so this branch
        // stays off after that.
        if (PrefUtil.getPoints(mContext) > 0 && PrefUtil.get_IS_CLICK_FEEDBACK_DIALOG(mContext)
                && isTime) {
            view.findViewById(R.id.commondialog_top_title).setVisibility(View.VISIBLE);
            TextView tv_tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);

            // The href values good and bad are not real URLs; they are matched by name when a link
            // is tapped.
            String tipmsg = "如果您对我们的产品感到满意，期待您的<a  href='good'>五星好评</a>；如果您在使用中觉得产品有某些不足，期待您在评论区给我们<a  style=\"color:#337FE5;\" href='bad'>提出意见</a>。";
            tv_tipmsg.setText(getClickableHtml(tipmsg));
            // Without LinkMovementMethod the TextView would not pass taps on to the clickable
            // spans.
            tv_tipmsg.setMovementMethod(LinkMovementMethod.getInstance());
            // Left alignment suits the longer paragraph that replaces the layout's default
            // message.
            tv_tipmsg.setGravity(Gravity.LEFT);

            // Recording today's count starts a new gap of more than 20 that must pass before the
            // prompt can reappear.
            PrefUtil.save_CLICK_EXIT_DIALOG_MONTH(mContext, now);
            btn_ok.setText("直接退出");
        }
        // Applies day or night colours to the inflated view before it becomes the dialog content.
        setNightStyle(view);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 课堂帮
     *
     * @param urlAddress
     */
    public void showKetangBangDialog(final String urlAddress) {
        // Shows a grid filled by KetangBangAdapter with only a close button; the close button just
        // cancels and calls neither hook.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ketangbang_view, null);

        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText("关闭");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // MyGridView is cast straight from the layout, so the layout must declare that type under
        // this id.
        MyGridView gridView = (MyGridView) view.findViewById(R.id.dialog_ketangbang_gridview);
        gridView.setAdapter(new KetangBangAdapter(mContext));
        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 忘记密码
     *
     * @param wenti
     * @param daan
     */
    public void showForgetDialog(String wenti, String daan) {
        // A display-only dialog: two texts from the caller and a stored value, closed by a single
        // cancel button.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_forget_pwd, null);
        ((TextView) view.findViewById(R.id.commondialog_tipmsg)).setText(wenti);
        ((TextView) view.findViewById(R.id.commondialog_tipmsg02)).setText(daan);
        // The value shown under weixin_tv comes from preferences, not from the parameters.
        String pwd = PrefUtil.get_TEST_TEMP(mContext);
        ((TextView) view.findViewById(R.id.weixin_tv)).setText(pwd);
        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 隐私政策与协议
     */
    public void showXieyiDialog() {
        // Consent dialog. Confirming closes it and calls positiveDo; declining is left entirely to
        // the cancel listener.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_yinsi_shengming, null);
        // The app name comes from resources. The yinsi and xieyi hrefs open the policy and
        // agreement screens through setLinkClickable.
        String tipmsg = "欢迎您使用 [" + mContext.getResources().getString(R.string.app_name) + "]！<br>我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，我们依据最新法律法规要求，通过<a  href='yinsi'>《隐私政策》</a>、<a  style=\"color:#337FE5;\" href='xieyi'>《用户协议》</a>向您明确信息收集、使用规则，并经您确认同意。";

        TextView tv_tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tv_tipmsg.setText(getClickableHtml(tipmsg));
        tv_tipmsg.setMovementMethod(LinkMovementMethod.getInstance());
        ((Button) view.findViewById(R.id.commondialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not close the dialog. With no listener set, tapping it does
                // nothing, and because the dialog cannot be cancelled, the user must confirm.
                if (iCancelListener != null) {
                    iCancelListener.doCancel();
                }
            }
        });
        ((Button) view.findViewById(R.id.commondialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                positiveDo(dialog);
            }
        });

        setNightStyle(view);
        dialog.setContentView(view);
        // Back presses and outside touches cannot dismiss it, so one of the two buttons must be
        // used.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 隐私政策处理超链接
     *
     * @param strBuilder
     * @param span
     */
    private void setLinkClickable(
            final SpannableStringBuilder strBuilder, final URLSpan span) {
        // Gives one link from the HTML an in-app action. The ClickableSpan covers the same range
        // with the same flags as the URLSpan, which getClickableHtml then removes so that a tap
        // reaches this span and not the bare href. xieyi and yinsi open the
        // agreement or policy text. good and bad clear the feedback flag and open the store page.
        // Any other href does nothing here.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL is read when the link is tapped, so the span captured here stays usable
                // after getClickableHtml removes it from the text.
                String url = span.getURL();
                if (url.equals("xieyi")) {// 协议
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.EXTRA_UNIT_NAME, "用户协议");
                    bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yonghu_xieyi);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ListSdkAndInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                if (url.equals("yinsi")) {// 隐私
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.EXTRA_UNIT_NAME, "隐私政策");
                    bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yinsi_shengming);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ListSdkAndInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                if (url.equals("good") || url.equals("bad")) {
                    PrefUtil.save_IS_CLICK_FEEDBACK_DIALOG(mContext, false);
                    // Builds a market: link for this app's own package. NEW_TASK is added because
                    // mContext may not be an Activity.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On devices with no app that handles market: links, a short toast is shown
                    // instead of a crash.
                    try {
                        mContext.startActivity(goMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "无法启动应用市场 !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // Uses the start, end and flags read above, which were taken while the URLSpan was still
        // attached.
        strBuilder.setSpan(clickable, start, end, flags);
    }

    /**
     * Parses HTML into spans, then swaps each anchor's URLSpan for a ClickableSpan and a colour
     * span over the same characters. The result needs LinkMovementMethod on its TextView before
     * taps take effect.
     */
    private CharSequence getClickableHtml(final String content) {
        Spanned spannedHtml = Html.fromHtml(content);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
                spannedHtml);
        // Asks for URLSpans over the whole text; Html.fromHtml produces one for each anchor tag.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                URLSpan.class);
        // 链接的设置
        for (final URLSpan span : urls) {
            // This must run before removeSpan below: once the URLSpan is removed, its start and
            // end return -1 and the ranges would be lost.
            setLinkClickable(clickableHtmlBuilder, span);
            // Gives every link the same blue from resources. With SPAN_EXCLUSIVE_INCLUSIVE, text
            // inserted right after a link would take the colour too.
            clickableHtmlBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.normal_blue_color)), clickableHtmlBuilder.getSpanStart(span), clickableHtmlBuilder.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Removing the URLSpan stops a tap from also firing the bare href as a web link.
            clickableHtmlBuilder.removeSpan(span);
        }

        return clickableHtmlBuilder;
    }


    /**
     * builder对象在外面封装
     *
     * @param message 内容
     * @param okTip   确定提示
     * @param nTip    取消提示
     */
    public void show(String title, String message, String okTip, String nTip, boolean center) {
        // Delegates to the six-argument version with isHorizontal set to true.
        show(title, message, okTip, nTip, center, true);
    }

    /**
     * A general two-button prompt. The caller supplies the message and both button labels, and
     * center picks centred or left-aligned text.
     */
    public void show(String title, String message, String okTip, String nTip, boolean center, boolean isHorizontal) {
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_common, null);
        TextView tv_tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);

        if (center) {
            tv_tipmsg.setGravity(Gravity.CENTER);
        } else {
            tv_tipmsg.setGravity(Gravity.LEFT);
        }

        tv_tipmsg.setText(message);
        setNightStyle(view);

        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText(okTip);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open here; positiveDo receives it and must close it if that is
                // wanted.
                positiveDo(dialog);
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btnCancel.setText(nTip);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // negativeDo runs first, which by default cancels the dialog, and then the
                // optional listener is told.
                negativeDo();
                if (iCancelListener != null) {
                    iCancelListener.doCancel();
                }
            }
        });
        dialog.setContentView(view);
        // Unlike showNoCancel, back presses and outside touches can close this dialog without
        // calling either hook.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 提示框
     *
     * @param message
     * @param okTip
     */
    public void showWarnDialog(String message, String okTip) {
        // One-button warning with centred red text; its button only closes the dialog and calls no
        // hook.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip, null);
        TextView tv_tipmsg = (TextView) view.findViewById(R.id.tipdialog_tipmsg);
        tv_tipmsg.setText(message);
        // Night mode is not applied here, so the red text and the layout's own background stay in
        // both modes.
        tv_tipmsg.setTextColor(mContext.getResources().getColor(R.color.red));
        tv_tipmsg.setGravity(Gravity.CENTER);

        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText(okTip);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 看原文
     *
     * @param showListen
     */
    public void showListenYuanwenDialog(String showListen) {
        // Read-only text viewer with a close button that only cancels.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View viewContent = inflater.inflate(R.layout.dialog_show_listen, null);
        TextView tv_listen = (TextView) viewContent.findViewById(R.id.listen_dialog_content);
        tv_listen.setText(showListen);
        setNightStyle(viewContent);
        Button btnOk = (Button) viewContent.findViewById(R.id.commondialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(viewContent);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 不可取消的对话框
     *
     * @param message
     * @param okTip
     * @param nTip
     */
    public void showNoCancel(String title, String message, String okTip, String nTip, boolean center) {
        // Same layout and wiring as show(), except it cannot be cancelled, and its cancel button
        // calls negativeDo without the listener. One of the two hooks must close the dialog.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_common, null);
        TextView tv_tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        if (center) {
            tv_tipmsg.setGravity(Gravity.CENTER);
        } else {
            tv_tipmsg.setGravity(Gravity.LEFT);
        }
        tv_tipmsg.setText(message);
        setNightStyle(view);
        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText(okTip);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                positiveDo(dialog);
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btnCancel.setText(nTip);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                negativeDo();
            }
        });
        dialog.setContentView(view);
        // Because the dialog cannot be cancelled, an override of negativeDo that does not close it
        // leaves the dialog open until positiveDo acts.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * ok
     * 监听
     */
    public void showTipDialogListener(String message, String okTip) {
        // One-button tip that closes itself and then calls positiveDo. setNightStyle looks for
        // commondialog_tipmsg, so the tipdialog_tipmsg text keeps its layout colour.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip, null);
        TextView tv_tipmsg = (TextView) view.findViewById(R.id.tipdialog_tipmsg);
        tv_tipmsg.setText(message);
        setNightStyle(view);
        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText(okTip);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                positiveDo(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * ok
     * 监听
     */
    public void showTipDialog(String message, String okTip) {
        // Same behaviour as showTipDialogListener: cancel first, then positiveDo with the closing
        // dialog.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip, null);
        TextView tv_tipmsg = (TextView) view.findViewById(R.id.tipdialog_tipmsg);
        tv_tipmsg.setText(message);
        setNightStyle(view);
        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText(okTip);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                positiveDo(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 听写与播放
     *
     * @param state
     */
    public void showListenWriteDailogSet(final int state) {
        // Dictation settings panel: a playback interval and a hide choice, both stored under
        // literal preference keys.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        final View convertView = inflater.inflate(R.layout.dialog_listen_write_set, null);
        setNightStyle(convertView);
        TextView tv_title = (TextView) convertView.findViewById(R.id.dialog_listen_set_title01);
        // state 0 selects the word title; any other value selects the sentence title. Both modes
        // read and write the same keys.
        if (state == 0) {
            tv_title.setText("单词播放间隔");
        } else {
            tv_title.setText("单句播放间隔");
        }

        //播放间隔
        int checkJiange = pref.getInt("listenwrite_jiange", 2);
        RadioButton rb_jiange;
        // Maps the stored interval 2, 4, 6, 8 or 12 to its radio button; any other stored value,
        // such as 5, falls back to the first button, that is, 2.
        if (checkJiange == 2) {
            rb_jiange = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange01);
        } else if (checkJiange == 4) {
            rb_jiange = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange02);
        } else if (checkJiange == 6) {
            rb_jiange = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange03);
        } else if (checkJiange == 8) {
            rb_jiange = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange04);
        } else if (checkJiange == 12) {
            rb_jiange = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange05);
        } else {
            rb_jiange = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange01);
        }

        // Checking one button clears the others, provided they share the RadioGroup that is read
        // on save.
        rb_jiange.setChecked(true);

        //中文或英文
        int checkHidden = pref.getInt("listenwrite_hidden", 0);
        RadioButton rb_hidden;
        // Stored 0 or 1 picks its button; any other value shows the first option.
        if (checkHidden == 0) {
            rb_hidden = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_hidden01);
        } else if (checkHidden == 1) {
            rb_hidden = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_hidden02);
        } else {
            rb_hidden = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_hidden01);
        }
        rb_hidden.setChecked(true);

        Button btnOk = (Button) convertView.findViewById(R.id.commondialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //播放间隔
                RadioGroup jiangeGroup = (RadioGroup) convertView.findViewById(R.id.listen_write_dialog_jiange_group);
                // Each choice is written with commit(), which saves synchronously before
                // positiveDo runs. If nothing is checked, the default branch leaves the stored
                // value unchanged.
                switch (jiangeGroup.getCheckedRadioButtonId()) {
                    case R.id.listen_write_dialog_jiange01:
                        pref.edit().putInt("listenwrite_jiange", 2).commit();
                        break;
                    case R.id.listen_write_dialog_jiange02:
                        pref.edit().putInt("listenwrite_jiange", 4).commit();
                        break;
                    case R.id.listen_write_dialog_jiange03:
                        pref.edit().putInt("listenwrite_jiange", 6).commit();
                        break;
                    case R.id.listen_write_dialog_jiange04:
                        pref.edit().putInt("listenwrite_jiange", 8).commit();
                        break;
                    case R.id.listen_write_dialog_jiange05:
                        pref.edit().putInt("listenwrite_jiange", 12).commit();
                        break;
                    default:
                        break;
                }

                //中文或英文
                RadioGroup hiddenState = (RadioGroup) convertView.findViewById(R.id.listen_write_dialog_hidden_group);
                switch (hiddenState.getCheckedRadioButtonId()) {
                    case R.id.listen_write_dialog_hidden01:
                        pref.edit().putInt("listenwrite_hidden", 0).commit();
                        break;
                    case R.id.listen_write_dialog_hidden02:
                        pref.edit().putInt("listenwrite_hidden", 1).commit();
                        break;
                    default:
                        break;
                }
                // Unlike the tip dialogs, this does not cancel first; positiveDo must close the
                // panel.
                positiveDo(dialog);
            }
        });

        Button btnCancel = (Button) convertView.findViewById(R.id.commondialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // negativeDo cancels by default, so the radio changes are simply dropped.
                negativeDo();
            }
        });
        dialog.setContentView(convertView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 弹出窗口设置
     *
     * @param state
     */
    public void showPopupWindowSet(Activity activity, final int state) {
        // Playback settings panel. state 0 covers books, 1 words, 2 listening, and any other value
        // falls under other. The layout comes from the activity's inflater, while the Dialog is
        // built on mContext.
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_playset_book, null);
        dialog = new Dialog(mContext, R.style.commondialog);

        Button btnOk = (Button) view.findViewById(R.id.playdialog_ok);
        Button btnCancel = (Button) view.findViewById(R.id.playdialog_cancel);
        TextView tv_tip = (TextView) view.findViewById(R.id.dialog_set_tip_tv);

        View content_layout = view.findViewById(R.id.dialog_content_layout);
        View bottomView = view.findViewById(R.id.playdialog_bottom);
        ImageView row_line = (ImageView) view.findViewById(R.id.playdialog_row_line);

        // This layout uses playdialog_* ids that setNightStyle does not look for, so the same
        // colour scheme is applied here by hand. The null checks let layouts omit any of these
        // views.
        if (night()) {
            if (content_layout != null) {
                content_layout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg_color));
            }
            if (bottomView != null) {
                bottomView.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
            }
            if (btnOk != null) {
                btnOk.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (btnCancel != null) {
                btnCancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (row_line != null) {
                row_line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            if (content_layout != null) {
                content_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            if (bottomView != null) {
                bottomView.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
            }
            if (btnOk != null) {
                btnOk.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (btnCancel != null) {
                btnCancel.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (row_line != null) {
                row_line.setBackgroundColor(mContext.getResources().getColor(R.color.line_grey_color));
            }
        }

        //字体
        int checkFont = pref.getInt(Constant.PREF_PLAY_TEXT_FONT, 0);
        RadioButton rb_font;
        // Stored font 0 and 1 pick the first two buttons; any other value, including 2, selects
        // the third.
        if (checkFont == 0) {
            rb_font = (RadioButton) view.findViewById(R.id.playdialog_font01);
        } else if (checkFont == 1) {
            rb_font = (RadioButton) view.findViewById(R.id.playdialog_font02);
        } else {
            rb_font = (RadioButton) view.findViewById(R.id.playdialog_font03);
        }
        rb_font.setChecked(true);

        //字号
        int textSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);
        RadioButton rb_size;
        // Any size that does not match small, middle or large selects the fourth button, which
        // saves FONT_SIZE_TOO_BIG.
        if (textSize == Constant.FONT_SIZE_SMALL) {
            rb_size = (RadioButton) view.findViewById(R.id.playdialog_size01);
        } else if (textSize == Constant.FONT_SIZE_MIDDLE) {
            rb_size = (RadioButton) view.findViewById(R.id.playdialog_size02);
        } else if (textSize == Constant.FONT_SIZE_LARGE) {
            rb_size = (RadioButton) view.findViewById(R.id.playdialog_size03);
        } else {
            rb_size = (RadioButton) view.findViewById(R.id.playdialog_size04);
        }
        rb_size.setChecked(true);

        // In listening mode the play-style and stop-time sections are hidden, and the OK handler
        // skips saving them.
        if (state == 2) {
            tv_tip.setText(activity.getResources().getString(R.string.dialog_set_tip_listen));
            view.findViewById(R.id.dialog_playstyle_layout).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_stop_time_layout).setVisibility(View.GONE);
        } else {
            //停止时间
            int stopTime = pref.getInt("play_time03", -1);
            RadioButton rb_time;
            // -1, 10 and 20 pick their buttons; any other value, including the 30 written on save,
            // selects the fourth.
            if (stopTime == -1) {
                rb_time = (RadioButton) view.findViewById(R.id.playdialog_time01);
            } else if (stopTime == 10) {
                rb_time = (RadioButton) view.findViewById(R.id.playdialog_time02);
            } else if (stopTime == 20) {
                rb_time = (RadioButton) view.findViewById(R.id.playdialog_time03);
            } else {
                rb_time = (RadioButton) view.findViewById(R.id.playdialog_time04);
            }
            rb_time.setChecked(true);

            int playStyle;
            // Books read their play style from the book key. Words and every other non-listening
            // state share the word key, matching how the OK handler saves.
            if (state == 0) {
                tv_tip.setText(activity.getResources().getString(R.string.dialog_set_tip_book));
                playStyle = pref.getInt(Constant.PREF_PLAY_STYLE_BOOK, Constant.PLAY_STYLE_LEARN);
            } else if (state == 1) {
                tv_tip.setText(activity.getResources().getString(R.string.dialog_set_tip_word));
                playStyle = pref.getInt(Constant.PREF_PLAY_STYLE_WORD, Constant.PLAY_STYLE_LEARN);
                // The third play style is hidden outside book mode, leaving learn and loop to
                // choose from.
                view.findViewById(R.id.playdialog_playstyle03).setVisibility(View.GONE);
            } else {
                tv_tip.setText(activity.getResources().getString(R.string.dialog_set_tip_other));
                playStyle = pref.getInt(Constant.PREF_PLAY_STYLE_WORD, Constant.PLAY_STYLE_LEARN);
                view.findViewById(R.id.playdialog_playstyle03).setVisibility(View.GONE);
            }

            //播放方式
            RadioButton rb_playstyle;
            if (playStyle == Constant.PLAY_STYLE_LEARN) {
                rb_playstyle = (RadioButton) view.findViewById(R.id.playdialog_playstyle01);
            } else if (playStyle == Constant.PLAY_STYLE_LOOP) {
                rb_playstyle = (RadioButton) view.findViewById(R.id.playdialog_playstyle02);
            } else {
                rb_playstyle = (RadioButton) view.findViewById(R.id.playdialog_playstyle03);
            }
            rb_playstyle.setChecked(true);
        }


        // 播放速度仅在6.0以上可设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0 (API level 23) the speed controls are hidden, but a button is
            // still checked below, so saving writes back the same index.
            view.findViewById(R.id.playdialog_speed_title_tv).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_speed_layout).setVisibility(View.GONE);
        }

        // The speed is read as a float and compared exactly with the PLAY_SPEED constants; a value
        // matching none of them checks the third button.
        float playSpeed = PrefUtil.get_PLAY_SPEED(activity, state);

        RadioButton rb_speed;
        if (playSpeed == Constant.PLAY_SPEED01) {
            rb_speed = (RadioButton) view.findViewById(R.id.playdialog_speed01);
        } else if (playSpeed == Constant.PLAY_SPEED02) {
            rb_speed = (RadioButton) view.findViewById(R.id.playdialog_speed02);
        } else if (playSpeed == Constant.PLAY_SPEED03) {
            rb_speed = (RadioButton) view.findViewById(R.id.playdialog_speed03);
        } else if (playSpeed == Constant.PLAY_SPEED04) {
            rb_speed = (RadioButton) view.findViewById(R.id.playdialog_speed04);
        } else if (playSpeed == Constant.PLAY_SPEED05) {
            rb_speed = (RadioButton) view.findViewById(R.id.playdialog_speed05);
        } else {
            rb_speed = (RadioButton) view.findViewById(R.id.playdialog_speed03);
        }
        rb_speed.setChecked(true);

        // Saves every section through commit(), then hands the still-open dialog to positiveDo.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //文本字体
                RadioGroup textFont = (RadioGroup) view.findViewById(R.id.playdialog_rg_font);
                // If no font button is checked, the stored font is left unchanged.
                switch (textFont.getCheckedRadioButtonId()) {
                    case R.id.playdialog_font01:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_FONT, 0).commit();
                        break;
                    case R.id.playdialog_font02:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_FONT, 1).commit();
                        break;
                    case R.id.playdialog_font03:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_FONT, 2).commit();
                        break;
                    default:
                        break;
                }

                //字号大小
                RadioGroup textSize = (RadioGroup) view.findViewById(R.id.playdialog_rg_size);
                switch (textSize.getCheckedRadioButtonId()) {
                    case R.id.playdialog_size01:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_SMALL).commit();
                        break;
                    case R.id.playdialog_size02:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE).commit();
                        break;
                    case R.id.playdialog_size03:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_LARGE).commit();
                        break;
                    case R.id.playdialog_size04:
                        pref.edit().putInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_TOO_BIG).commit();
                        break;
                    default:
                        break;
                }
                //播放方式
                if (state != 2) {
                    // A missing selection falls back to PLAY_STYLE_LEARN instead of keeping the
                    // old value, unlike the font and size groups.
                    RadioGroup playStyle = (RadioGroup) view.findViewById(R.id.playdialog_rg_play_style);
                    int style;
                    switch (playStyle.getCheckedRadioButtonId()) {
                        case R.id.playdialog_playstyle01:
                            style = Constant.PLAY_STYLE_LEARN;
                            break;
                        case R.id.playdialog_playstyle02:
                            style = Constant.PLAY_STYLE_LOOP;
                            break;
                        case R.id.playdialog_playstyle03:
                            style = Constant.PLAY_STYLE_INROW;
                            break;
                        default:
                            style = Constant.PLAY_STYLE_LEARN;
                            break;
                    }
                    // Only state 0 writes the book key; states 1, 3 and others write the word key.
                    if (state == 0) {
                        pref.edit().putInt(Constant.PREF_PLAY_STYLE_BOOK, style).commit();
                    } else {
                        pref.edit().putInt(Constant.PREF_PLAY_STYLE_WORD, style).commit();
                    }

                    //停止时间
                    RadioGroup stopTime = (RadioGroup) view.findViewById(R.id.playdialog_rg_time);
                    // The fourth stop-time button stores 30, which the loader maps back to the
                    // same button.
                    switch (stopTime.getCheckedRadioButtonId()) {
                        case R.id.playdialog_time01:
                            pref.edit().putInt("play_time03", -1).commit();
                            break;
                        case R.id.playdialog_time02:
                            pref.edit().putInt("play_time03", 10).commit();
                            break;
                        case R.id.playdialog_time03:
                            pref.edit().putInt("play_time03", 20).commit();
                            break;
                        case R.id.playdialog_time04:
                            pref.edit().putInt("play_time03", 30).commit();
                            break;
                        default:
                            break;
                    }
                }

                //播放速度
                RadioGroup speed = (RadioGroup) view.findViewById(R.id.playdialog_rg_speed);
                int speedIndex;
                // The saved value is an index from 0 to 4. Both the third button and an unchecked
                // group give 2.
                switch (speed.getCheckedRadioButtonId()) {
                    case R.id.playdialog_speed01:
                        speedIndex = 0;
                        break;
                    case R.id.playdialog_speed02:
                        speedIndex = 1;
                        break;
                    case R.id.playdialog_speed04:
                        speedIndex = 3;
                        break;
                    case R.id.playdialog_speed05:
                        speedIndex = 4;
                        break;
                    default:
                        speedIndex = 2;
                        break;
                }
                // The state is passed along, so each mode keeps its own speed setting.
                PrefUtil.save_PLAY_SPEED(mContext, speedIndex, state);
                positiveDo(dialog);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels here, and the default negativeDo cancels the same dialog again.
                dialog.cancel();
                negativeDo();
            }
        });

        // setCancelable is not called, so back presses and outside touches can close this panel
        // without either hook.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 看原文
     *
     * @param showListen
     */
    public void showListenYuanwenDialog(String showListen, Typeface typeFace, int textSize) {
        // Same viewer as the one-argument version, but with a caller-chosen typeface and size.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View viewContent = inflater.inflate(R.layout.dialog_show_listen, null);
        TextView tv_listen = (TextView) viewContent.findViewById(R.id.listen_dialog_content);
        tv_listen.setText(showListen);
        // setTextSize with one argument treats the number as scaled pixels, so 18 means 18sp.
        tv_listen.setTextSize(textSize);
        tv_listen.setTypeface(typeFace);

        setNightStyle(viewContent);
        Button btnOk = (Button) viewContent.findViewById(R.id.commondialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(viewContent);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Called by every confirm button; the dialog passed in is the one built by the show call that
     * wired the button.
     */
    public abstract void positiveDo(Dialog dialog);

    /**
     * Default cancel behaviour: close the current dialog. Subclasses can override this to keep it
     * open or do more.
     */
    public void negativeDo() {
        cancel();
    }

    /**
     * Acts on the most recently built dialog, so it must only be called after a show method has
     * run; before that the field is null.
     */
    public void cancel() {
        dialog.cancel();
    }

    /**
     * Recolours the commondialog_* ids found in a layout. Views a layout lacks come back null and
     * are skipped, so one routine serves several layouts.
     */
    private void setNightStyle(View view) {
        View content_layout = view.findViewById(R.id.dialog_content_layout);
        View btnLayout = view.findViewById(R.id.commondialog_bottom_layout);
        TextView tv_tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);

        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        Button cancel = (Button) view.findViewById(R.id.commondialog_cancel);

        ImageView row_line = (ImageView) view.findViewById(R.id.commondialog_row_line);
        // night() is checked once per build, so a dialog keeps its colours even if the hour
        // crosses the night boundary while it is open.
        if (night()) {
            if (content_layout != null) {
                content_layout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg_color));
            }
            if (tv_tipmsg != null) {
                tv_tipmsg.setTextColor(mContext.getResources().getColor(R.color.dark_select_text_color));
            }
            if (btnLayout != null) {
                btnLayout.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
            }
            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (row_line != null) {
                row_line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            if (content_layout != null) {
                content_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            if (tv_tipmsg != null) {
                tv_tipmsg.setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
            }
            if (btnLayout != null) {
                btnLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
            }
            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (row_line != null) {
                row_line.setBackgroundColor(mContext.getResources().getColor(R.color.line_grey_color));
            }
        }
    }

    /**
     * A preference value of 1 forces night; 2 follows the clock through isNightTime; 0, the
     * default, and any other value mean day.
     */
    public boolean night() {
        if (pref.getInt(Constant.PREF_NIGHT_DAY, 0) == 1) {
            return true;
        }
        if (pref.getInt(Constant.PREF_NIGHT_DAY, 0) == 2) {
            return isNightTime();
        }
        return false;
    }

    /**
     * 是否是晚上
     *
     * @return
     */
    public boolean isNightTime() {
        // Uses the device's default time zone and current time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        // Counts 21:00 through 07:59 as night, since HOUR_OF_DAY 7 still passes the <= 7 check;
        // 08:00 through 20:59 is day.
        if (time >= 21 || time <= 7) {
            return true;
        } else {
            return false;
        }
    }
}
