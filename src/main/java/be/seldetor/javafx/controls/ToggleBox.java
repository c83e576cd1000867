/*
 * Lays out two toggle buttons side by side, right-aligned, in one StickyToggleGroup so they act as
 * a pair. Both buttons get the same scaled padding and the "toggle-box-button" style class.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;

public class ToggleBox extends HBox
{
	private StickyToggleGroup toggleGroup = new StickyToggleGroup();

	public ToggleBox(final ToggleButton leftButton, final ToggleButton rightButton)
	{
		// The padding is given in ems and converted to screen pixels, so it scales with the font
		// size.
		leftButton.setPadding(new Insets(FXTools.scaleEmsToScreen(.417)));
		leftButton.getStyleClass().add("toggle-box-button");
		leftButton.setToggleGroup(toggleGroup);

		rightButton.setPadding(new Insets(FXTools.scaleEmsToScreen(.417)));
		rightButton.getStyleClass().add("toggle-box-button");
		rightButton.setToggleGroup(toggleGroup);

		setAlignment(Pos.CENTER_RIGHT);
		getChildren().addAll(leftButton, rightButton);
	}
}
