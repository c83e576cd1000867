/*
 * A Button styled by the "transparent-button" class from the package's own stylesheet.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.Button;

public class TransparentButton extends Button
{
	public TransparentButton()
	{
		super();
		getStyleClass().add("transparent-button");
	}

	@Override
	public String getUserAgentStylesheet()
	{
		return "be/seldetor/javafx/controls/controls.css";
	}
}
