/*
 * Declares a view that shows the import status of one patient item and sends its close request to
 * ImportStatusViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;

public interface ImportStatusView extends View, HasListeners<ImportStatusViewListener> {
    void setModel(FXSearchImportPatientResponseItem patient);
}
