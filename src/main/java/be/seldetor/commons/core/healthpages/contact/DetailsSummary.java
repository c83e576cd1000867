/*
 * Reduced details holding only the out-of-office flag, deserialized as InputDetailsSummary and
 * returned by Contact.getDetails.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(
        as = InputDetailsSummary.class
)
public
interface DetailsSummary {

    public abstract boolean isOutOfOffice();
}
