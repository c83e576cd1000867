/*
 * Declares the view contract for a popup that manages eHealth therapeutic relationships. The
 * presenter supplies the relationship list and record language, and user events reach listeners
 * registered through HasListeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.EHealthTherapeuticRelationshipManagePopupViewListener;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;

import javafx.collections.ObservableList;

public interface EHealthTherapeuticRelationshipManagePopupView extends View, HasListeners<EHealthTherapeuticRelationshipManagePopupViewListener> {

    /**
     * Takes an observable list, so the view can follow changes to the supplied filtered
     * relationships.
     */
    void setModel(final ObservableList<FXEHealthTherapeuticRelationship> filteredRelationships);

    void setRecordLanguage(Language recordLanguage);

}
