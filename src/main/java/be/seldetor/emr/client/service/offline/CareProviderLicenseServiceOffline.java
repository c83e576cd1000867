/*
 * Offline license lookup: it logs a warning on every call and returns an empty immutable set, so
 * in offline mode every user shows no active care-provider licenses.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.CareProviderLicenseService;
import be.seldetor.emr.common.dto.license.CareProviderLicense;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CareProviderLicenseServiceOffline implements CareProviderLicenseService {

  private static final Logger LOG = LogManager.getLogger(CareProviderLicenseServiceOffline.class);

  @Override
  public Set<CareProviderLicense> findActiveLicenses(FXUser user) {
    LOG.warn("Not possible to fetch licenses in offline mode.");
    return Set.of();
  }
}
