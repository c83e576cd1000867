/*
 * Detail view for one import or export entry, with a record language. Its listener handles only
 * closing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;

/**
 * Show more details of the status of a
 * pending or completed export request
 */
public interface ExportStatusView extends View, HasListeners<ExportStatusViewListener> {
   void setModel(FXImportExportEntry importExportEntry);

   void setRecordLanguage(Language recordLanguage);
}
