/*
 * Callbacks from the popup that manages eHealth therapeutic relationships: close, revoke one given
 * relationship, or start a new one.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;

public interface EHealthTherapeuticRelationshipManagePopupViewListener {

    void onClose();

    void onRevoke(FXEHealthTherapeuticRelationship relationship);

    void onNewEHealthTherapeuticRelationship();

}
