/*
 * The values the server generated for a locally created entity (id, version, original id and
 * revision), stored during a sync run under the entity's class name and local id so that later
 * queue entries can refer to the server's values.
 */
package be.seldetor.emr.client.sync;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "ServerGeneratedProperties")
public class ServerGeneratedProperties {

    private String classAndLocalId;
    private Long id;
    private int version;
    private Long origId;
    private Integer revision;

    @Id
    @Column(nullable = false)
    public String getClassAndLocalId() {
        return classAndLocalId;
    }

    public void setClassAndLocalId(final String classAndLocalId) {
        this.classAndLocalId = classAndLocalId;
    }

    @Column
    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Column
    public int getVersion() {
        return version;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    @Column
    public Long getOrigId() {
        return origId;
    }

    public void setOrigId(final Long origId) {
        this.origId = origId;
    }

    @Column
    public Integer getRevision() {
        return revision;
    }

    public void setRevision(final Integer revision) {
        this.revision = revision;
    }

    @Override
    public String toString() {
        return "ServerGeneratedProperties [classAndLocalId=" + classAndLocalId + ", id=" + id + ", version=" + version
                + ", origId=" + origId + ", revision=" + revision + "]";
    }
}
