/*
 * Defines the shared columns of a queued web-service request: the entity's class, its text as a
 * large object, an optional second entity text, the request type and the web-service path. As a
 * mapped superclass, it gives these columns to each subclass's own table and is not a table
 * itself. Its JPA annotations sit on the getters, so the provider reads and writes every value
 * through the getters and setters. map copies one entry's content onto another. toString leaves
 * out the two text bodies, and toFullString includes them.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.SequenceGenerator;

import org.hibernate.proxy.HibernateProxy;

@MappedSuperclass
public class QueueEntity {
    private long             id;
    private Class<?>         entityClass;
    private String           entity;
    private String           newEntity;
    private HttpRequestType  requestType;
    private String           wsPath;

    /**
     * Ids come from the sequence hibernate_sequence, reserved in blocks of 100. SyncStatus
     * declares the same generator name and sequence, so both draw ids from one counter.
     */
    @SequenceGenerator(name = "localIdGenerator", 
                       allocationSize = 100,
                       sequenceName = "hibernate_sequence")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, 
                    generator = "localIdGenerator")
    @Id
    @Column(nullable = false)
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    @Column(nullable = false)
    public Class<?> getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(final Class<?> entityClass) {
        // Rejects Hibernate proxy subclasses so that the stored class is always the concrete
        // entity class. A null argument passes this check, although the column is declared not
        // nullable.
        if (entityClass != null && HibernateProxy.class.isAssignableFrom(entityClass)) {
            throw new IllegalArgumentException("Cannot assign a proxy class as entity class: " + entityClass);
        }
        this.entityClass = entityClass;
    }

    @Column(nullable = false)
    @Lob
    public String getEntity() {
        return entity;
    }

    public void setEntity(final String entity) {
        this.entity = entity;
    }

    /**
     * newEntity is the only payload column that may be null.
     */
    @Column
    @Lob
    public String getNewEntity() {
        return newEntity;
    }

    public void setNewEntity(final String newEntity) {
        this.newEntity = newEntity;
    }

    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    public HttpRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(final HttpRequestType requestType) {
        this.requestType = requestType;
    }

    @Column(nullable = false)
    public String getWsPath() {
        return wsPath;
    }

    public void setWsPath(final String wsPath) {
        this.wsPath = wsPath;
    }

    /**
     * Copies every mapped value except id, so the target keeps its own generated key. It goes
     * through the setters, so the proxy check on the class also applies here. A null argument
     * throws NullPointerException.
     */
    public void map(final QueueEntity entity) {
        setEntityClass(entity.getEntityClass());
        setEntity(entity.getEntity());
        setNewEntity(entity.getNewEntity());
        setRequestType(entity.getRequestType());
        setWsPath(entity.getWsPath());
    }

    /**
     * The two large text columns are left out so that log lines stay short. Use toFullString to
     * see them.
     */
    @Override
    public String toString() {
        return "QueueEntity ["
                + "getId()=" + getId()
                + ", getEntityClass()=" + getEntityClass()
                + ", getRequestType()=" + getRequestType()
                + ", getWsPath()=" + getWsPath()
                + "]";
    }

    public String toFullString() {
        return "QueueEntity ["
                + "getId()=" + getId()
                + ", getEntityClass()=" + getEntityClass()
                + ", getEntity()=" + getEntity()
                + ", getNewEntity()=" + getNewEntity()
                + ", getRequestType()=" + getRequestType()
                + ", getWsPath()=" + getWsPath()
                + "]";
    }
}
