/*
 * Popup that combines the PeriodStayPane inputs with a period model and the record language. Its
 * loading mask is shown and hidden by explicit calls, and results go to
 * PeriodStayPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodStayPopUpView extends HasListeners<PeriodStayPopupViewListener>, View, PeriodStayPane {

    void setModel(FXPeriod period);

    void showLoadingMask();

    void hideLoadingMask();

    void setRecordLanguage(Language recordLanguage);

    @Override
    void setDisableCustom(boolean disableCustom);
}
