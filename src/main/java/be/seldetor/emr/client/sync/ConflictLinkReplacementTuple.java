/*
 * Persists a link replacement tuple in its own table, owned many-to-one by a ConflictQueueEntity.
 * This side holds the foreign key read by the owner's mappedBy list, and cascade ALL carries
 * persist, merge and remove from the tuple to its owner.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "ConflictLinkReplacementTuple")
public class ConflictLinkReplacementTuple extends AbstractLinkReplacementTuple {

    private ConflictQueueEntity conflictQueueEntity;

    @ManyToOne(cascade = CascadeType.ALL)
    public ConflictQueueEntity getConflictQueueEntity() {
        return conflictQueueEntity;
    }

    public void setConflictQueueEntity(final ConflictQueueEntity conflictQueueEntity) {
        this.conflictQueueEntity = conflictQueueEntity;
    }

}
