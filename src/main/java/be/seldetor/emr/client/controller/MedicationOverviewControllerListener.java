/*
 * Events the medication overview sends upward: edit and repeat requests, saved stops, modified
 * medication and chapter IV requests.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MedicationOverviewControllerListener {

    void editMedication(FXMedicationEntry medication, boolean createData);

    /**
     * Takes a list, so several entries can be repeated in one call.
     */
    void onMedicationRepeat(List<FXMedicationEntry> medicationEntryList);

    void onMedicationStopSaved();

    /**
     * Passes the patient whose medication was modified.
     */
    void onMedicationModified(FXPatient modelData);

    void onChapterIVAskRequest(ChapterIVAskRequestType requestType, Paragraph paragraph, FXChapterIVConsultResponse consultResponse);
}
