/*
 * Receives navigation, save, cancel, dirty-state and GMRPlus file download events from the details
 * view.
 */
package be.seldetor.emr.client.view;

public interface GMRPlusDetailsViewListener {

    void onNavigatePrevious();

    void onNavigateNext();

    void onSave();

    void onCancel();

    void onParameterGroupDirty();

    void onDownloadGmrPlusFile();
}
