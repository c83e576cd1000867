/*
 * Domain-annotated view of a citizen: an Ssin and a label.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.commons.core.immutables.Domain;

@Domain
public interface Citizen {

    Ssin getSsin();

    String getLabel();
}
