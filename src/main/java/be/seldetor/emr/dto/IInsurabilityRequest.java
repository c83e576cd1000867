/*
 * Parameters of an insurability query: an STS token and a keystore password, the date to check, an
 * INSS, a request type, a contact type, a company code and a registration ID, all dispatched
 * through a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IInsurabilityRequest {

    String getStsToken();

    String getKeystorePassword();

    Date getDate();

    String getInss();

    String getRequestType();

    InsurabilityContactType getContactType();

    CompanyCode getCompanyCode();

    String getRegistrationId();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
