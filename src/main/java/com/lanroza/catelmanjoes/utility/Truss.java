package com.lanroza.catelmanjoes.utility;

import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

import static android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

/**
 * Builds styled text: spans pushed with pushSpan cover the text appended until the matching
 * popSpan.
 */
public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Open spans, newest on top; popSpan always closes the newest.
     */
    private final Deque<Span> stack = new ArrayDeque<>();

    public Truss append(String string) {
        builder.append(string);
        return this;
    }

    /**
     * Starts span at the current end of the text.
     */
    public Truss pushSpan(Object span) {
        stack.push(new Span(builder.length(), span));
        return this;
    }

    /**
     * Ends the most recently pushed span at the current end of the text.
     */
    public Truss popSpan() {
        // pop throws NoSuchElementException when no span is open.
        Span span = stack.pop();
        // Text inserted later at the span's start joins it; text inserted at its end does not.
        builder.setSpan(span.span, span.start, builder.length(), SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * The styled text; spans still open are closed at its end.
     */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        // The builder itself is returned, so appending after build changes text already handed
        // out.
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
