/*
 * Defines the popup window that hosts the document screen, adding listener registration and
 * record-language switching to PopupStageView.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.PopupStageView;
import be.seldetor.emr.common.enums.Language;

/**
 * Listeners are typed to DocumentPopupViewListener and managed with explicit add and remove
 * methods instead of HasListeners.
 */
public interface DocumentPopupView extends PopupStageView {

    /**
     * Add a listener to the list of listeners
     *
     * @param listener The listener which needs to be added
     */
    void addListener(final DocumentPopupViewListener listener);

    /**
     * Removes the given listener from the list of listeners
     *
     * @param listener The listener which needs to be removed
     */
    void removeListener(final DocumentPopupViewListener listener);

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the popup DocumentView
     *
     * @param language a language enum
     */
    void setRecordLanguage(final Language language);
}
