/*
 * Leaf item for one LetterTemplateChapterElementType: its display code is the title key and its
 * rank is the default Double.MAX_VALUE. The tooltip and tag are message keys taken from the
 * element type and resolved for the requested language through I18NUtility on every call. The
 * addressee and resolved-on-save flags are passed straight through from the element type.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.utils.I18NUtility;

public class LetterTemplateElement extends LetterTemplateItem {

    private final LetterTemplateChapterElementType elementType;

    public LetterTemplateElement(final LetterTemplateChapterElementType elementType) {
        super(elementType.getDisplayCode());
        this.elementType = elementType;
    }

    @Override
    public String getTooltip(final Language language) {
        return I18NUtility.getMessageForLanguage(this.elementType.getToolTip(), language);
    }

    public String getTag(final Language language) {
        return I18NUtility.getMessageForLanguage(this.elementType.getTag(), language);
    }

    public boolean isAddresseeTag() {
        return this.elementType.isAddresseeTag();
    }

    public boolean isResolvedOnSaveTag() {
        return this.elementType.isResolvedOnSaveTag();
    }

    public LetterTemplateChapterElementType getElementType() {
        return this.elementType;
    }
}
