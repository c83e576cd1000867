/*
 * A physio contact view with journal, new, edit, overview and log modes. It lets the caller switch
 * modes and toggle its new and edit buttons.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface PhysioContactView extends View, HasListeners<PhysioContactViewListener> {
    void selectJournalButton();

    void resetToOverview();

    void setRecordLanguage(Language language);

    /**
     * Note the opposite senses: passing true to hideNewButton hides it, while passing true to
     * showEditButton shows it.
     */
    void hideNewButton(boolean hide);

    void showEditButton(boolean show);
}
