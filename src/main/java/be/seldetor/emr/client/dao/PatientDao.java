/*
 * Declares patient lookups by INSS, by person, by person ids, and by an address similar to another
 * patient's. It also offers quick, quick-all and advanced searches, each capped by maxResults.
 * Beside these it exposes a local clean index and two counter key names.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.request.SearchPatientRequest;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

public interface PatientDao extends AbstractEntityDao<FXPatient> {

    String CHANGE_COUNTER = "changeCounter";
    String CLEAN_COUNTER = "cleanCounter";

    /**
     * Returns an Index object rather than patients.
     */
    Index localCleanIndex();

    /**
     * The search methods take maxResults as a primitive int, so a cap must always be given.
     */
    List<FXPatient> quickSearch(String search, final int maxResults);

    List<FXPatient> quickSearchAll(String search, final int maxResults);

    List<FXPatient> advancedSearch(SearchPatientRequest searchPatientRequest, final int maxResults);

    FXPatient findByINSS(String inss);

    FXPatient findByPerson(final FXPerson fxPerson);

    List<FXPatient> findBySimilarAddress(final FXAddress address, final FXPatient patient);

    List<FXPatient> findByPersonIds(List<Long> personIds);
}
