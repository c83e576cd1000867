/*
 * Declares the lab result sets button bar, with an expanded state and the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface LabResultsSetsButtonBarView extends View, HasListeners<LabResultsSetsButtonBarViewListener> {
    void setExpanded(boolean expanded);

    void setRecordLanguage(Language recordLanguage);
}
