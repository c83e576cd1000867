/*
 * Popup for adding incapacity periods; the presenter supplies the record language and the
 * candidate periods, and registered listeners receive the outcome.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.List;

public interface AddIncapacityPeriodPopupView extends View, HasListeners<AddIncapacityPeriodPopupViewListener> {

    void setRecordLanguage(Language language);

    void setPeriods(List<FXPeriod> periods);

}
