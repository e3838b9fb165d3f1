// Stand-in for com.jaychang:simpletext (not served by the registry): the members MainActivity calls.
package com.jaychang.st;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Text with styled, clickable ranges: select ranges (first), then style them (bold, textColor) and
 * make them clickable (onClick).
 */
public class SimpleText extends SpannableString {

    private final List<Range> ranges = new ArrayList<>();
    private int textColorRes = 0;

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(CharSequence text) {
        return new SimpleText(text);
    }

    /** Selects the first occurrence of the target, if any. */
    public SimpleText first(String target) {
        ranges.clear();
        int index = toString().indexOf(target);
        if (index >= 0) {
            ranges.add(new Range(index, index + target.length()));
        }
        return this;
    }

    /** The colour resource of the selected ranges; resolved once a view gives a context (onClick). */
    public SimpleText textColor(int colorRes) {
        textColorRes = colorRes;
        return this;
    }

    public SimpleText bold() {
        for (Range range : ranges) {
            setSpan(new StyleSpan(Typeface.BOLD), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SimpleText onClick(TextView textView, final OnTextClickListener listener) {
        for (final Range range : ranges) {
            if (textColorRes != 0) {
                setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), textColorRes)),
                        range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClicked(subSequence(range.from, range.to), range, null);
                }
            }, range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
