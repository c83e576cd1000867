/*
 * Department of a contact, read from JSON into InputDepartment, keyed by a DepartmentId and
 * carrying both a display label and a name.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.DepartmentId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(
        as = InputDepartment.class
)
public
interface Department {

    public abstract DepartmentId getId();

    public abstract String getLabel();

    public abstract String getName();
}
