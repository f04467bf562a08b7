/*
 * Builds a centered, cancelable loading dialog from a layout and colors it for dark or light mode.
 * It also updates the dialog's message texts afterwards. createDialog must run first, because it
 * inflates the layout and sets it as the dialog content. The message setters and the focus
 * callback look their views up in that content and skip any view that is missing. The loading
 * image's background animation is started on each window focus change.
 */
package com.dormerel.juniorhelp.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonor.englishjunior.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Only the one-argument constructor sets this. The themed constructor, which createDialog
     * uses, leaves it null.
     */
    private Context context = null;

    public CustomProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressWarnings("deprecation")
    public static CustomProgressDialog createDialog(Context context){
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,R.style.commondialog);
        // Views are looked up on the inflated tree because the dialog has no content yet. The
        // layout must contain all three ids, since dialogLayout, titleView and textView are used
        // without null checks.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_progress,null);
        View dialogLayout = view.findViewById(R.id.dialog_content_layout);
        TextView textView = (TextView) view.findViewById(R.id.id_tv_loadingmsg_time);
        TextView titleView = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        // Both branches set all three colors, so the dialog gets a complete palette whichever way
        // CommonUtil.night answers.
        if (CommonUtil.night(context)) {
            dialogLayout.setBackgroundColor(context.getResources().getColor(R.color.dark_bg_color));
            titleView.setTextColor(context.getResources().getColor(R.color.dark_select_text_color));
            textView.setTextColor(context.getResources().getColor(R.color.dark_select_text_color));
        } else {
            dialogLayout.setBackgroundColor(context.getResources().getColor(R.color.commonbg_color));
            titleView.setTextColor(context.getResources().getColor(R.color.dialog_title_txt_color));
            textView.setTextColor(context.getResources().getColor(R.color.common_green_color));
        }
        customProgressDialog.setContentView(view);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){

        ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);

        if (loadingImageView == null){
            return;
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();

        animationDrawable.start();
    }

    public CustomProgressDialog setTitile(String strTitle){
        return this;
    }


    /**
     * Returns this dialog so calls can be chained. A layout without the message view leaves
     * the text unchanged.
     */
    public CustomProgressDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return this;
    }

    /**
     * The two views are set independently, so a layout missing one of them still gets the other
     * text. It returns this so calls can be chained.
     */
    public CustomProgressDialog setMessage(String strMessage, String strTime){
        TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        TextView tvTime = (TextView)findViewById(R.id.id_tv_loadingmsg_time);

        if (tvTime != null){
            tvTime.setText(strTime);
        }

        return this;
    }
}
