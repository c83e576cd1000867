/*
 * A queue entry stored in its own table that adds to QueueEntity an int status, a large response
 * text, a second web service path and two owned collections of replacement tuples. The collections
 * are the inverse side of each tuple's conflictQueueEntity reference, so the foreign key is
 * written only from the tuple side. Unless each tuple's back-reference is already set,
 * linkReferencedEntities should run before saving. Both collection getters create an empty
 * collection on first access and never return null.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Entity
@Table(name = "ConflictQueueEntity")
public class ConflictQueueEntity extends QueueEntity {

    private int status;
    private String responseEntity;
    private String origWsPath;
    private Set<ConflictPathReplacementTuple> pathReplacementTuples;
    private List<ConflictLinkReplacementTuple> linkReplacementTuples;

    @Column(nullable = false)
    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * Mapped as a large object, so long response text is not held to the default column length.
     */
    @Lob
    @Column
    public String getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(final String responseEntity) {
        this.responseEntity = responseEntity;
    }

    @Column
    public String getOrigWsPath() {
        return origWsPath;
    }

    public void setOrigWsPath(final String origWsPath) {
        this.origWsPath = origWsPath;
    }

    /**
     * A LinkedHashSet keeps tuples in insertion order; mappedBy makes this the inverse side, so
     * adding here alone does not set the foreign key.
     */
    @OneToMany(mappedBy = "conflictQueueEntity", cascade = CascadeType.ALL)
    public Set<ConflictPathReplacementTuple> getPathReplacementTuples() {
        if (pathReplacementTuples == null) {
            pathReplacementTuples = new LinkedHashSet<>();
        }
        return pathReplacementTuples;
    }

    public void setPathReplacementTuples(final Set<ConflictPathReplacementTuple> pathReplacementTuples) {
        this.pathReplacementTuples = pathReplacementTuples;
    }

    /**
     * Unlike the path tuples, these sit in a list, which keeps order and allows the same tuple
     * twice.
     */
    @OneToMany(mappedBy = "conflictQueueEntity", cascade = CascadeType.ALL)
    public List<ConflictLinkReplacementTuple> getLinkReplacementTuples() {
        if (linkReplacementTuples == null) {
            linkReplacementTuples = new ArrayList<>();
        }
        return linkReplacementTuples;
    }

    public void setLinkReplacementTuples(final List<ConflictLinkReplacementTuple> linkReplacementTuples) {
        this.linkReplacementTuples = linkReplacementTuples;
    }

    /**
     * Points every tuple's owning-side reference at this entity. Without it, cascading a save from
     * here would store tuples with a null foreign key. It is safe to repeat.
     */
    public void linkReferencedEntities() {
        for (ConflictPathReplacementTuple pathReplacementTuple : getPathReplacementTuples()) {
            pathReplacementTuple.setConflictQueueEntity(this);
        }
        for (ConflictLinkReplacementTuple linkReplacementTuple : getLinkReplacementTuples()) {
            linkReplacementTuple.setConflictQueueEntity(this);
        }
    }

    /**
     * Leaves out the entity values that toFullString adds. Calling the collection getters creates
     * empty collections when none exist, and each tuple prints through its own toString.
     */
    @Override
    public String toString() {
        return "ConflictQueueEntity [getStatus()=" + getStatus() + ", getResponseEntity()=" + getResponseEntity()
            + ", getOrigWsPath()=" + getOrigWsPath() + ", getPathReplacementTuples()=" + getPathReplacementTuples()
            + ", getLinkReplacementTuples()=" + getLinkReplacementTuples() + ", getId()=" + getId()
            + ", getEntityClass()=" + getEntityClass() + ", getRequestType()=" + getRequestType()
            + ", getWsPath()=" + getWsPath() + "]";
    }

    /**
     * Same as toString plus getEntity and getNewEntity from QueueEntity, for when the full payload
     * is wanted.
     */
    @Override
    public String toFullString() {
        return "ConflictQueueEntity [getStatus()=" + getStatus() + ", getResponseEntity()=" + getResponseEntity()
            + ", getOrigWsPath()=" + getOrigWsPath() + ", getPathReplacementTuples()=" + getPathReplacementTuples()
            + ", getLinkReplacementTuples()=" + getLinkReplacementTuples() + ", getId()=" + getId()
            + ", getEntityClass()=" + getEntityClass() + ", getEntity()=" + getEntity()
            + ", getNewEntity()=" + getNewEntity() + ", getRequestType()=" + getRequestType()
            + ", getWsPath()=" + getWsPath() + "]";
    }

}
