package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * Agreement summary: a count, a visibility flag, an end date and two warning flags, one for expiry
 * and one for a missing agreement.
 */
public interface IAgreementsInfo {

    int getCount();

    boolean getVisible();

    Date getEndDate();

    boolean getExpirationWarning();

    boolean getAgreementMissingWarning();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
