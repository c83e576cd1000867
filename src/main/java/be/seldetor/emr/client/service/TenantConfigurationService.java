/*
 * Contract for reading and updating a tenant configuration in a given user's context, and for
 * checking that user's eHealth practice certificate, which reports its outcome as an FXError.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;

public interface TenantConfigurationService {

  FXTenantConfiguration getTenantConfiguration(FXUser user);

  FXTenantConfiguration updateTenantConfiguration(FXUser user, FXTenantConfiguration tenantConfiguration);

  FXError validateEHealthPracticeCertificate(FXUser user);
}
