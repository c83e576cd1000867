/*
 * Popup item whose title key and rank are both supplied by the caller.
 */
package be.seldetor.emr.dto.java;

public class LetterTemplateIncapacityPeriod extends LetterTemplatePopupItem {

    public LetterTemplateIncapacityPeriod(final String titleKey, final double rank) {
        super(titleKey, rank);
    }
}
