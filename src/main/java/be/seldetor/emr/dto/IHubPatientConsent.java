/*
 * Extends IHubEntity with an external caregiver and a creation Date.
 */
package be.seldetor.emr.dto;

import java.util.Date;

public interface IHubPatientConsent extends IHubEntity {
    IExternalCaregiver getExternalCaregiver();

    Date getCreationDate();
}
