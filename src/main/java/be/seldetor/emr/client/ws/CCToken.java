/*
 * Wraps an FXOAuthTokenResponse, fixes an expiry instant when it is built, and passes the
 * response's values through read-only getters. The expiry is computed once from the current time
 * and the response's expiresIn value, so later changes to that response do not move it. Feature
 * flags are turned into an empty list when absent, and isOnlineOnly is derived from one of those
 * flags.
 */
package be.seldetor.emr.client.ws;

import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserInstallation;
import be.seldetor.emr.dto.javafx.FXUserRole;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * @see FXUser
 * @see FXAccessMatrixEntry
 */
public class CCToken {

    private final Date expirationDate;
    private final FXOAuthTokenResponse authTokenResponse;

    public CCToken(final FXOAuthTokenResponse authTokenResponse) {
        this.authTokenResponse = authTokenResponse;
        // The clock starts when this object is built, not when the server issued the token, so any
        // delay before construction lengthens the local lifetime by that delay. A null
        // authTokenResponse makes this line throw NullPointerException.
        this.expirationDate = DateTimeUtils.addMinuteToDate(new Date(), authTokenResponse.getExpiresIn());
    }

    public boolean isExpired() {
        // The comparison is strict, so at the exact expiry instant the token still counts as
        // valid.
        return expirationDate.before(new Date());
    }

    //Wrapper methods
    public Date getExpirationDate() {
        // Returns a copy, so callers cannot change the stored expiry through the mutable Date API.
        return new Date(expirationDate.getTime());
    }

    public FXUser getUser() {
        return authTokenResponse.getUser();
    }

    public List<FXAccessMatrixEntry> getAccessMatrixEntries() {
        return authTokenResponse.getAccessMatrixEntries();
    }

    public String getAccessToken() {
        return authTokenResponse.getAccessToken();
    }

    public String getPractice() {
        return authTokenResponse.getPractice();
    }

    public List<FXUserRole> getUserRoles() {
        return authTokenResponse.getUserRoles();
    }

    public FXUserConfiguration getUserConfiguration() {
        return authTokenResponse.getUserConfiguration();
    }

    public FXUserInstallation getUserInstallation() {
        return authTokenResponse.getUserInstallation();
    }

    public FXUser getOnBehalfOf() {
        return authTokenResponse.getOnBehalfOf();
    }

    public ProductType getProductType() {
        return authTokenResponse.getProductType();
    }

    public List<String> getFeatureFlags() {
        // A null list from the response becomes an immutable empty list, so isOnlineOnly and other
        // callers never see null; adding to that empty list throws UnsupportedOperationException.
        return authTokenResponse.getFeatureFlags() != null ? authTokenResponse.getFeatureFlags() : Collections.emptyList();
    }

    /**
     * @return the connected care backend url the cc user should use
     */
    public String getBackendUrl() {
        return authTokenResponse.getBackendUrl();
    }

    public Set<String> getUserFeatures() {
        return authTokenResponse.getUserFeatures();
    }

    public boolean isOnlineOnly() {
        // This is an exact, case-sensitive match against the flag list, and it is false when no
        // flags are present.
        return getFeatureFlags().contains("emrserver.online.only");
    }
}
