/*
 * A physio approach view that registers PhysioApproachViewListener callbacks and lets a caller set
 * the record language and show or hide its edit tab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface PhysioApproachView extends View, HasListeners<PhysioApproachViewListener> {

    /**
     * Set the record language
     *
     * @param language
     */
    void setRecordLanguage(Language language);

    void showOrHideEditTab(final boolean show);

}
