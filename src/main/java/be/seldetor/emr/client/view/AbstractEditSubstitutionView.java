/*
 * Generic substitution access editor with an unbounded listener type; it shows the access model,
 * tenant users behind a loading mask that is shown and hidden by explicit calls, and license
 * prices keyed by UserLicenseType.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantUser;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface AbstractEditSubstitutionView<T> extends View, HasListeners<T> {

    void setModel(final FXSubstitutionAccess model);

    void setTenantUsers(List<FXTenantUser> tenantUsers);

    void showTenantUsersLoadingMask();

    void hideTenantUsersLoadingMask();

    void setPrices(Map<UserLicenseType, BigDecimal> prices);

}
