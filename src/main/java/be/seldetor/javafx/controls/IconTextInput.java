/*
 * Generic row that holds a text input control, which grows to fill the width, and a transparent
 * icon button at its end. The container copies the inner control's focus into its own focused
 * flag, so styles on the container can follow typing focus. Text, prompt and clear calls are
 * forwarded to the inner control. The onAction handler belongs to the icon button, not to the text
 * control.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public abstract class IconTextInput<S extends TextInputControl> extends HBox {

	private final S textInputControl;

	private final TransparentButton iconButton;

	public IconTextInput(final S textInputControl) {
		this.iconButton = new TransparentButton();
		this.textInputControl = textInputControl;
		// The icon button only takes up layout space while it is visible
		this.iconButton.managedProperty().bind(this.iconButton.visibleProperty());

		// Inject the stylesheet
		getStylesheets().add("be/seldetor/javafx/controls/controls.css");

		getStyleClass().add("icon-text-field-container");
		getChildren().addAll(getTextInputControl(), getIconButton());
		// ALWAYS gives the text control all spare width, while the button keeps its preferred
		// size.
		HBox.setHgrow(getTextInputControl(), Priority.ALWAYS);

		// Brings the container in step when the control is already focused, since the listener
		// below only reports later changes.
		if (this.getTextInputControl().isFocused()) {
			setFocused(true);
		}

		this.getTextInputControl().focusedProperty().addListener((o, ov, nv) ->
			setFocused(nv)
		);
	}

	public void setPromptTextWidth(final double promptTextWidth) {
		// The width is divided by 12 and treated as ems, so a value of 120 becomes 10 ems before
		// scaling to the screen.
		this.setPrefWidth(FXTools.scaleEmsToScreen(promptTextWidth / FXTools.STANDARD_DISPLAY_EM));
	}

	public void setPromptText(final String iconTextFieldPromptText) {
		getTextInputControl().setPromptText(iconTextFieldPromptText);
	}

	public EventHandler<ActionEvent> getOnAction() {
		return this.iconButton.getOnAction();
	}

	public void setOnAction(final EventHandler<ActionEvent> onAction) {
		this.iconButton.setOnAction(onAction);
	}

	public ObjectProperty<EventHandler<ActionEvent>> onActionProperty() {
		return this.iconButton.onActionProperty();
	}

	public TransparentButton getIconButton() {
		return this.iconButton;
	}

	public void clear() {
		// When the text is null or already empty, the set is skipped, so text listeners are not
		// notified.
		if (this.getText() != null && !this.getText().isEmpty()) {
			this.setText("");
		}
	}

	public String getText() {
		return getTextInputControl().getText();
	}

	public void setText(final String text) {
		getTextInputControl().setText(text);
	}

	public StringProperty textProperty() {
		return getTextInputControl().textProperty();
	}

	public S getTextInputControl() {
		return this.textInputControl;
	}
}
