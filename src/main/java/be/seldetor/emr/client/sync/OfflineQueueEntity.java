/*
 * A queue entry stored in its own table that adds to QueueEntity a nullable local id and two owned
 * collections of replacement tuples: path tuples in an ordered set and link tuples in a list. Both
 * collections are the inverse side of each tuple's offlineQueueEntity reference, so the foreign
 * key is written only from the tuple side; linkReferencedEntities sets those references in one
 * pass. The getters create empty collections on first access and never return null.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Entity
@Table(name = "OfflineQueueEntity")
public class OfflineQueueEntity extends QueueEntity {

    /**
     * Nullable column, unlike the non-null localId on the tuples.
     */
    private Long localId;
    private Set<PathReplacementTuple> pathReplacementTuples;
    private List<LinkReplacementTuple> linkReplacementTuples;

    @Column
    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(final Long localId) {
        this.localId = localId;
    }

    /**
     * A LinkedHashSet keeps tuples in insertion order; because of mappedBy, adding here alone does
     * not set the foreign key.
     */
    @OneToMany(mappedBy = "offlineQueueEntity", cascade = CascadeType.ALL)
    public Set<PathReplacementTuple> getPathReplacementTuples() {
        if (pathReplacementTuples == null) {
            pathReplacementTuples = new LinkedHashSet<>();
        }
        return pathReplacementTuples;
    }

    public void setPathReplacementTuples(final Set<PathReplacementTuple> pathReplacementTuples) {
        this.pathReplacementTuples = pathReplacementTuples;
    }

    /**
     * Kept as a list, so order is preserved and the same tuple can appear twice.
     */
    @OneToMany(mappedBy = "offlineQueueEntity", cascade = CascadeType.ALL)
    public List<LinkReplacementTuple> getLinkReplacementTuples() {
        if (linkReplacementTuples == null) {
            linkReplacementTuples = new ArrayList<>();
        }
        return linkReplacementTuples;
    }

    public void setLinkReplacementTuples(final List<LinkReplacementTuple> linkReplacementTuples) {
        this.linkReplacementTuples = linkReplacementTuples;
    }

    /**
     * Points every tuple's owning-side reference at this entity, so a cascaded save from here
     * stores the correct foreign key instead of null; calling it again changes nothing.
     */
    public void linkReferencedEntities() {
        for (PathReplacementTuple pathReplacementTuple : getPathReplacementTuples()) {
            pathReplacementTuple.setOfflineQueueEntity(this);
        }
        for (LinkReplacementTuple linkReplacementTuple : getLinkReplacementTuples()) {
            linkReplacementTuple.setOfflineQueueEntity(this);
        }
    }

    /**
     * Leaves out the entity values that toFullString includes; reading the collections here
     * creates empty ones if none were set.
     */
    @Override
    public String toString() {
        return "OfflineQueueEntity [getLocalId()=" + getLocalId() + ", getPathReplacementTuples()=" + getPathReplacementTuples()
            + ", getLinkReplacementTuples()=" + getLinkReplacementTuples() + ", getId()=" + getId()
            + ", getEntityClass()=" + getEntityClass() + ", getRequestType()=" + getRequestType()
            + ", getWsPath()=" + getWsPath() + "]";
    }

    /**
     * Same as toString plus getEntity and getNewEntity, for when the full payload is wanted.
     */
    @Override
    public String toFullString() {
        return "OfflineQueueEntity [getLocalId()=" + getLocalId() + ", getPathReplacementTuples()=" + getPathReplacementTuples()
            + ", getLinkReplacementTuples()=" + getLinkReplacementTuples() + ", getId()=" + getId()
            + ", getEntityClass()=" + getEntityClass() + ", getEntity()=" + getEntity()
            + ", getNewEntity()=" + getNewEntity() + ", getRequestType()=" + getRequestType()
            + ", getWsPath()=" + getWsPath() + "]";
    }

}
