/*
 * Export management view that carries only a record language. Its listener switches between the
 * overview and a new export.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

/**
 * View to manage patient record exports
 */
public interface ExportPatientRecordView extends View, HasListeners<ExportPatientRecordViewListener>{
   void setRecordLanguage(Language recordLanguage);
}
