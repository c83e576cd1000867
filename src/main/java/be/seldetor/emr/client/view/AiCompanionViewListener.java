/*
 * Two channels back from the AI companion: actions carrying an AiCompanionPayload, and plain
 * navigation requests given as a NavigationAction.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;

/**
 * Notified by {@link AiCompanionView} when the user interacts with the
 * AI companion.
 */
public interface AiCompanionViewListener {

	/**
	 * An action dispatched from the AI companion.
	 *
	 * @param action the action the user took
	 * @param payload the payload of the action
	 */
	void onAiCompanionAction(AiCompanionAction action, AiCompanionPayload payload);

	/**
	 * Carries no payload, unlike onAiCompanionAction; the NavigationAction alone names the target.
	 */
	void onNavigationAction(NavigationAction navigationAction);
}
