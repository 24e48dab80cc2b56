/*
 * Sizes the text inside one custom HTML tag while Html.fromHtml builds its output. An opening tag
 * records where its text will start in output and the px size read from the parser. The matching
 * closing tag pops that pair and spans the text written in between. Two parallel stacks keep
 * nested tags paired, with the innermost closing first.
 */
package com.valvira.savemoney.tools;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles a custom tag (named by the caller, e.g. myfont) whose size attribute sets the text size
 * in px: {@code <myfont size='54px'>12.5</myfont>}.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    /**
     * starts and sizes are always pushed and popped together, so their tops belong to the same
     * open tag.
     */
    private final Deque<Integer> starts = new ArrayDeque<>();
    private final Deque<Integer> sizes = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            // The tag's text has not been written yet, so the current length is where it will
            // begin.
            starts.push(output.length());
            sizes.push(parseSize(getAttribute(xmlReader, "size")));
        } else if (!starts.isEmpty()) {
            int start = starts.pop();
            int size = sizes.pop();
            // A size of 0 (missing or unreadable attribute) or an empty tag body sets no span.
            // Example: a tag opened at length 3 and closed at 7 with size 54 gives 54 px over the
            // four characters 12.5.
            if (size > 0 && start < output.length()) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended after the tag from growing the span.
                output.setSpan(new AbsoluteSizeSpan(size), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * "54px" or "54" gives 54; anything else 0.
     */
    private static int parseSize(String value) {
        if (value == null) {
            return 0;
        }
        // " 54PX " becomes "54"; "12.5px" leaves "12.5", which parseInt rejects, so it gives 0.
        String digits = value.trim().toLowerCase().replace("px", "").trim();
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Html gives TagHandlers no attributes; they are read from the parser's current element
     * (TagSoup's Parser.theNewElement.theAtts).
     */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            org.xml.sax.Attributes atts = (org.xml.sax.Attributes) attsField.get(element);
            return atts == null ? null : atts.getValue(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
