/*
 * Last step of a patient export. The caller loads the patient, the content tables and the rendered
 * HTML and XML output, and toggles which buttons and sumehr options appear. The content tables are
 * episodes, family histories, intolerances, risks, vaccinations, consents, GMR and contact
 * persons, medications and treatments. The listener receives the ignore-or-export choice and
 * per-item status and selection changes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.io.File;
import java.util.List;

/**
 * To configure the final part of the export process and to show
 * a visualisation of the actual sumehr
 */
public interface ExportVisualisationView extends View, HasListeners<ExportVisualisationViewListener> {
   /**
    * Shows or hides the buttons meant for the last record, according to the flag.
    */
   void showLastRecordButtons(final boolean show);

   /**
    * The showAllInfo flag comes with the patient, and the listener's onExportAndNextClicked
    * carries a flag of the same name.
    */
   void setPatient(FXPatient patient, boolean showAllInfo);

   void setHtmlOutput(String html);

   void setXMLOutput(String xml);

   /**
    * Gives the XML as a File link, in addition to the XML text set through setXMLOutput.
    */
   void setXmlFileLink(File xmlFileLink);

   void loadEpisodesInTable(List<FXEpisode> episodes);

   void loadFamilyHistories(List<FXFamilyHistory> fxFamilyHistories);

   void loadMedicalIntolerances(List<FXMedicalIntolerance> fxMedicalIntolerances);

   /**
    * Risks come in three separate lists of the same FXRisk type: social, other social and
    * allergies. The caller must split them before loading.
    */
   void loadSocialRisks(List<FXRisk> socialRisks);
   void loadOtherSocialRisks(List<FXRisk> otherSocialRisks);
   void loadAllergies(List<FXRisk> allergies);

   void loadVaccinationsInTable(List<FXVaccination> vaccinations);

   void loadConsentsInTable(List<FXConsent> consents);

   /**
    * GMR persons and ordinary contact persons share FXContactPerson but go to separate tables.
    */
   void loadGmrsInTable(List<FXContactPerson> gmrPersons);

   void loadContactPersonsInTable(List<FXContactPerson> contactPersons);

   /**
    * The wildcard lets a list of any FXMedicationEntry subtype be passed; the treatment loader
    * below does the same for FXTreatment.
    */
   void loadMedicationsInTable(List<? extends FXMedicationEntry> medications);

   void loadTreatmentsInTable(List<? extends FXTreatment> treatments);

   void setShowVisualizeButton(boolean showVisualizeButton);

   /**
    * Toggles the sumehr options section independently of the visualise button above.
    */
   void setShowSumehrOptions(boolean showSumehrOptions);

   void setRecordLanguage(Language recordLanguage);
}
