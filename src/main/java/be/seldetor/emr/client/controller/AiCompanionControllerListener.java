/*
 * Host-side callbacks for the AI Companion: actions with their payload, navigation actions, and a
 * query for the open letter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;

import java.util.Optional;

public interface AiCompanionControllerListener {
    void onAiCompanionAction(AiCompanionAction action,AiCompanionPayload fxaiPayload);

    /**
     * Routes a companion navigation action to the host.
     */
    void onNavigationAction(NavigationAction action);

    /**
     * Returns the snapshot of the open letter, if any; empty by default.
     */
    default Optional<CompanionLetterSnapshot> onReadOpenLetter() {
        // Because of this default, a host with no open-letter support need not override it, and
        // the companion then sees no letter.
        return Optional.empty();
    }
}
