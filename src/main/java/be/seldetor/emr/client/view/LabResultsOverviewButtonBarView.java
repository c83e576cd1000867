/*
 * Declares the lab results overview button bar, which follows the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface LabResultsOverviewButtonBarView extends View, HasListeners<LabResultsOverviewButtonBarViewListener> {
    void setRecordLanguage(Language recordLanguage);
}
