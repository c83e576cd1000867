/*
 * Extends ISubContactItem with a holder person, a type code and value pair, and renewal and end
 * dates.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;

public interface IEnrollment extends ISubContactItem {
    IPerson getHolder();

    String getTypeCode();

    String getTypeValue();

    Date getRenewalDate();

    /**
     * Each of the two dates has its own DateMaskEnum, given by the getter that follows it.
     */
    DateMaskEnum getRenewalDateMask();

    Date getEndDate();

    DateMaskEnum getEndDateMask();
}
