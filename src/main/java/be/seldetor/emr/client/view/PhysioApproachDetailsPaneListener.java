/*
 * Callbacks from the physio approach details pane, covering diagnosis coding, episode choice,
 * letters, prescriber and holder lookup, payment and work accident sections, and memo codes.
 * Searches pass raw text, and a later selection callback passes the chosen response item, so a
 * handler must pair each search with its select. Most methods carry the new value of one control.
 * A few, such as onPaymentExpand and onWorkAccidentExpanded, carry nothing and signal only that a
 * section opened.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.io.File;
import java.util.List;

public interface PhysioApproachDetailsPaneListener {
  
    void onSelectThesaurus(boolean newValue);
  
    void onClinicalLabelSearch(String newValue);

    /**
     * Fires once per code with its new selected state, so each toggle produces one call.
     */
    void onICPC2CodeSelection(String code, boolean selected);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> documents);

    void onMoreResultsClicked(String clinicalText);

    void onCEBAMLinkClicked(FXCodedItem cebimCodeToOpen, Language language);

    void onPathologySelected(PhysioPathology newValue);

    void onEpisodeSelected(FXEpisode newValue);

    void onNewEpisodeSelected();
    
    void onExistingEpisodeSelected();
    
    void onAddLetter(File fileToUpload);


    void onDocumentPrint(FXLetter selectedLetter);

    void onLetterDelete(FXLetter letterToDelete);

    void onPrescriberSelected(FXSearchPersonResponse newValue);
    
    void onPrescriberSearch(String rawSearch);

    void onClearSelectedPerson(boolean newValue);

    void onHolderSelected(PrescriptionHolderType newValue);

    void onCarePlanActivitySelected(CarePlanActivity item);

    /**
     * Passes the person together with the new text, since the value alone does not say whose it
     * is.
     */
    void onNihiiChanged(FXPerson fxPerson, String newValue);

    void onPrescriberNihiiCompetenceChanged(String code);

    void onHolderPersonSelected(FXSearchPersonResponse selectedItem);

    void onHolderSearch(String searchTerm);

    void onPaymentExpand();

    void atTheExpenseOfSelected(AtTheExpenseOf item);

    void onHealthInsuranceButtonClicked();

    void onLocalisationChanged(Localisation newValue);

    void onOpenScanner();

    void onTooManyCareApproaches();

    void onCoPaymentPercentageChanged(Integer percentage);

    void onForeigndoctorDeselected();

    void onWorkAccidentSelected(boolean workAccident);

    void onWorkAccidentExpanded();

    void onOpenPhysioPathologySituationCode(String pathologySituationCode);

    void onMemoCodeRemoved(MemoCode memoCode);

    /**
     * Gives both the old and the new code, so a handler can replace the old entry in place;
     * removal goes through onMemoCodeRemoved instead.
     */
    void onMemoCodeChanged(MemoCode oldMemoCode, MemoCode newMemoCode);

}
