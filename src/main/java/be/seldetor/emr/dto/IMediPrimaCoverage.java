/*
 * MediPrima coverage as four primitive ints: government and patient parts for ambulant care and
 * for hospitalization.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IMediPrimaCoverage {

    int getAmbulantGov();

    int getAmbulantPatient();

    int getHospitalizationGov();

    int getHospitalizationPatient();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
