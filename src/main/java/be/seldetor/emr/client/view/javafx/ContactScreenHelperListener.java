/*
 * Declares the callbacks a contact screen helper fires to its owner. These cover validation
 * success, quick searches for medication and clinical label descriptions, patient search and
 * selection, ICPC-2 code choice, and opening linked library documents. They also report a CEBAM
 * link click together with the language, and push enrollment type and care approach planning.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

public interface ContactScreenHelperListener {

    void onValidationSuccess();

    /**
     * Receives the raw search text typed for a medication quick search.
     */
    void onMedicationQuickSearch(String what);

    void onCLinicalLabelDescriptionSearch(String what);

    void setEnrollmentType(EnrollmentType enrollmentType);

    void setCareApproachPlanning(List<CareApproachPlanning> list);

    void onPatientSearch(String text);

    void onPatientSelected(FXPerson fxPerson);

    void onICPC2CodeSelection(FXCodedItem selectedItem);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> fxLibraryDocumentData);

    /**
     * Passes the clicked nomenclature item together with the language it was shown in.
     */
    void onCEBAMLinkClicked(FXCodedItem nomenclature, Language language);
}
