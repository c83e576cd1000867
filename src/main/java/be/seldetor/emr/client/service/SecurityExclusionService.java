/*
 * Per-patient security exclusions: an access check that takes only the patient, reading the
 * exclusions, and creating a batch of them, which returns the created list.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;

import java.util.List;

public interface SecurityExclusionService {
    boolean hasAccessToPatient(FXPatient fxPatient);
    List<FXSecurityExclusion> getExclusions(FXPatient fxPatient);
    List<FXSecurityExclusion> createExclusions(FXPatient fxPatient, List<FXSecurityExclusion> fxSecurityExclusions);
}
