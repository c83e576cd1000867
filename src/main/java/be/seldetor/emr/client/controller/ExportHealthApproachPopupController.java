/*
 * Popup that exports a health approach for a list of patient ids. It loads an eform from a
 * CatalogueEntry under a chosen EnrollmentType and reports to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.lookup.EnrollmentType;

import java.util.List;

public interface ExportHealthApproachPopupController extends Controller, HasListeners<ExportHealthApproachPopupControllerListener> {

    void setPatientIds(List<Long> patientIds);

    void loadEform(CatalogueEntry catalogueEntry);

    void setEnrollmentType(EnrollmentType enrollmentType);

}
