package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVConsultResponseType;

import java.util.Date;

/**
 * Consultation result stored as a sub-contact item: paragraph, dates, decision reference,
 * reimbursement, care provider reference and cnk code, plus agreed and rest quantities, each split
 * into a unit number, strength unit and strength decimal.
 */
public interface IChapterIVConsultResponse extends ISubContactItem {

    ChapterIVConsultResponseType getType();

    String getParagraphCode();

    Date getStartDate();

    Date getEndDate();

    String getDecisionReference();

    /**
     * Warning is a primitive int, not a flag or list, so it always has a value.
     */
    int getWarning();

    String getReimbursement();

    Long getAgreedUnitNumber();

    String getAgreedStrengthUnit();

    Long getAgreedStrengthDecimal();

    Long getRestUnitNumber();

    String getRestStrengthUnit();

    Long getRestStrengthDecimal();

    String getCareProviderReference();

    String getParagraphText();

    boolean getComplete();

    String getCnkCode();
}
