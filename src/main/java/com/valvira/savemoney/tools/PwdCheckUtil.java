/*
 * Checks typed strings against whole-string regular expressions; an empty string fails both.
 */
package com.valvira.savemoney.tools;

/**
 * Character rules for passwords and codes typed by the user.
 */
public class PwdCheckUtil {

    /**
     * Only letters and digits, with at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        // The two lookaheads require a digit and a letter somewhere, and the class then allows
        // nothing else: "abc123" passes, "abc" and "abc_1" fail.
        return str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$");
    }

    /**
     * Only letters, digits or Chinese characters.
     */
    public static boolean isCheckLetterOrNumOrCN(String str) {
        return str.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    }
}
