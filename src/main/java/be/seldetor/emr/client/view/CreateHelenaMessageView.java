/*
 * Contract for composing a Helena message: the presenter supplies the FXLetter model, the patient,
 * the selectable ConfidentialityType values, and whether the view was opened from the contact
 * screen. Actions go to a CreateHelenaMessageViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CreateHelenaMessageView extends View, HasListeners<CreateHelenaMessageViewListener> {

    void setConfidentialities(List<ConfidentialityType> confidentialities);

    void setPatient(FXPatient patient);

    void setModel(FXLetter helenaMessageData);

    void setIsFromContactScreen(boolean isFromContactScreen);
}
