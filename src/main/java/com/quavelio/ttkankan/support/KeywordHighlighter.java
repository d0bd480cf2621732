/*
 * Colors the first occurrence of keyword in content red, returning a spannable copy of the text,
 * or the unchanged content when the keyword is absent.
 */
package com.quavelio.ttkankan.support;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class KeywordHighlighter {
    public static CharSequence highlight(String keyword, String content) {
        CharSequence result = content;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        // Only the first match is marked, and the search is case-sensitive; for keyword ab in
        // xabyab, characters 1 to 3 are colored.
        int index = content.indexOf(keyword);
        if (index != -1) {
            ssb.setSpan(fcs, index, index+keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = ssb;
        }
        return result;
    }
}
