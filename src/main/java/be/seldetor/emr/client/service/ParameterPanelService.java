/*
 * Declares a single query returning, for one patient, FXSubContactItem objects grouped by result
 * code.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface ParameterPanelService {

    List<FXSubContactItem> findMostRecentGroupedByResultCode(final FXPatient patient);

}
