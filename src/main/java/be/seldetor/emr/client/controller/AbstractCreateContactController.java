/*
 * Contract for the contact-creation screen. It is given the patient, health approaches, episodes,
 * insurability and treatment, builds subcontacts and sub-encounters, and reports to contact
 * listeners. It can also repeat or prescribe medication, save parameter groups and open pregnancy
 * follow-up. The current contact can be read, replaced or reloaded.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;
import java.util.Set;

public interface AbstractCreateContactController extends Controller, HasListeners<CreateContactControllerListener>, HasForm {

    void reset();

    void setHealthApproaches(final List<FXHealthApproach> healthApproaches);

    void setInsurabilityResponse(final FXInsurabilityResponse fxInsurabilityResponse);

    void newSubContact();

    /**
     * Creates a sub-encounter of the given subcontact type from the supplied creation data,
     * whereas newSubContact takes no input.
     */
    void newSubEncounter(final EncounterCreationData data, final SubContactType subContactType);

    void cancel();

    void setPatient(final FXPatient patient);

    void refreshView();

    void repeatMedication(final List<FXMedicationEntry> medicationEntries);

    void prescribeCalciumMedication();

    void setTreatment(final FXTreatment fxTreatment);

    void subContactConfidentialityChanged();

    void deleteSubContact(final FXSubContact fxSubContact);

    /**
     * Parameter groups are saved through two separate entry points, one from outside the contact
     * screen and one from inside it.
     */
    void saveParametersFromOutsideContact(final FXParameterGroup parameterGroup);

    void openPregnancyFollowUpPopup(final FXPregnancy pregnancy);

    void setEpisodes(final List<FXEpisode> episodes);

    void reloadCurrentContact();

    /**
     * The flag tells whether the approach was just created rather than picked from existing ones.
     */
    void setCurrentHealthApproach(final FXHealthApproach healthApproach, final boolean newApproach);

    void saveParametersFromInsideContact(final FXParameterGroup parameterGroup);

    void setSubContactItemRecords(final Set<FXSubContactItem> records);

    boolean onValidateSubContact();

    FXContact getContact();

    void setContact(final FXContact contact);

    void setAutoStartAi(final boolean autoStart);
}
