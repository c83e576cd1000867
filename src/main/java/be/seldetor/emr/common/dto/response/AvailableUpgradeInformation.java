/*
 * JAXB-bound description of the newest client version on offer: a version label, feature texts in
 * Dutch, French and English, and the moment an update becomes forced. It is a plain mutable bean,
 * and its equals and hashCode both cover the same five fields, so equal instances always hash
 * alike.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement(name = "AvailableUpgradeInformation")
public class AvailableUpgradeInformation {

    /**
     * A label of the newest available version.
     */
    private String newVersion;

    /**
     * Texts that explain what the user has to expect from the new version.
     */
    private String newFeaturesNL;
    /**
     * French and English variants of the feature texts; each language is stored, hashed and
     * compared on its own.
     */
    private String newFeaturesFR;
    private String newFeaturesEN;

    /**
     * The date and time when the client is forced to update.
     */
    private Date forcedUpdateDate;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(final String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewFeaturesNL() {
        return this.newFeaturesNL;
    }

    public void setNewFeaturesNL(final String newFeaturesNL) {
        this.newFeaturesNL = newFeaturesNL;
    }

    public String getNewFeaturesFR() {
        return this.newFeaturesFR;
    }

    public void setNewFeaturesFR(final String newFeaturesFR) {
        this.newFeaturesFR = newFeaturesFR;
    }

    public String getNewFeaturesEN() {
        return this.newFeaturesEN;
    }

    public void setNewFeaturesEN(final String newFeaturesEN) {
        this.newFeaturesEN = newFeaturesEN;
    }

    public Date getForcedUpdateDate() {
        return forcedUpdateDate;
    }

    public void setForcedUpdateDate(Date forcedUpdateDate) {
        this.forcedUpdateDate = forcedUpdateDate;
    }

    @Override
    public int hashCode() {
        // Classic 31-multiplier combination in a fixed field order, with null counted as 0.
        // Example: with only newVersion set to "2", result goes 31, 961, 29791, 923521, then
        // 31*923521 + 50 = 28629201.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((forcedUpdateDate == null) ? 0 : forcedUpdateDate.hashCode());
        result = prime * result + ((newFeaturesEN == null) ? 0 : newFeaturesEN.hashCode());
        result = prime * result + ((newFeaturesFR == null) ? 0 : newFeaturesFR.hashCode());
        result = prime * result + ((newFeaturesNL == null) ? 0 : newFeaturesNL.hashCode());
        result = prime * result + ((newVersion == null) ? 0 : newVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a base instance, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AvailableUpgradeInformation other = (AvailableUpgradeInformation) obj;
        // Each field is compared null-safely: two nulls match, null against a value fails, and
        // otherwise the values' own equals decides.
        if (forcedUpdateDate == null) {
            if (other.forcedUpdateDate != null) {
                return false;
            }
        } else if (!forcedUpdateDate.equals(other.forcedUpdateDate)) {
            return false;
        }
        if (newFeaturesEN == null) {
            if (other.newFeaturesEN != null) {
                return false;
            }
        } else if (!newFeaturesEN.equals(other.newFeaturesEN)) {
            return false;
        }
        if (newFeaturesFR == null) {
            if (other.newFeaturesFR != null) {
                return false;
            }
        } else if (!newFeaturesFR.equals(other.newFeaturesFR)) {
            return false;
        }
        if (newFeaturesNL == null) {
            if (other.newFeaturesNL != null) {
                return false;
            }
        } else if (!newFeaturesNL.equals(other.newFeaturesNL)) {
            return false;
        }
        if (newVersion == null) {
            if (other.newVersion != null) {
                return false;
            }
        } else if (!newVersion.equals(other.newVersion)) {
            return false;
        }
        return true;
    }
}
