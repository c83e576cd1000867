/*
 * Returns the active licenses of a given user as a set.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.license.CareProviderLicense;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Set;

public interface CareProviderLicenseService {

    Set<CareProviderLicense> findActiveLicenses(FXUser medicalCareProvider);

}
