/*
 * Sick leave item on a sub-contact, giving a from/to period with date masks, a reason with up to
 * two dates and a value, a period type, day part, review state and inhibition entries, plus
 * signing and visibility flags.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;

import java.util.Date;
import java.util.List;

public interface ISickLeave extends ISubContactItem {
    Date getDateTo();

    DateMaskEnum getDateToMask();

    SickLeaveReasonType getReason();

    boolean getHomeLeave();

    Date getReasonDate();

    Date getReasonDate2();

    String getReasonValue();

    Date getDateFrom();

    DateMaskEnum getDateFromMask();

    SickLeavePeriodType getPeriodType();

    LetterStatusOUTType getReviewState();

    /**
     * Each entry points back to this leave through ISickLeaveInhibitionEntry.getSickLeaveID.
     */
    List<? extends ISickLeaveInhibitionEntry> getSickLeaveInhibitionEntries();

    SickLeaveDayPart getDayPart();

    String getExtraInformation();

    /**
     * Boxed Integer, so it may be null.
     */
    Integer getInabilityPercentage();

    String getConsultationAt();

    Date getHelenaDate();

    String getHelenaConclusion();

    String getMultEmediattUuid();

    boolean getHidden();

    boolean getUseDigitalSignature();

    Long getEFormsLetterID();
}
