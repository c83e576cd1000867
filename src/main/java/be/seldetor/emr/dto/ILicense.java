/*
 * User license record: license type, user, start and end dates, and display name. It also holds
 * invoicing address, name, VAT, phone, email, company and Riziv fields, plus an Integer period
 * that may be null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface ILicense {

    Long getId();

    UserLicenseType getLicenseType();

    Date getStartDate();

    Long getUserId();

    Date getEndDate();

    String getDisplayName();

    String getCountry();

    String getMunicipality();

    String getZip();

    String getStreetAndNumber();

    String getInvoiceFirstName();

    String getInvoiceLastName();

    String getInvoiceVAT();

    String getInvoicePhone();

    String getCompanyName();

    String getInvoiceRiziv();

    String getInvoiceEmail();

    Integer getPeriod();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
