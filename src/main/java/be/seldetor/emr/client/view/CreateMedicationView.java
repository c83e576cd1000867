/*
 * Medication creation view contract. It combines the create/edit medication, monitoring card and
 * patient-record subview roles with CreateMedicationViewListener registration. A caller loads it
 * with setModel and setPatient, then supplies lookup lists: amounts, periodicities, administration
 * routes and units, and intolerance warnings. User input is read back through getters such as
 * getSelectedHealthApproaches, getTemplateTitle and the Chapter IV selections. Template-related
 * state is driven from outside through showTemplateBox, setSaveAsTemplateDisable and
 * setSaveAsTemplateSelected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;

public interface CreateMedicationView extends CreateEditMedicationView, MedicationMonitoringCardView, View, HasListeners<CreateMedicationViewListener>, PatientRecordSubView {
    /**
     * The entry, the prescription template and the showHealthApproaches flag are all set together
     * in one call.
     */
    void setModel(final FXMedicationEntry medicationEntry, final FXOnlinePrescriptionTemplate prescriptionTemplate,
                  final boolean showHealthApproaches);

    void setPatient(FXPatient patient);

    void mapPosologyValues();

    /**
     * Returns whether the current input passes the view's checks, leaving the caller to decide
     * what to do on false.
     */
    boolean validate();

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void setMedicationAmounts(List<Integer> amounts);

    void setPeriodicities(List<Periodicity> periodicities);

    void setWarnings(List<FXMedicalIntolerance> warnings);

    String getTemplateTitle();

    void setTemplateTitle(final String templateTitle);

    ChapterIVAskRequestType getSelectedChapterIVAskRequestType();

    /**
     * Paired with getSelectedChapterIVAskRequestType and getSelectedNewRequestParagraph, which
     * read the request type and paragraph separately even though onChapterIVAskRequestSelected
     * delivers them together.
     */
    void resetSelectedChapterIVAskRequestType();

    Paragraph getSelectedNewRequestParagraph();

    void setHideLinkToEpisode(final boolean hideLinkToEpisode);

    void showMonitoringLoadingMask(final boolean loading);

    void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes);

    void setAdministrationUnits(final List<AdministrationUnit> administrationUnits);

    void showPackageWarning(final String warningMessage);

    void setPrescriptionModeEnabled(final boolean prescriptionModeEnabled);

    void hideError();

    /**
     * Takes two flags: whether the template box is shown, and whether its save-as-template option
     * starts checked.
     */
    void showTemplateBox(final boolean showTemplateBox, final boolean saveAsTemplateChecked);

    void setSaveAsTemplateDisable(final boolean disabled);

    void selectPrescriptionTemplate(FXOnlinePrescriptionTemplate onlinePrescriptionTemplate);

    void setSaveAsTemplateSelected(boolean saveAsTemplateSelected);

    void setLanguage(Language language);

    /**
     * Uses a boxed Boolean rather than a boolean, so the argument can be null as well as true or
     * false.
     */
    void setPrintChronicPainDocument(Boolean printChronicPainDocument);

    void showLoadingMask();

    void showBackButton(boolean showBackButton);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
