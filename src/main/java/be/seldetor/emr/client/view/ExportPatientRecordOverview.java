/*
 * Table of export entries loaded in batches. setModel supplies the entries, needsMoreData tells
 * whether another batch is wanted, and addMoreData hands over that batch. The batch is requested
 * through the listener's onRequestMoreData.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;

import java.util.List;

/**
 * Show a table with all the pending and ended sumehr exports
 */
public interface ExportPatientRecordOverview extends View, HasListeners<ExportPatientRecordOverviewListener>  {

   void setModel(List<FXImportExportEntry> importExportEntries);

   void addMoreData(List<FXImportExportEntry> importExportEntries);

   boolean needsMoreData();

   void setRecordLanguage(Language recordLanguage);
}
