/*
 * Lookup DAO for cardiovascular score rows, selected by a patient's age, gender and smoker flag
 * and returned as a list.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.CardiovascularScore;

import java.util.List;

public interface CardiovascularScoreDao extends LookupEntityDao<CardiovascularScore> {
    List<CardiovascularScore> findByPatientData(final int age, final Gender gender, final boolean smoker);
}
