/*
 * Version.
 */
package be.seldetor.emr.common.dto.medication;

import java.util.Date;

/**
 * A version string with its VersionType and the time of its last update. lastUpdate is a mutable
 * Date that is stored and returned as given, without a copy.
 */
public class Version {

    private Date lastUpdate;
    private VersionType type;
    private String version;

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(final Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public VersionType getType() {
        return type;
    }

    public void setType(final VersionType type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }
}
