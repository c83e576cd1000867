/*
 * Extends IHubEntity with an expiration Date and a HubTherapeuticRelationshipType.
 */
package be.seldetor.emr.dto;

import java.util.Date;

public interface IHubTherapeuticRelationship extends IHubEntity {
    Date getExpirationDate();

    HubTherapeuticRelationshipType getType();
}
