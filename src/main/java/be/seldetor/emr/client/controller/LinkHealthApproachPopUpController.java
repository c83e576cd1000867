/*
 * Contract for the health approach linking pop-up. The caller supplies the sub-contact item, a
 * description, the patient and the ContactType, and listeners receive OK or cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface LinkHealthApproachPopUpController extends Controller, HasListeners<LinkHealthApproachPopUpControllerListener> {

    void setModel(FXSubContactItem model);

    void setDescription(String description);

    void setPatient(FXPatient patient);

    void setContactType(ContactType contactType);
}
