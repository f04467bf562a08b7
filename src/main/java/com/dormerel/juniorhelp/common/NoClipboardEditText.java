/*
 * An edit field that blocks copy, cut, paste, select-all and sharing through every route it
 * intercepts: the selection action mode, the context menu, the text context menu item ids, Ctrl
 * shortcuts, dedicated keys and long press. Every constructor calls init to apply these settings
 * once. The overridden setters keep the settings in force if layout attributes or later calls try
 * to turn them back on.
 */
package com.dormerel.juniorhelp.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**禁止所有可能的剪贴板/选择文本入口的 EditText*/
public class NoClipboardEditText extends AppCompatEditText {

	public NoClipboardEditText(Context context) {
        super(context);
        init();
    }

    public NoClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoClipboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 禁止文本选择 & 长按手势（最基础）
        setTextIsSelectable(false);
        setLongClickable(false);
        setSelectAllOnFocus(false);

        // 不参与自动填充
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofill is excluded only on API 26 and later, where this setting exists.
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }

        // 拦截所有可能的操作菜单（长按、双击、手机左右角按钮等）
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // 把系统给的“复制、剪切、全选、分享、语音转文字”全部清掉
                if (menu != null) menu.clear();
                // Returning false cancels the action mode, so no selection toolbar is created.
                return false;
            }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) {}
        });
    }

    /* ------------------- 禁止外部赋能 ------------------- */

    @Override public void setTextIsSelectable(boolean selectable) { super.setTextIsSelectable(false); }

    /**
     * Like the setTextIsSelectable override, this ignores its argument, so nothing can enable long
     * press after init.
     */
    @Override public void setLongClickable(boolean longClickable) { super.setLongClickable(false); }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Clearing after super leaves the context menu empty even if the base class added items.
        menu.clear(); // 双重保险
    }

    /* ------------------- 拦截剪贴板相关菜单项 ------------------- */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true marks these actions as handled, so the base class never performs them;
        // all other ids go on to normal handling.
        switch (id) {
            case android.R.id.paste:          // 外部/文本输入法“粘贴”
            case android.R.id.pasteAsPlainText:
            case android.R.id.cut:
            case android.R.id.copy:
            case android.R.id.selectAll:
            case android.R.id.shareText:
                return true; // 直接吞掉
        }
        return super.onTextContextMenuItem(id);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截 Ctrl+C / Ctrl+V 等按键事件（外接键盘用户）
        if (event.isCtrlPressed() && (
                keyCode == KeyEvent.KEYCODE_C || keyCode == KeyEvent.KEYCODE_V || keyCode == KeyEvent.KEYCODE_X || keyCode == KeyEvent.KEYCODE_A)) {
            // Ctrl+A is blocked along with C, V and X, so select-all is also unavailable from a
            // keyboard.
            return true;
        }
        // 拦截外接键盘“粘贴键”
        if (keyCode == KeyEvent.KEYCODE_PASTE || keyCode == KeyEvent.KEYCODE_COPY || keyCode == KeyEvent.KEYCODE_CUT) {
            // Consuming the key stops the base class from acting on it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* ------------------- 禁止系统级粘贴长按菜单 ------------------- */

    /**
     * 用 {@link #performLongClick} 兜底：
     * 无论用户做什么长按手势，都不会触发系统剪贴板条：
     */
    @Override public boolean performLongClick() {
        // 不调用 super，等于把长按事件直接吃掉
        return true;
    }

}
