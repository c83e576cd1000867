/*
 * Callbacks the contact overview raises to its registered listener. They cover filter changes for
 * episode, health approach, sub-contact and prescription, and per-item actions on lab results,
 * sub-contact items, parameter groups and letters. They also report selection changes, deletions
 * and requests for more rows.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContactData;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.io.File;
import java.util.List;

public interface ContactOverviewListener {
    void onEpisodeChanged(FXEpisode episode);

    void onHealthApproachChanged(FXHealthApproach healthApproach);

    void onSubContactChanged(FXSubContactData subContact);

    void onPhysioPrescriptionChanged(FXPhysioPrescription prescription);

    void onSubContactItemEdit(FXSubContactItem item);

    void onLabResultPrint(FXLabResult item);

    void onLabResultPDF(FXLabResult item);

    void onLabResultHelenaExportRequest(FXLabResult item);

    void onLabResultSelected(FXLabResult item);

    void onLabResultDetailsClicked(FXLabResult item);

    void onDocumentPrint(FXSubContactItem item);

    void onGeneratePDF(FXSubContactItem item);

    void onHelenaExportRequest(FXSubContactItem item);

    void onParameterGroupSelected(FXParameterGroup item);

    void onParameterGroupEntrySelected(FXParameterGroupEntry item);

    void onLetterSelected(FXLetter item);

    void onDocumentSend(FXSubContactItem item);

    /**
     * Takes both the item and the destination File, so the listener writes to a location already
     * chosen before the call.
     */
    void onDocumentDownload(FXSubContactItem item, File destination);

    /**
     * Carries no paging data, so the listener must track how much it has already supplied.
     */
    void onRequestMoreData();

    void onContactPersonSelected(FXContactPerson item);

    void onPeriodSelected(FXPeriod item);

    /**
     * Takes a list, so deleting several rows arrives as one call.
     */
    void onDeleteSubContactItems(List<FXContactOverviewData> items);

    void onCreateEpisodeFromNote(FXNote item);

    void onCreateEpisodeFromSOEPRule(FXSOEPRule item);

    void onDocumentChanged(FXContactOverviewData item);

    /**
     * The attachment arrives as a name and raw bytes rather than as an FXLetter, so the listener
     * gets no link back to the letter it came from.
     */
    void onOpenAttachment(String fileName, byte[] fileContent);

    void onToContactsSearch(String query);

    void onUpdateSummary(FXLetterContent item);

    /**
     * The wildcard lets the view pass a list of any FXContactOverviewData subtype without
     * converting it.
     */
    void onSelectionChanged(List<? extends FXContactOverviewData> selectedItems);

    void onRetract(FXLetter item);

    void onResend(FXLetter item);

    /**
     * Takes a raw URL string, and nothing in the signature constrains its form.
     */
    void onOpenUrlWithSso(String url);
}
