/*
 * REST form of billing data, in which the CBE number is a raw string. asBillingInformation parses
 * and validates that string into the domain type, and valueOf writes it back as a string.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.identifier.CbeNumber;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@RestClientModel
@JsonDeserialize(as = ImmutableBillingInformationDTO.class)
public interface BillingInformationDTO {
    AddressDTO getBillingAddress();

    String getCbeNumber();

    default BillingInformation asBillingInformation() {
        // Identifier.Type.CBE.of yields an Optional. Input it cannot parse leaves the Optional
        // empty, which throws IllegalArgumentException quoting the given string. The cast relies
        // on the CBE type producing a CbeNumber.
        final CbeNumber cbeNumber = Identifier
                .Type
                .CBE
                .of(getCbeNumber())
                .orElseThrow(() -> new IllegalArgumentException(String.format("Invalid cbe number was given [%s]", getCbeNumber())));

        // The address goes through AddressDTO.asAddress, so a null box becomes an empty Optional.
        return ImmutableBillingInformation
                .builder()
                .billingAddress(getBillingAddress().asAddress())
                .cbeNumber(cbeNumber)
                .build();
    }

    /**
     * asString gives the string form that asBillingInformation parses again.
     */
    static BillingInformationDTO valueOf(final BillingInformation billingInformation) {
        return ImmutableBillingInformationDTO
                .builder()
                .billingAddress(AddressDTO.valueOf(billingInformation.getBillingAddress()))
                .cbeNumber(billingInformation.getCbeNumber().asString())
                .build();
    }
}
