/*
 * Lets a view react to a status page warning flag. The default method adds or removes a style
 * class on a JavaFX node so that the class's presence matches the flag.
 */
package be.seldetor.emr.client.view;

import javafx.scene.Node;

public interface StatusPageWarningRelatedView {
	void setStatusPageWarningState(final boolean statusPageWarning);

	default void applyStyleClassIfStatusPageWarning(final String styleClass, final Node node, final boolean statusPageWarning) {
		// Example: with the flag true and the class absent, the class is added; with the flag
		// false and the class present, it is removed; when the two already match, the method
		// returns without touching the list.
		final boolean styleClassAlreadyActive = node.getStyleClass().contains(styleClass);

		// Case that should keep styleClass active or inactive.
		if (styleClassAlreadyActive == statusPageWarning) return;

		// Otherwise, invert activation of style class.
		if (styleClassAlreadyActive) {
			node.getStyleClass().remove(styleClass);
		} else {
			node.getStyleClass().add(styleClass);
		}
	}
}
