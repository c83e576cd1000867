/*
 * Persists a path replacement tuple in its own table, owned many-to-one by an OfflineQueueEntity.
 * This side holds the foreign key that the owner's mappedBy set reads, and cascade carries
 * persist, merge, refresh and detach, but not remove, from the tuple to its owner.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "PathReplacementTuple")
public class PathReplacementTuple extends AbstractPathReplacementTuple {

    private OfflineQueueEntity offlineQueueEntity;

    /**
     * The corresponding offline queue entity object for this replacement tuple.
     *
     * @return an OfflineQueueEntity object
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    public OfflineQueueEntity getOfflineQueueEntity() {
        return offlineQueueEntity;
    }

    public void setOfflineQueueEntity(final OfflineQueueEntity offlineQueueEntity) {
        this.offlineQueueEntity = offlineQueueEntity;
    }

}
