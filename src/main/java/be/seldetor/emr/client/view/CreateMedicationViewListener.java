/*
 * Callbacks raised by the medication creation view. They cover template selection, dirtiness and
 * deletion, Chapter IV requests, monitoring entries, clearing posology, health-approach linking,
 * and the closing onOk or onCancel. Several of them pass the newly chosen value as a parameter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;

import java.util.List;

public interface CreateMedicationViewListener {
    void onPrescriptionTemplateSelected(final FXOnlinePrescriptionTemplate prescriptionTemplate);

    void onTemplateDirty();

    /**
     * Delivers the request type and the paragraph together; CreateMedicationView also exposes each
     * one through its own getter.
     */
    void onChapterIVAskRequestSelected(final ChapterIVAskRequestType askRequestType, final Paragraph newRequestParagraph);

    void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry fxMedicationMonitoringResponseEntry);

    void onTheramidLicensingClicked();

    void onClearPosology();

    void onDeleteTemplate();

    void onSaveAsTemplate(final boolean saveAsTemplate);

    void onMedicationShift();

    void onBCFIInformation();

    void onOk();

    void onCancel();

    void onPrintChronicPainCheckBoxSelected(final boolean printChronicPainDocument);

    void onLinkHealthApproaches(final List<FXHealthApproach> linkedHealthApproaches);
}
