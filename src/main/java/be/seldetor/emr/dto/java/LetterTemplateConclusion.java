/*
 * Popup item with a caller-supplied title key and rank.
 */
package be.seldetor.emr.dto.java;

public class LetterTemplateConclusion extends LetterTemplatePopupItem {

    public LetterTemplateConclusion(final String titleKey, final double rank) {
        super(titleKey, rank);
    }
}
