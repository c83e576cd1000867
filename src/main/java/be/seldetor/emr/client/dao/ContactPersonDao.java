/*
 * Contact-person DAO linking persons to a patient's record. Lookups run by person, by INSS or
 * NIHII number within a patient, and by health approach and status. Others run by therapeutic link
 * type, and find the active or the last GMD holder, or the non-GMR contact persons. The string
 * constants hold the names person, therapeuticLink and therapeuticLinkEndDate.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

public interface ContactPersonDao extends SubContactItemDao<FXContactPerson> {

    public static final String PERSON = "person";

    public static final String THERAPEUTIC_LINK = "therapeuticLink";
    public static final String THERAPEUTIC_LINK_END_DATE = "therapeuticLinkEndDate";

    List<FXContactPerson> findByPerson(final FXPerson person);
    List<FXContactPerson> findForPatientByINSS(final FXPatient patient, final String inss);
    List<FXContactPerson> findForPatientByNIHII(final FXPatient patient, final String nihii);
    List<FXContactPerson> findContactPersons(final FXPatient patient, final FXHealthApproach healthApproach, final StatusType status);
    FXContactPerson findActiveGMDByPatient(FXPatient patient);
    FXContactPerson findLastGMDByPatient(FXPatient patient);
    List<FXContactPerson> findNonGMRContactPersons(FXPatient patient);
    /**
     * Returns raw Object[] rows rather than entities, so callers must know the row layout. Results
     * are narrowed by the journal request, the limit and the activeOnly flag.
     */
    List<Object[]> findJournalEntriesForContactPerson(final FXPatient patient, final JournalSearchRequest request, final Integer limit, final boolean activeOnly);
    /**
     * The parameter is named itsMyGmd but accepts any TherapeuticLinkType value.
     */
    List<FXContactPerson> findByTherapeuticLinkType(final FXPatient patient, final TherapeuticLinkType itsMyGmd);

}
