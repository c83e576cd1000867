/*
 * Places an editor node in an inner HBox and shows or removes a validation error around it
 * whenever errorExists changes. A value of 1 adds an error icon, unless the target is
 * TOOLTIP_WITHOUT_ICON. It then adds either a wrapped side label or a tooltip on both the
 * container and the editor, plus the "error" style class on the editor. Any other value strips all
 * of that. The message is read when the error is added, so setErrorMessage must be called first.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.PopupWindow;

/**
 * This class is responsible for containing a node (editor) and a validation message.
 */
public class FormFieldContainer extends HBox {

	private final Node editor;
	private final IntegerProperty errorExists;
	private String errorMessage;
	private ValidationMessageTarget messageTarget = ValidationMessageTarget.SIDE;
	private String messageForViolation;
	private Label errorIcon;
	private Tooltip toolTip;

	public FormFieldContainer(final Node editor) {
		this(editor, ValidationMessageTarget.SIDE);
	}

	/**
	 *
	 * @param editor
	 *            The editor, child of this container.
	 * @param messageTarget
	 *            What needs to show the validation message?
	 */
	public FormFieldContainer(final Node editor, final ValidationMessageTarget messageTarget) {
		getStylesheets().add("be/seldetor/javafx/controls/controls.css");
		this.editor = editor;
		HBox hb = new HBox(FXTools.scaleEmsToScreen(0.5));
		hb.setAlignment(Pos.CENTER_LEFT);
		hb.getChildren().add(editor);
		this.getChildren().add(hb);
		HBox.setHgrow(hb, Priority.ALWAYS);

		TooltipHelper.initializeFallbackTooltipHiding(this);

		TooltipHelper.initializeFallbackTooltipHiding(editor);

		// Starts at -1, so the first set to 1 or 0 counts as a change. The listener fires only on
		// a change, so setting 1 twice adds the error once.
		errorExists = new SimpleIntegerProperty(-1);
		errorExists.addListener(new ChangeListener<Number>() {

			@Override
			public void changed(final ObservableValue<? extends Number> property, final Number oldValue, final Number newValue) {
				// Calls from other threads are replayed on the FX thread with the same values,
				// because scene graph changes must happen there.
				if (!Platform.isFxApplicationThread()) {
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							changed(property, oldValue, newValue);
						}
					});
					return;
				}
				if (newValue.intValue() == 1) { // add error
					if (getMessageTarget() != ValidationMessageTarget.TOOLTIP_WITHOUT_ICON) {
						hb.getChildren().add(getErrorIcon());
					}

					if (getMessageTarget().equals(ValidationMessageTarget.SIDE)) {
						// A new label is built each time the error is added; the removal branch
						// drops it by rebuilding the box.
						Label messageLabel = new Label(getErrorMessage());
						messageLabel.getStyleClass().add("error-text");
						messageLabel.setWrapText(true);
						hb.getChildren().add(messageLabel);
					} else {
						final Tooltip toolTip = getToolTip();
						toolTip.setText(getErrorMessage());
						Tooltip.install(FormFieldContainer.this, toolTip);
						Tooltip.install(editor, toolTip);
					}

					if (!editor.getStyleClass().contains("error")) {
						editor.getStyleClass().add("error");
					}
				} else { // remove error
					editor.getStyleClass().removeAll("error");
					Tooltip.install(FormFieldContainer.this, null);
					Tooltip.install(editor, null);
					// Clearing the box and re-adding only the editor removes the icon and any side
					// label in one step, whichever target was used.
					hb.getChildren().clear();
					hb.getChildren().add(editor);
				}
			}

		});

		// Runs after the listener is attached but changes nothing on screen. The target is read
		// only when errorExists next changes.
		setMessageTarget(messageTarget);
	}

	public Node getEditor() {
		return editor;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ValidationMessageTarget getMessageTarget() {
		return messageTarget;
	}

	public void setMessageTarget(final ValidationMessageTarget messageTarget) {
		this.messageTarget = messageTarget;
	}

	public IntegerProperty errorExistsProperty() {
		return errorExists;
	}

	public Integer getErrorExists() {
		return errorExists.get();
	}

	public void setErrorExists(final Integer errorExists) {
		this.errorExists.set(errorExists);
	}

	public String getMessageForViolation() {
		return messageForViolation;
	}

	public void setMessageForViolation(final String messageForViolation) {
		this.messageForViolation = messageForViolation;
	}

	public void setAnchorLocation(final PopupWindow.AnchorLocation location) {
		getToolTip().setAnchorLocation(location);
	}

	public Tooltip getToolTip() {
		if (toolTip == null) {
			toolTip = new Tooltip();
		}
		return toolTip;
	}

	/**
	 * One icon label is reused. This works because removal detaches it before the next add.
	 */
	private Label getErrorIcon() {
		if (errorIcon == null) {
			final Label errorIcon = new Label();
			errorIcon.getStyleClass().add("error-icon");
			this.errorIcon = errorIcon;
		}
		return this.errorIcon;
	}

}
