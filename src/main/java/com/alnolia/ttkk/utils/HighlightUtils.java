/*
 * Two halves. parseHighlight pulls the marked words out of a server highlight field, and the
 * highlight overloads colour those words wherever they occur in a SpannableString. The colouring
 * searches the plain text itself, ignoring case. It therefore finds the words in text that carries
 * no tags, and at every place they occur, not only where the server marked them.
 */
package com.alnolia.ttkk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours search hits in result text. The search server marks hits with &lt;em&gt; tags in a
 * "highlight" block, e.g. {"title": ["&lt;em&gt;测试&lt;/em&gt;上你的优势"]}; parseHighlight takes
 * the marked words out of one such field and highlight colours every place they occur.
 */
public class HighlightUtils {

    /**
     * A hit between em tags. The closing slash may come escaped ("&lt;\/em&gt;") from JSON text.
     */
    private static final Pattern EM_PATTERN = Pattern.compile("<em>(.*?)<\\\\?/em>");

    private HighlightUtils() {
    }

    /**
     * Returns text with every occurrence of keyword in color, ignoring case. Null text gives an
     * empty string; an empty keyword leaves the text plain.
     */
    public static SpannableString highlight(String text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        highlight(span, keyword, color);
        return span;
    }

    /**
     * Colours every occurrence of word in span, ignoring case.
     */
    public static void highlight(SpannableString span, String word, int color) {
        if (span == null || TextUtils.isEmpty(word)) {
            return;
        }
        String text = span.toString();
        int length = word.length();
        // Scans left to right and, after a hit, jumps past the word so hits never overlap; for
        // example, "aa" in "aaa" colours only the first two letters.
        for (int i = 0; i + length <= text.length(); ) {
            if (text.regionMatches(true, i, word, 0, length)) {
                // A new ForegroundColorSpan per hit, because setting the same span object again
                // would move it rather than add a second range.
                span.setSpan(new ForegroundColorSpan(color), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += length;
            } else {
                i++;
            }
        }
    }

    /**
     * Colours every occurrence of each word in span.
     */
    public static void highlight(SpannableString span, List<String> words, int color) {
        if (words == null) {
            return;
        }
        // Words are coloured one after another; where hits of different words overlap, each adds
        // its own span.
        for (String word : words) {
            highlight(span, word, color);
        }
    }

    /**
     * Returns the words marked with em tags in one highlight field, each once, in order of
     * appearance. The field is a JSON array of fragments or a single fragment; for example
     * ["&lt;em&gt;测试&lt;/em&gt;上你的&lt;em&gt;优势&lt;/em&gt;"] gives [测试, 优势].
     */
    public static List<String> parseHighlight(String field) {
        List<String> words = new ArrayList<>();
        if (TextUtils.isEmpty(field)) {
            return words;
        }
        List<String> fragments = new ArrayList<>();
        try {
            // Anything that does not parse as a JSON array, such as a bare fragment, is matched as
            // one single string.
            JSONArray array = new JSONArray(field);
            for (int i = 0; i < array.length(); i++) {
                fragments.add(array.optString(i));
            }
        } catch (JSONException e) {
            fragments.add(field);
        }
        for (String fragment : fragments) {
            Matcher matcher = EM_PATTERN.matcher(fragment);
            // The non-greedy group makes two hits in one fragment give two words, not one match
            // running from the first <em> to the last </em>.
            while (matcher.find()) {
                String word = matcher.group(1);
                // Empty hits are skipped and a repeated word is kept once, at its first position.
                if (!TextUtils.isEmpty(word) && !words.contains(word)) {
                    words.add(word);
                }
            }
        }
        return words;
    }
}
