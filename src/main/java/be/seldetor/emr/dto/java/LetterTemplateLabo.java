/*
 * Popup item that uses the caller's rank or, when given only a title key, the fixed rank 11.
 */
package be.seldetor.emr.dto.java;

public class LetterTemplateLabo extends LetterTemplatePopupItem {

    public LetterTemplateLabo(final String titleKey, final double rank) {
        super(titleKey, rank);
    }

    public LetterTemplateLabo(final String titleKey) {
        super(titleKey, 11);
    }
}
