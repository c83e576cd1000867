/*
 * Persists a link replacement tuple in its own table, owned many-to-one by an OfflineQueueEntity.
 * This side holds the foreign key read by the owner's mappedBy list, and cascades every
 * operation except removal on to the owner.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "LinkReplacementTuple")
public class LinkReplacementTuple extends AbstractLinkReplacementTuple {

    private OfflineQueueEntity offlineQueueEntity;

    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    public OfflineQueueEntity getOfflineQueueEntity() {
        return offlineQueueEntity;
    }

    public void setOfflineQueueEntity(final OfflineQueueEntity offlineQueueEntity) {
        this.offlineQueueEntity = offlineQueueEntity;
    }

}
