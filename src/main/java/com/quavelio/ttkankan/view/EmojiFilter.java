/*
 * Rejects inserted text containing any character in the pattern's ranges and otherwise applies a
 * maximum-length limit. Each call first logs every source character in hex.
 */
package com.quavelio.ttkankan.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.quavelio.common.log.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmojiFilter extends InputFilter.LengthFilter {
    static final Pattern EMOJI_PATTERN = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE
            | Pattern.UNICODE_CASE);

    final ContainsEmojiEditText editText;

    EmojiFilter(ContainsEmojiEditText editText, int maxLength) {
        super(maxLength);
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = 0; i < source.length(); i++) {
            Logger2.info("ContainsEmojiEditText", Integer.toHexString(source.charAt(i)));
        }
        // The matcher scans the whole source, and a single match drops the entire insertion,
        // because returning an empty string replaces the change with nothing.
        Matcher matcher = EMOJI_PATTERN.matcher(source);
        if (matcher.find()) {
            return "";
        } else {
            // Without a match, LengthFilter trims the insertion so dest stays within maxLength.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }
}
