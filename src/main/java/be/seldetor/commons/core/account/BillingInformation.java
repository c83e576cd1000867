/*
 * Domain billing data: a postal billing address and a parsed CBE number, both built by
 * BillingInformationDTO.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.identifier.CbeNumber;
import be.seldetor.commons.core.immutables.Domain;

@Domain
public interface BillingInformation {

    Address getBillingAddress();

    CbeNumber getCbeNumber();
}
