/*
 * The message key and the style class of the button of a toast action, both derived from the
 * action's type: "PRINT_LETTER" gives the key "toast.action.print_letter" and the style class
 * "toast-action-print-letter".
 */
package be.seldetor.emr.common.dto.pushnotification;

import java.util.Locale;

public final class ActionType {

    private static final String LABEL_KEY_PREFIX = "toast.action.";
    private static final String STYLE_CLASS_PREFIX = "toast-action-";

    private ActionType() {
    }

    public static String getLabelKey(final String type) {
        return LABEL_KEY_PREFIX + type.toLowerCase(Locale.ROOT);
    }

    public static String getStyleClass(final String type) {
        return STYLE_CLASS_PREFIX + type.toLowerCase(Locale.ROOT).replace('_', '-');
    }
}
