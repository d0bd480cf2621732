/*
 * Provides an EditText that installs its own text watcher and input filter when constructed,
 * passing this view to both. It holds an OnEmojiCheckListener that outside code sets to receive a
 * boolean emoji-check result.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContainsEmojiEditText extends EditText {

    public interface OnEmojiCheckListener {
        void onEmojiChecked(boolean hasEmoji);
    }

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OnEmojiCheckListener listener;

    private void init() {
        addTextChangedListener(new EmojiTextWatcher(this));
        // setFilters replaces any filters set up from XML, such as a maxLength, with this single
        // one.
        setFilters(new InputFilter[]{
                new EmojiFilter(this, 12)
        });
    }


    public OnEmojiCheckListener getListener() {
        return listener;
    }

    public void setListener(OnEmojiCheckListener listener) {
        this.listener = listener;
    }

}
