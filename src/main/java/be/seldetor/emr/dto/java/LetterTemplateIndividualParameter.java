/*
 * Popup item that uses the caller's rank or, when given only a title key, the fixed rank 10.
 */
package be.seldetor.emr.dto.java;

public class LetterTemplateIndividualParameter extends LetterTemplatePopupItem {

    public LetterTemplateIndividualParameter(final String titleKey, final double rank) {
        super(titleKey, rank);
    }

    public LetterTemplateIndividualParameter(final String titleKey) {
        super(titleKey, 10);
    }
}
