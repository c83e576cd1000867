package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;

import java.util.List;

/**
 * The listener for the view edit medication sub view.
 */
public interface EditMedicationViewListener {

    /**
     * Lorsque le template d'online prescription est sélectionné
     *
     * @param prescriptionTemplate
     */
    void onPrescriptionTemplateSelected(FXOnlinePrescriptionTemplate prescriptionTemplate);

    /**
     * On Cancel click.
     */
    void onCancel();

    /**
     * On Save click.
     */
    void onSave();

    /**
     * Lorsqu'on clique sur le bouton BCFI
     */
    void onBCFIInformationClicked();

    /**
     * Lorsqu'on clique sur une entrée du suivi de médication
     *
     * @param entry
     */
    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);

    /**
     * On licensing clicked
     */
    void onTheramidLicensingClicked();

    /**
     * Lorsque la demande Chapter IV est sélectionnée
     *
     * @param chapterIVAskRequestType: le type de demande Chapitre IV
     * @param selectedParagraph:       le paragraphe Chapitre IV sélectionné
     */
    void onChapterIVAskRequestSelected(ChapterIVAskRequestType chapterIVAskRequestType, Paragraph selectedParagraph);

    /**
     * Lorsque FXHealthApproach a été sélectionné depuis le sous-onglet
     */
    void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
