/*
 * Patient record item service for FXHealthApproach. It offers lookups by ids, by one episode, by
 * several episodes, by status, by care approach type and by sub-contact item, plus a
 * current-approach lookup and care plan creation. findByIds is redeclared from
 * PatientRecordItemService with FXHealthApproach as its element type.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Collection;
import java.util.List;

public interface HealthApproachService extends PatientRecordItemService<FXHealthApproach> {

    @Override
    List<FXHealthApproach> findByIds(final FXPatient fxPatient, final Collection<Long> ids);

    List<FXHealthApproach> findByEpisode(FXEpisode fxEpisode);

    List<FXHealthApproach> findByStatus(FXPatient fxPatient, StatusType statusType);

    /**
     * The CareApproachType parameter is named status, even though findByStatus takes the separate
     * StatusType.
     */
    List<FXHealthApproach> findByCareApproachType(final FXPatient fxPatient, final CareApproachType status);

    List<FXHealthApproach> findByEpisodes(final List<FXEpisode> fxEpisodes);

    /**
     * Takes both the patient and an existing health approach, and returns a single
     * FXHealthApproach.
     */
    FXHealthApproach findCurrent(FXPatient fxPatient, final FXHealthApproach healthApproach);

    /**
     * Needs the provider contact and an enrollment in addition to the approach itself.
     */
    FXHealthApproach createHealthApproachCarePlan(final FXPatient fxPatient, final FXContact healthCareProviderContact,
            final FXHealthApproach healthApproach, final FXEnrollment enrollment);

    List<FXHealthApproach> findBySubContactItem(final FXSubContactItem fxSubContactItem);
}
