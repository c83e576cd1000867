/*
 * Common persistent state for a link replacement record: a property name, the class of the
 * referenced entity, its local id and an optional server id. As a mapped superclass it has no
 * table of its own; each subclass maps these columns into its own table and adds its owning queue
 * entity. The annotations sit on the getters, so JPA reads and writes through them.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.SequenceGenerator;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.proxy.HibernateProxy;

@MappedSuperclass
public class AbstractLinkReplacementTuple {

    private long id;
    private String propertyName;
    private Class<?> entityClass;
    private Long localId;
    private Long serverId;

    /**
     * Ids are drawn from the named database sequence in blocks of 100 per fetch, so gaps between
     * stored ids are normal.
     */
    @SequenceGenerator(name = "localIdGenerator", allocationSize = 100, sequenceName = "hibernate_sequence")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "localIdGenerator")
    @Id
    @Column(nullable = false)
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    @Column(nullable = false)
    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(final String propertyName) {
        this.propertyName = propertyName;
    }

    @Column(nullable = false)
    public Class<?> getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(final Class<?> entityClass) {
        // A Hibernate proxy class is rejected, since the stored class would be a generated
        // subclass rather than the entity; the builders unwrap proxies with Hibernate.getClass
        // first. Null passes here but fails the non-null column on save.
        if (entityClass != null && HibernateProxy.class.isAssignableFrom(entityClass)) {
            throw new IllegalArgumentException("Cannot assign a proxy class as entity class: " + entityClass);
        }
        this.entityClass = entityClass;
    }

    @Column(nullable = false)
    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(final Long localId) {
        this.localId = localId;
    }

    /**
     * The only column here without nullable = false, so a tuple can be stored while serverId is
     * still null.
     */
    @Column
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(final Long serverId) {
        this.serverId = serverId;
    }

    /**
     * Combines all five fields with the usual multiplier of 31, so it agrees with equals below.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((entityClass == null) ? 0 : entityClass.hashCode());
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((localId == null) ? 0 : localId.hashCode());
        result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
        result = prime * result + ((serverId == null) ? 0 : serverId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a LinkReplacementTuple never equals a ConflictLinkReplacementTuple
        // with the same values; subclass fields such as the owner are not compared.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AbstractLinkReplacementTuple other = (AbstractLinkReplacementTuple) obj;
        return new EqualsBuilder().append(entityClass, other.entityClass).append(id, other.id).append(localId, other.localId).append(propertyName, other.propertyName).append(serverId, other.serverId).isEquals();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + id + ", propertyName=" + propertyName + ", entityClass=" + entityClass + ", localId=" + localId + ", serverId=" + serverId + "]";
    }

    /**
     * Copies the four value fields but not id or the subclass owner, so the target keeps its own
     * identity and queue entity; setEntityClass's proxy check still applies.
     */
    public void map(final AbstractLinkReplacementTuple from) {
        this.setPropertyName(from.getPropertyName());
        this.setEntityClass(from.getEntityClass());
        this.setLocalId(from.getLocalId());
        this.setServerId(from.getServerId());
    }

}
