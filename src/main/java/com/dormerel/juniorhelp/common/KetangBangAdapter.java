/*
 * Backs a list or grid with a single entry, this app's own name and icon, and builds each row in
 * code instead of inflating a layout. Tapping the row asks the Android market app for this
 * package's details page. names, packages and icons are parallel arrays read with the same
 * position, so an entry at one index describes one app in all three.
 */
package com.dormerel.juniorhelp.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvonor.englishjunior.R;

/**
 * 课堂帮：软件图标和名称，点击打开应用市场的详情页
 */
public class KetangBangAdapter extends BaseAdapter {

    private Context mContext;
    private String[] names;
    private String[] packages;
    /**
     * Each array holds one entry. getView reads index position from all three, so their lengths
     * must stay equal.
     */
    private int[] icons = { R.drawable.about_icon };

    public KetangBangAdapter(Context context) {
        this.mContext = context;
        names = new String[] { context.getResources().getString(R.string.app_name) };
        packages = new String[] { context.getPackageName() };
    }

    @Override
    public int getCount() {
        // Only names is counted. Adding a name without matching packages and icons entries would
        // make getView throw ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call builds a fresh column with the icon above the
        // name.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon is a fixed 48dp square, converted to pixels for the current screen density.
        int size = CommonUtil.dipToPx(mContext, 48);
        ImageView iconIv = new ImageView(mContext);
        iconIv.setImageResource(icons[position]);
        layout.addView(iconIv, new LinearLayout.LayoutParams(size, size));
        TextView nameTv = new TextView(mContext);
        nameTv.setText(names[position]);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(mContext.getResources().getColor(CommonUtil.night(mContext) ? R.color.dark_select_text_color : R.color.common_txt_color));
        layout.addView(nameTv);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packages[position]));
                // mContext can be any Context, and starting an activity from a non-Activity
                // context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "无法启动应用市场 !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return layout;
    }
}
