/*
 * Listener for the diabetes pass form. It combines the contact-screen form events and CEBAM link
 * clicks with the form's own searches and selections. onValidationSuccess reports that the entered
 * values passed validation. Unlike the part pane listener, onICPC2CodeSelection here takes a
 * String rather than an FXCodedItem.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

public interface DiabetesPassFormViewListener extends ContactScreenFormViewListener, CEBAMLinkClickListener {

    void onValidationSuccess();

    void onMedicationQuickSearch(String searchText);

    void onClinicalLabelSearch(String searchText);

    void onPatientSearch(String searchString);

    void onPatientSelected(FXPerson selectedPerson);

    void onShowMostFrequentlyUsed();

    void onICPC2CodeSelection(final String selectedItem);

    void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocumentData);

}
