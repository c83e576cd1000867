/*
 * Builds one node of the letter template tree from a LetterTemplateChapterType. Its sub-chapters
 * become nested LetterTemplateChapter children, built recursively through this same constructor.
 * Its elements become typed child items: six element kinds map to LetterTemplatePopupItem
 * subclasses, and all others to a plain LetterTemplateElement. The whole subtree is therefore
 * complete as soon as the constructor returns.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterType;

import java.util.Collection;

public class LetterTemplateChapter extends LetterTemplateItem {

    private final LetterTemplateChapterType chapter;

    public LetterTemplateChapter(final LetterTemplateChapterType chapter) {
        // The chapter's display code becomes the title key and its rank the item rank; a null
        // chapter throws NullPointerException here.
        super(chapter.getDisplayCode(), chapter.getRank());
        this.chapter = chapter;

        // add sub chapters
        final Collection<LetterTemplateChapterType> subChapters = chapter.getSubChapters();
        // Sub-chapters are added before elements, so in the children list they always come first;
        // a null collection just adds none.
        if (subChapters != null)
            for (final LetterTemplateChapterType subChapter : subChapters)
                this.getChildren().add(new LetterTemplateChapter(subChapter));

        // add chapter elements
        final Collection<LetterTemplateChapterElementType> elements = chapter.getElements();
        if (elements != null)
            for (final LetterTemplateChapterElementType element : elements)
                switch (element) {
                // Conclusions and incapacity periods take this chapter's rank, while the contact
                // item keeps Double.MAX_VALUE. Parameter, individual parameter and lab result
                // items get the fixed ranks 9, 10 and 11 from their one-argument constructors. A
                // null entry in elements throws NullPointerException at this switch.
                case CHOOSE_CONTACT:
                    this.getChildren().add(new LetterTemplateContact(element.getDisplayCode()));
                    break;
                case DOCUMENT_CONCLUSIONS:
                    this.getChildren().add(new LetterTemplateConclusion(element.getDisplayCode(), chapter.getRank()));
                    break;
                case PARAMETER_TITLE:
                    this.getChildren().add(new LetterTemplateParameter(element.getDisplayCode()));
                    break;
                case PARAMETER_INDIVIDUAL:
                    this.getChildren().add(new LetterTemplateIndividualParameter(element.getDisplayCode()));
                    break;
                case PARAMETER_LABRESULT:
                    this.getChildren().add(new LetterTemplateLabo(element.getDisplayCode()));
                    break;
                case PERIOD_INCAPACITY:
                    this.getChildren()
                            .add(new LetterTemplateIncapacityPeriod(element.getDisplayCode(), chapter.getRank()));
                    break;
                // Every other element type becomes a plain LetterTemplateElement, which keeps the
                // element type so that its tooltip and tag can be resolved later.
                default:
                    this.getChildren().add(new LetterTemplateElement(element));
                }
    }

    public LetterTemplateChapterType getChapter() {
        return this.chapter;
    }
}
