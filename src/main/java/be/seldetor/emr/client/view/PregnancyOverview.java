/*
 * Pregnancy list view whose model maps each pregnancy to its child infos; the listener receives
 * delete, details, PDF and print requests.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.List;
import java.util.Map;

public interface PregnancyOverview extends View, HasListeners<PregnancyOverviewListener> {

    void setModel(Map<FXPregnancy, List<FXPregnancyChildInfo>> entries);

    void setRecordLanguage(Language language);

}
