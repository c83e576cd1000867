/*
 * Popup item with a title key and the default Double.MAX_VALUE rank.
 */
package be.seldetor.emr.dto.java;

public class LetterTemplateContact extends LetterTemplatePopupItem {

    public LetterTemplateContact(final String titleKey) {
        super(titleKey);
    }
}
