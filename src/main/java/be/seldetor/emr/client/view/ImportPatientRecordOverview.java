/*
 * Import/export task list that is fed in batches. setModel sets the entries and addMoreData
 * appends more. needsMoreData lets the caller check whether the view wants another batch, which
 * the listener requests through onRequestMoreData.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;

import java.util.List;

/**
 * Overview view where import/export tasks are shown.
 *
 */
public interface ImportPatientRecordOverview extends View, HasListeners<ImportPatientRecordOverviewListener> {

    void showLoadingMask();

    void setModel(final List<FXImportExportEntry> importExportEntries);

    void addMoreData(List<FXImportExportEntry> entries);

    boolean needsMoreData();

    void setRecordLanguage(final Language recordLanguage);
}
