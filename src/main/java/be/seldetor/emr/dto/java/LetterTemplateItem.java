/*
 * Base node of the letter template tree. Each node has a title key, resolved per language through
 * I18NUtility on every getTitle call, and a rank. Its mutable list of children is filled by adding
 * to the list returned from getChildren.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.ArrayList;
import java.util.List;

public class LetterTemplateItem {

    private final String titleKey;
    private final double rank;

    private final List<LetterTemplateItem> children = new ArrayList<>();

    public LetterTemplateItem(final String titleKey) {
        this.titleKey = titleKey;
        // Without an explicit rank the item gets Double.MAX_VALUE, so every explicitly ranked item
        // compares lower.
        this.rank = Double.MAX_VALUE;
    }

    public LetterTemplateItem(final String titleKey, final double rank) {
        this.titleKey = titleKey;
        this.rank = rank;
    }

    public String getTitle(final Language language) {
        return I18NUtility.getMessageForLanguage(this.titleKey, language);
    }

    /**
     * Base items have no tooltip; LetterTemplateElement and its subclasses override this.
     */
    public String getTooltip(final Language language) {
        return null;
    }

    public double getRank() {
        return this.rank;
    }

    public List<LetterTemplateItem> getChildren() {
        return this.children;
    }
}
