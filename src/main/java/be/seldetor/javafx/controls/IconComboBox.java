/*
 * Pairs a transparent icon button with a ComboBox in one HBox, and keeps the button out of
 * keyboard focus traversal. The container gets the focused style class while the combo box has
 * focus, so both can be styled as one field. The action handler methods delegate to the icon
 * button rather than the combo box. The value and prompt text methods delegate to the combo box.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

@SuppressWarnings("restriction")
public class IconComboBox<T> extends HBox {

	private final ComboBox<T> comboBox = new ComboBox<>();
	private final TransparentButton iconButton;

	public IconComboBox() {
		super();

		comboBox.setPrefWidth(FXConstants.PIXELS_300);
		iconButton = new TransparentButton();
		iconButton.setFocusTraversable(false);
		getChildren().addAll(getIconButton(), getComboBox());
		setHgrow(this, Priority.ALWAYS);
		setHgrow(getComboBox(), Priority.ALWAYS);
		if (comboBox.isFocused()) {
			getStyleClass().add("icon-combobox-container-focused");
		}
		// Focus alternates between true and false, so each add of the style class is matched by
		// one remove.
		comboBox.focusedProperty().addListener((ChangeListener<Boolean>) (obs, oldVal, newVal) -> {
			if (newVal) {
				getStyleClass().add("icon-combobox-container-focused");
			} else {
				getStyleClass().remove("icon-combobox-container-focused");
			}
		});
	}

	public void setIconTextFieldPromptTextWidth(final double width) {
		// The width is divided by 12 before scaling from ems: 240 gives 20 ems.
		this.setPrefWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	}

	public void setIconComboBoxPromptText(final String iconcomboBoxPromptText) {
		comboBox.setPromptText(iconcomboBoxPromptText);
	}

	public EventHandler<ActionEvent> getOnAction() {
		return iconButton.getOnAction();
	}

	public void setOnAction(final EventHandler<ActionEvent> onAction) {
		iconButton.setOnAction(onAction);
	}

	public ObjectProperty<EventHandler<ActionEvent>> onActionProperty() {
		return iconButton.onActionProperty();
	}

	public ComboBox<T> getComboBox() {
		return comboBox;
	}

	public TransparentButton getIconButton() {
		return iconButton;
	}

	public void clear() {
		// Clears the selection and then the editor's text, so that neither the chosen value nor
		// any typed text remains.
		comboBox.getSelectionModel().clearSelection();
		comboBox.getEditor().clear();
	}

	public T getValue() {
		return comboBox.getValue();
	}

	public void setValue(final T item) {
		comboBox.setValue(item);
	}

	public ObjectProperty<T> valueProperty() {
		return comboBox.valueProperty();
	}

	public void applyRoundedCorners() {
		getStyleClass().add("icon-combobox-container-rounded");
	}

}
