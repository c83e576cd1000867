/*
 * Response with a contact person, a payment flag, a list of faults, an input reference, and
 * request and response XML strings.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IGMRResponse {
    IContactPerson getContactPerson();

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    Boolean getPayment();

    List<? extends IGMRFault> getFault();

    String getInputReference();

    String getRequestXml();

    String getResponseXml();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
