/*
 * Campus of a contact, read from JSON into InputCampus, identified by a SiteNumber and carrying a
 * display label, a name and a CampusType.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.healthpages.CampusType;
import be.seldetor.commons.core.domain.identifier.SiteNumber;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@org.immutables.value.Value.Immutable
@InputRestClientModel
@JsonDeserialize(
        as = InputCampus.class
)
public
interface Campus {

    public abstract SiteNumber getId();

    public abstract String getLabel();

    public abstract String getName();

    public abstract CampusType getType();
}
