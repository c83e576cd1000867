/*
 * Checks server reachability, reads available upgrade information, and triggers an upgrade to a
 * named version, reporting success as a boolean.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;

public interface ServerStatusService {
    boolean isServerReachable();
    boolean triggerServerUpgrade(String version);
    AvailableUpgradeInformation getAvailableUpgradeInformation();
}
