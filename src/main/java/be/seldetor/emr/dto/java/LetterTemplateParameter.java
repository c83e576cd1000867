/*
 * Popup item that uses the caller's rank or, when given only a title key, the fixed rank 9.
 */
package be.seldetor.emr.dto.java;

public class LetterTemplateParameter extends LetterTemplatePopupItem {

    public LetterTemplateParameter(final String titleKey, final double rank) {
        super(titleKey, rank);
    }

    public LetterTemplateParameter(final String titleKey) {
        super(titleKey, 9);
    }
}
