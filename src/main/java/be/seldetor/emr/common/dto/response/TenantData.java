/*
 * Describes tenant-level settings: whether sync down is disabled, user and license counts, login
 * and gateway options, a set of feature flags and a product type. With no accessor annotation,
 * JAXB works through the public getter and setter pairs.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Set;

@XmlRootElement(name = "TenantData")
public class TenantData {
    private boolean disableSyncDown;
    private UsersInformation usersInformation;
    private boolean isUserNamePasswordAllowed;
    private boolean useVitalinkGateway;
    private Set<String> featureFlags;
    /**
     * Defaults to PRACTITIONER, so a tenant whose data carries no product type still reports one;
     * the booleans default to false and featureFlags to null.
     */
    private String productType = "PRACTITIONER";

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean isUseVitalinkGateway() {
        return useVitalinkGateway;
    }

    public void setUseVitalinkGateway(boolean useVitalinkGateway) {
        this.useVitalinkGateway = useVitalinkGateway;
    }

    /**
     * Returns the stored set, which is null if it was never set, so callers must check before
     * looking up a flag.
     */
    public Set<String> getFeatureFlags() {
        return featureFlags;
    }

    public void setFeatureFlags(final Set<String> featureFlags) {
        this.featureFlags = featureFlags;
    }

    public boolean getDisableSyncDown() {
        return disableSyncDown;
    }

    public void setDisableSyncDown(final boolean disableSyncDown) {
        this.disableSyncDown = disableSyncDown;
    }

    public UsersInformation getUsersInformation() {
        return usersInformation;
    }

    public void setUsersInformation(final UsersInformation usersInformation) {
        this.usersInformation = usersInformation;
    }

    public boolean isUserNamePasswordAllowed() {
        return isUserNamePasswordAllowed;
    }

    public void setUserNamePasswordAllowed(final boolean userNamePasswordAllowed) {
        isUserNamePasswordAllowed = userNamePasswordAllowed;
    }
}
