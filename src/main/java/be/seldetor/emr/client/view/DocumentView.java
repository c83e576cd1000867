/*
 * Defines the document tab screen of a patient record. Its listeners hear which tab the user
 * picked, and the presenter can hide the Edit tab and set the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

/**
 * Listeners are typed to DocumentViewListener and managed with explicit add and remove methods. In
 * showOrHideEditTab, true shows the tab and false hides it.
 */
public interface DocumentView extends View {

    /**
     * Add a listener to the list of listeners
     *
     * @param listener The listener which needs to be added
     */
    void addListener(final DocumentViewListener listener);

    /**
     * Removes the given listener from the list of listeners
     *
     * @param listener The listener which needs to be removed
     */
    void removeListener(final DocumentViewListener listener);

    /**
     * Shows or hides the 'Edit' tab in the view, depending on the boolean given.
     *
     * @param showEditTab true if the tab needs to be shown, false if it needs to be hidden
     */
    void showOrHideEditTab(final boolean showEditTab);

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the DocumentView
     *
     * @param language a language enum
     */
    void setRecordLanguage(final Language language);
}
