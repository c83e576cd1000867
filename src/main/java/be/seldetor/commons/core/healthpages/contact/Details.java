/*
 * Full contact details read into InputDetails: the out-of-office flag plus optional agenda and
 * website strings, whereas DetailsSummary keeps only the flag.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(
        as = InputDetails.class
)
public
interface Details {

    public abstract boolean isOutOfOffice();

    public abstract Optional<String> getAgenda();

    public abstract Optional<String> getWebsite();
}
