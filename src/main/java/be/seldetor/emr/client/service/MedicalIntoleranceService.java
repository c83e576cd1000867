/*
 * Adds patient-scoped queries for medical intolerances on top of the generic SubContactItemService
 * operations for FXMedicalIntolerance. Callers can match one intolerance, a list of substances, or
 * a list of hierarchies, and the list queries return every match.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

/**
 * Inherits its generic operations from SubContactItemService, typed to FXMedicalIntolerance.
 */
public interface MedicalIntoleranceService extends SubContactItemService<FXMedicalIntolerance> {

    /**
     * Takes an existing intolerance together with the patient and returns a single
     * FXMedicalIntolerance.
     */
    FXMedicalIntolerance findCurrent(FXPatient patient, FXMedicalIntolerance intolerance);

    /**
     * Search for the current intolerances for the given substances
     * @param patient
     * @param substances
     * @return
     */
    List<FXMedicalIntolerance> findBySubstances(FXPatient patient, List<Substance> substances);

    /**
     * Search for the current intolerances using a list of hierarchies
     * @param patient
     * @param hierarchies
     * @return
     */
    List<FXMedicalIntolerance> findByHierarchies(FXPatient patient, List<Hierarchy> hierarchies);
}
