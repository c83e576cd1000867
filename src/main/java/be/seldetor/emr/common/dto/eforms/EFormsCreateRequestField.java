/*
 * EFormsCreateRequestField.
 */
package be.seldetor.emr.common.dto.eforms;

/**
 * The name and version together identify a form; Id extends this class, so any field added here
 * also appears on Id.
 */
public class EFormsCreateRequestField {

    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }
}
