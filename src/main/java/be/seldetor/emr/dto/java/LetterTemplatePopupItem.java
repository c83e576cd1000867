/*
 * Abstract base for the contact, conclusion, parameter, lab and incapacity items; it only forwards
 * the title key and an optional rank.
 */
package be.seldetor.emr.dto.java;

public abstract class LetterTemplatePopupItem extends LetterTemplateItem {

    public LetterTemplatePopupItem(final String titleKey, final double rank) {
        super(titleKey, rank);
    }

    public LetterTemplatePopupItem(final String titleKey) {
        super(titleKey);
    }

}
