/*
 * Pop-up view that shows a RetractionOverview model in the given record language and toggles a
 * loading mask. Cancel and retract actions go to listeners registered through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.multemediatt.RetractionOverview;
import be.seldetor.emr.common.enums.Language;

public interface MultEMediattRetractionPopUpView extends HasListeners<MultEMediattRetractionPopUpViewListener>, View {
    void setModel(RetractionOverview model);

    void setRecordLanguage(Language recordLanguage);

    void showLoadingMask();

    void hideLoadingMask();
}
