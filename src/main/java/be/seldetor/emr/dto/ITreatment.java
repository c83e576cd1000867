/*
 * Treatment item on a sub-contact, coded in several schemes (Ibui, Icpc2, Icd10, Medidoc, physio
 * and Snomed), with an end date and mask, additional text and a treatment type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.TreatmentType;

import java.util.Date;

public interface ITreatment extends ISubContactItem {
    String getIbuiCode();

    String getIcpc2Code();

    String getIcd10Code();

    Date getEndDate();

    DateMaskEnum getEndDateMask();

    String getAdditional();

    String getMedidocCode();

    String getPhysioTreatmentCode();

    TreatmentType getTreatmentType();

    String getSnomedCode();
}
