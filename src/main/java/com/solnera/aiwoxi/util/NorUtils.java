package com.solnera.aiwoxi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 常用工具
 */
public class NorUtils {

    /**
     * 复制文字到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
