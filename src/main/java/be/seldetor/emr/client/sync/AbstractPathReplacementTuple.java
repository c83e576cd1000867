/*
 * Common persistent state for a path replacement record: a placeholder in a queued request's path
 * and the class and local id of the entity whose server id replaces it when the request is sent.
 * As a mapped superclass it has no table of its own; each subclass maps these columns into its own
 * table and adds its owning queue entity.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.SequenceGenerator;

import java.util.Objects;

import org.hibernate.proxy.HibernateProxy;

@MappedSuperclass
public class AbstractPathReplacementTuple {

    private long id;
    private String placeholder;
    private Class<?> entityClass;
    private Long localId;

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
    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(final String placeholder) {
        this.placeholder = placeholder;
    }

    @Column(nullable = false)
    public Class<?> getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(final Class<?> entityClass) {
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

    @Override
    public int hashCode() {
        return Objects.hash(id, placeholder, entityClass, localId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AbstractPathReplacementTuple other = (AbstractPathReplacementTuple) obj;
        return id == other.id && Objects.equals(placeholder, other.placeholder) && Objects.equals(entityClass, other.entityClass)
                && Objects.equals(localId, other.localId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + id + ", placeholder=" + placeholder + ", entityClass=" + entityClass + ", localId=" + localId + "]";
    }

    /**
     * Copies the value fields but not id or the subclass owner.
     */
    public void map(final AbstractPathReplacementTuple from) {
        this.setPlaceholder(from.getPlaceholder());
        this.setEntityClass(from.getEntityClass());
        this.setLocalId(from.getLocalId());
    }
}
