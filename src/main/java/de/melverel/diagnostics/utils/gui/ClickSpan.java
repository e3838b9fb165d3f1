/*
 * Makes the first occurrence of a phrase inside a TextView clickable and routes the tap to a
 * no-argument callback held by the span.
 */
package de.melverel.diagnostics.utils.gui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickSpan extends ClickableSpan {

    private final OnClickListener mListener;

    public ClickSpan(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Searches the view's current text for contentText. For example, in "Read terms here" the
     * phrase "terms" gives start 5 and end 10. If the phrase is absent, the view is left
     * untouched.
     */
    public static void clickify(final TextView view, final String contentText, final OnClickListener listener) {
        String text = view.getText().toString();
        CharSequence sequence = view.getText();
        ClickSpan span = new ClickSpan(listener);

        int start = text.indexOf(contentText);
        if (start == -1) return;
        int end = start + contentText.length();

        // Text that is already Spannable gets the span in place. Otherwise it is copied into a
        // SpannableString and set back on the view, because plain text cannot carry spans.
        if (sequence instanceof Spannable) {
            ((Spannable) sequence).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(sequence);
            s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // Without LinkMovementMethod the TextView does not dispatch taps to a ClickableSpan, so
        // onClick would never fire.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) mListener.onClick();
    }

    public interface OnClickListener {
        void onClick();
    }
}
