/*
 * Lookup DAO for built-in parameter sets, always filtered by language. The variants narrow further
 * by gender and a heading flag, or by patient age and gender for vital parameters, drop-down
 * parameter lists and lab result sets.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;

import java.util.List;

public interface BuiltInParameterSetDao extends LookupEntityDao<BuiltInParameterSet> {
    List<BuiltInParameterSet> findParameterSets(final Language language);

    List<BuiltInParameterSet> findParameterSets(final Language language, final Gender gender, final boolean heading);

    List<BuiltInParameterSet> findVitalParameterSets(final Language language, final Integer patientAge, final Gender patientGender);

    List<BuiltInParameterSet> findParameterSetsForDropDown(final Language language, final Integer patientAge, final Gender patientGender);

    List<BuiltInParameterSet> findLabResultSetsForDropDown(final Language language, final Integer patientAge, final Gender patientGender);
}
