/*
 * Describes what a token response exposes: the access token and its lifetime, the user and
 * on-behalf-of user with configuration, installation, roles and access rights, and product type,
 * flags and backend URL.
 */
package be.seldetor.emr.common.dto.oauth;

import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.dto.IAccessMatrixEntry;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.IUserConfiguration;
import be.seldetor.emr.dto.IUserInstallation;
import be.seldetor.emr.dto.IUserRole;

import java.util.List;
import java.util.Set;

public interface IOAuthTokenResponse {
    String getAccessToken();

    int getExpiresIn();

    String getPractice();

    IUser getUser();

    /**
     * The bounded wildcard lets implementations return lists of their own entry types. Callers can
     * read IAccessMatrixEntry values but cannot add to the list.
     */
    List<? extends IAccessMatrixEntry> getAccessMatrixEntries();

    IUserConfiguration getUserConfiguration();

    List<? extends IUserRole> getUserRoles();

    IUserInstallation getUserInstallation();

    IUser getOnBehalfOf();

    ProductType getProductType();

    List<String> getFeatureFlags();

    String getBackendUrl();

    Set<String> getUserFeatures();
}
