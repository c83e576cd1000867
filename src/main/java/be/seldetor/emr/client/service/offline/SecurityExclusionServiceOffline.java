/*
 * Offline security-exclusion service: every patient is reported as accessible, while reading or
 * creating exclusions fails with UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;

import java.util.List;

public class SecurityExclusionServiceOffline implements SecurityExclusionService {

    @Override
    public boolean hasAccessToPatient(final FXPatient patient) {
        // No exclusions are checked offline, so access is granted for any patient argument, null
        // included.
        return true;
    }

    @Override
    public List<FXSecurityExclusion> getExclusions(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXSecurityExclusion> createExclusions(final FXPatient patient, final List<FXSecurityExclusion> exclusions) {
        throw new UnsupportedOfflineException();
    }
}
