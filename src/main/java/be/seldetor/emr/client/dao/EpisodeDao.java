/*
 * Episode DAO over a patient's record. It finds a patient's episodes by one status or by an array
 * of statuses. It also finds them by enrollment-code-to-thesaurus mappings, optionally with a
 * status collection, or by ICD10 or ICPC2 code lists with statuses. A last lookup returns the
 * single episode linked to a health approach. The constants hold the names ibuiCode, icpc2Code and
 * icd10Code.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;

public interface EpisodeDao extends PatientRecordItemDao<FXEpisode> {

    public static final String IBUICODE = "ibuiCode";
    public static final String ICPC2CODE = "icpc2Code";
    public static final String ICD10CODE = "icd10Code";

    /**
     * The parameter is named vaccinStatus but accepts any StatusType, as in GenericRiskDao.
     */
    List<FXEpisode> findByStatus(final FXPatient patient, final StatusType vaccinStatus);

    /**
     * Statuses come as an array here, while the code-based finders take a List or Collection.
     */
    List<FXEpisode> findByPatientAndStatusses(final FXPatient patient, final StatusType[] status);

    List<FXEpisode> find(final FXPatient patient, final Collection<EnrollmentCodeToThesaurusCodes> enrollmentCodes);

    List<FXEpisode> find(final FXPatient patient, final Collection<EnrollmentCodeToThesaurusCodes> enrollmentCodes, final Collection<StatusType> statusTypes);

    List<FXEpisode> findByICD10Codes(final FXPatient patient, final List<String> icd10codes, final List<StatusType> statusTypes);

    List<FXEpisode> findByICPC2Codes(final FXPatient patient, final List<String> icpc2codes, final List<StatusType> statusTypes);

    /**
     * Returns one episode rather than a list for the given health approach.
     */
    FXEpisode findByHealthApproach(final FXHealthApproach healthApproach);

}
