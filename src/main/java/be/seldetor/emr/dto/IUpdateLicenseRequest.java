/*
 * License update request carrying the license, a reason and remarks, a sales contact person, the
 * practice address and the user's first and last name.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IUpdateLicenseRequest {
    ILicense getLicense();

    String getRemarks();

    ISalesContactPerson getSalesContactPerson();

    String getReason();

    IAddress getPracticeAddress();

    String getUserFirstName();

    String getUserLastName();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
