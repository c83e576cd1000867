/*
 * Substitution access between two tenants, one returned by getAccessedBy and one by getAccessTo,
 * over a start/end date range with a substitution type and a price kept as a String.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.SubstitutionType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface ISubstitutionAccess {
    String getId();

    Date getStartDate();

    Date getEndDate();

    IBasicTenantInformation getAccessedBy();

    IBasicTenantInformation getAccessTo();

    SubstitutionType getSubstitutionType();

    String getPrice();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
