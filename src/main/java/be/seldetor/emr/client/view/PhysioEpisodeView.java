/*
 * A container view for physio episodes that registers EpisodeViewListener callbacks, not a
 * physio-specific listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface PhysioEpisodeView extends View, HasListeners<EpisodeViewListener> {

    /**
     * Set the record language
     *
     * @param language
     */
    void setRecordLanguage(Language language);

    /*
     * Check whether the edit tab is visible. Returns true if the edit tab is shown, false if the edit tab is hidden.
     */
    boolean isEditTabVisible();

    /**
     * The setter paired with isEditTabVisible; after setEditTabVisible(true), isEditTabVisible is
     * expected to return true.
     */
    void setEditTabVisible(boolean editTabVisible);
}
