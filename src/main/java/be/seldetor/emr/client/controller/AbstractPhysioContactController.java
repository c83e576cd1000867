/*
 * Contract for the physio contact screen. It takes the patient, physio approaches, episodes,
 * insurability and the contact model, and saves or resets the contact. It manages subcontacts by
 * creating, deleting and linking them or changing their confidentiality. Parameter groups can be
 * saved from outside the contact, and the current contact reloaded.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.List;

public interface AbstractPhysioContactController<T extends AbstractPhysioContactControllerListener> extends Controller, HasListeners<T>, HasForm {

    void setPatient(final FXPatient patient);

    void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches);

    void setEpisodes(final List<FXEpisode> episodes);

    void saveContact();

    void reset();

    void saveParametersFromOutsideContact(final FXParameterGroup fxParameterGroup);

    FXContact getModel();

    void setModel(final FXContact model);

    void deleteSubContact(final FXSubContact fxSubContact);

    void subContactConfidentialityChanged();

    void newSubContact(final FXContact fxContact, final FXPhysioApproach physioApproach);

    /**
     * Links the given contact to the current subcontact, using the given physio approach as the
     * default.
     */
    void linkToCurrentSubContact(final FXContact fxContact, final FXPhysioApproach defaultPhysioApproach);

    void setInsurabilityResponse(final FXInsurabilityResponse fxInsurabilityResponse);

    void reloadCurrentContact();
}
