/*
 * Text field that refuses typed or pasted input leaving a text that breaks its type's pattern, its
 * own pattern or its maximum length. Text set by code is not checked.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TextField;

public class CustomTextField extends TextField {

    private CustomTextFieldType type;
    private String regex;
    private int restrictSize = -1;

    public CustomTextField() {
        super();
    }

    public CustomTextField(final String text) {
        super(text);
    }

    public CustomTextField(final CustomTextFieldType type) {
        this.type = type;
    }

    public void setType(final CustomTextFieldType type) {
        this.type = type;
    }

    public CustomTextFieldType getType() {
        return type;
    }

    public void setRegex(final String regex) {
        this.regex = regex;
    }

    /**
     * Maximum number of characters; a negative size sets no limit.
     */
    public void setRestrictSize(final int restrictSize) {
        this.restrictSize = restrictSize;
    }

    @Override
    public void replaceText(final int start, final int end, final String text) {
        final String current = getText() == null ? "" : getText();
        if (accepts(current.substring(0, start) + text + current.substring(end))) {
            super.replaceText(start, end, text);
        }
    }

    protected boolean accepts(final String newText) {
        if (newText.isEmpty()) {
            return true;
        }
        return (restrictSize < 0 || newText.length() <= restrictSize)
                && (type == null || newText.matches(type.getRegex()))
                && (regex == null || newText.matches(regex));
    }
}
