/*
 * Declares a popup showing one pregnancy with its child infos; the presenter disables the previous
 * and next navigation buttons separately, and the listener receives close, navigation, delete, PDF
 * and print actions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.List;

public interface PregnancyDetailsPopupView extends View, HasListeners<PregnancyDetailsPopupViewListener> {

    void setModel(FXPregnancy pregnancy, List<FXPregnancyChildInfo> childInfos);

    void setNavigationPreviousButtonDisable(boolean disable);

    void setNavigationNextButtonDisable(boolean disable);

    void setRecordLanguage(Language language);
}
