/*
 * Versionable treatment with start and end dates, a primitive prescription count that cannot be
 * null, and the group it belongs to.
 */
package be.seldetor.emr.dto;

import java.util.Date;

public interface IMedicationTreatment extends IVersionableEntity {

    public Date getStartDate();
    public Date getEndDate();
    public int getNbrPrescriptions();
    public IMedicationTreatmentGroup getMedicationTreatmentGroup();

}
