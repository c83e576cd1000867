/*
 * Shows a selection of parameter records in the record language. Edit, delete and history requests
 * go back through ParametersOverviewDetailsListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;

import java.util.List;

public interface ParametersOverviewDetails extends View, HasListeners<ParametersOverviewDetailsListener> {

    void setModel(List<FXParametersDetailData> selection);

    void setRecordLanguage(Language recordLanguage);
}
