/*
 * Callbacks from contact creation, on top of EHealthControllerListener and JuglansViewListener.
 * They report a save or cancel of the contact, sub-contact and item changes, clinical data changes
 * and deleted consents. They also carry requests to open a patient record, the prescription
 * overview or a tarification session.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface CreateContactControllerListener extends EHealthControllerListener, JuglansViewListener {

    /**
     * closeAfterSave and hasSubstitutionContactChanged travel with the saved contact;
     * ContactControllerListener.onSubstitutionContactSaved takes the same three values.
     */
    void onContactSaved(final FXContact contact, final boolean closeAfterSave, final boolean hasSubstitutionContactChanged);

    void onCreateContactCancelled(final FXContact deleteContact);

    void onSubContactAdded();

    void onRemoveSubContact(FXSubContact selectedItem);

    void onContactSelected(FXContact contact);

    void onSubContactItemDeleted(FXSubContactItem subContactItem);

    void onSubContactItemCreated(FXSubContactItem subContactItem);

    void onSubContactItemsCreated(final List<FXSubContactItem> subContactItems);

    void onSubContactItemUpdated(FXSubContactItem subContactItem);

    void onEHealthCommunicationException(EHealthCommunicationException exception);

    void onEpisodeChanged();

    void onRunLabRequest(String labRequest);

    void onConsentsDeleted();

    void onCreateContactDisabled(boolean disable);

    /**
     * The only callback here with a result: the listener's boolean goes back to the caller.
     */
    boolean onValidateContact();

    void onMedicationChanged();

    void onParametersChanged();

    void onPregnancyChanged();

    void onOpenPatientRecord(FXPatient patient);

    void onPatientUpdated(FXPatient patient);

    void onTreatmentChanged();

    void onOpenPrescriptionOverview();

    void onLoadTarificationApplicationSession();
}
