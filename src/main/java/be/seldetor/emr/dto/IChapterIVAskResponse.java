package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskResponseType;

import java.util.Date;
import java.util.List;

/**
 * Outcome of a Chapter IV ask request, stored as a sub-contact item: response type, decision and
 * request references, dates with masks, an agreed unit number and strength split into unit string
 * and decimal, refusal reason, paragraph code and text, and verses.
 */
public interface IChapterIVAskResponse extends ISubContactItem {

    ChapterIVAskResponseType getType();

    String getDecisionReference();

    String getRequestReference();

    Date getStartDate();

    Date getEndDate();

    /**
     * Agreed amounts are boxed Longs, so each can be absent on its own.
     */
    Long getAgreedUnitNumber();

    String getAgreedStrengthUnit();

    Long getAgreedStrengthDecimal();

    String getParagraphCode();

    String getReasonRefusal();

    List<? extends IChapterIVAskResponseVerse> getVerses();

    String getParagraphText();

    DateMaskEnum getEndDateMask();

    DateMaskEnum getStartDateMask();

    boolean getComplete();
}
