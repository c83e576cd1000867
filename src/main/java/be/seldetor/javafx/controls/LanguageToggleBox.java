/*
 * Right-aligned pair of Dutch and French toggle buttons that share one StickyToggleGroup. The
 * getters create the buttons lazily, and the constructor calls them, so both buttons exist and
 * have joined the group before any other use. setOnAction reports the chosen language code to a
 * consumer.
 */
package be.seldetor.javafx.controls;

import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class LanguageToggleBox extends HBox {

	private static final String FRENCH_BUTTON_NAME = "FR";

	private static final String DUTCH_BUTTON_NAME = "NL";

	private final StickyToggleGroup toggleGroup;

	private ToggleButton dutchButton;

	private ToggleButton frenchButton;

	// --- Construction

	public LanguageToggleBox() {
		toggleGroup = new StickyToggleGroup();

		setAlignment(Pos.CENTER_RIGHT);
		getStyleClass().addAll("emr-button-group");
		getChildren().addAll(getDutchButton(), getFrenchButton());
	}

	// --- Components

	public ToggleButton getDutchButton() {
		if (dutchButton == null) {
			dutchButton = buildLanguageToggleButton(DUTCH_BUTTON_NAME);
			dutchButton.getStyleClass().add("emr-button-first");
		}
		return dutchButton;
	}

	public ToggleButton getFrenchButton() {
		if (frenchButton == null) {
			frenchButton = buildLanguageToggleButton(FRENCH_BUTTON_NAME);
			frenchButton.getStyleClass().add("emr-button-last");
		}
		return frenchButton;
	}

	// --- Behaviour

	public void selectLanguageButton(final String displayedLanguage) {
		// The comparison ignores case, so "fr" selects French. Any other value, including null,
		// selects Dutch.
		if (StringUtils.equalsIgnoreCase(FRENCH_BUTTON_NAME, displayedLanguage)) {
			getFrenchButton().setSelected(true);
		} else {
			getDutchButton().setSelected(true);
		}
	}

	public String getSelectedButtonLanguage() {
		// Returns the button text, "NL" or "FR". A button must already be selected, for example
		// through selectLanguageButton, or the cast yields null and getText is called on it.
		return ((ToggleButton) toggleGroup.getSelectedToggle()).getText();
	}

	public void setOnAction(final Consumer<String> consumer) {
		// Each call replaces the previous handlers on both buttons. The consumer receives the
		// constant code, not the button's current text.
		getDutchButton().setOnAction(action -> consumer.accept(DUTCH_BUTTON_NAME));
		getFrenchButton().setOnAction(action -> consumer.accept(FRENCH_BUTTON_NAME));
	}

	// --- Private methods

	private ToggleButton buildLanguageToggleButton(final String displayedLanguage) {
		final ToggleButton toggleButton = new ToggleButton(displayedLanguage);
		toggleButton.setToggleGroup(toggleGroup);
		return toggleButton;
	}
}
