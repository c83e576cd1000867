/*
 * Declares CRUD for physiotherapy prescriptions with patient-scoped finds by id, by ids, by
 * patient, by approach or by a paginated request. It also covers bulk delete, external visit
 * counts and a status update.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedPhysioPrescriptionRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import java.util.Collection;
import java.util.List;

public interface PhysioPrescriptionService extends CRUDService<FXPhysioPrescription> {

    FXPhysioPrescription findById(final FXPatient patient, final Long id);

    List<FXPhysioPrescription> findByIds(final FXPatient patient, final Collection<Long> ids);

    List<FXPhysioPrescription> findByPatient(final FXPatient patient);

    /**
     * Bulk delete takes the patient and a list, and returns a list of FXPhysioPrescription.
     */
    List<FXPhysioPrescription> deleteAll(final FXPatient patient, List<FXPhysioPrescription> physioPrescription);

    List<FXPhysioPrescription> findByPhysioApproach(final FXPatient patient, final FXPhysioApproach approach);

    List<FXPhysioPrescription> find(final FXPatient patient, final PaginatedPhysioPrescriptionRequest request);

    /**
     * visitsToAdd is a primitive int; the signature sets no lower bound on it.
     */
    void addPrescriptionExternalVisits(final FXPhysioPrescription physioPrescription, final int visitsToAdd);

    void updateStatus(final FXPhysioPrescription physioPrescription);
}
