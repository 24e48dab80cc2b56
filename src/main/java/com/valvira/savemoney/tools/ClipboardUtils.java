/*
 * Puts plain text on the system clipboard and reads it back. The toast variant calls the
 * two-argument copy and then CommonUtil.showToast, so both copy paths set the same plain-text
 * clip.
 */
package com.valvira.savemoney.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain-text clipboard access.
 */
public class ClipboardUtils {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; readers of the clipboard get the content
        // itself.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Copies text and shows toast.
     */
    public static void copyText(Context context, String text, String toast) {
        copyText(context, text);
        CommonUtil.INSTANCE.showToast(context, toast);
    }

    /**
     * The first clip item as text, or empty text when the clipboard is empty.
     */
    public static CharSequence getText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() < 1) {
            return "";
        }
        // coerceToText also turns a first item that holds a URI or an intent into text, so any
        // non-empty clip gives a string.
        return clip.getItemAt(0).coerceToText(context);
    }
}
