/*
 * Common base of the observable posology data models: the id, local id and version of the
 * posology entity the data was built from (a null local id for new data), so that an edited
 * entity keeps its identity.
 */
package be.seldetor.emr.client.controls.model;

public abstract class FXAbstractPosologyData {

    private Long id;
    private Long localId;
    private int version;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(final Long localId) {
        this.localId = localId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(final int version) {
        this.version = version;
    }
}
