/*
 * Declares lookups for health approach records on top of the patient record item operations it
 * inherits: by a list of episodes, by a patient and status, or by a collection of sub-contacts.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface HealthApproachDao extends PatientRecordItemDao<FXHealthApproach> {

    String EPISODE = "episode";

    List<FXHealthApproach> findByEpisodes(List<FXEpisode> episodes);

    List<FXHealthApproach> findByStatus(FXPatient patient, StatusType status);

    /**
     * Returns a Set, unlike the List finders, so no two approaches that are equal by equals appear
     * in the result.
     */
    Set<FXHealthApproach> findBySubContacts(Collection<FXSubContact> subContacts);
}
