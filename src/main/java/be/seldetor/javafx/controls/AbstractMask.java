/*
 * Overlays its content with a hidden mask layer carrying a progress indicator and a message label.
 * showMask and hideMask toggle visibility and attach or detach the shared group, and the
 * indicator's visibility follows the pane's. The label always shows the mask message followed by
 * the sub-message. setProgress switches the indicator between a standard size and a larger
 * progress size.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public abstract class AbstractMask extends StackPane {

	public static final double STANDARD_SIZE = 20.0;
	public static final double PROGRESS_SIZE = 40.0;

	private final SimpleStringProperty maskMessage = new SimpleStringProperty("");
	private final SimpleStringProperty subMessage = new SimpleStringProperty("");
	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
	private HBox maskGrp;

	public AbstractMask(final String message) {
		super();

		// The standard 20-pixel size is divided by 12 to get ems, then scaled to the screen, so
		// the indicator follows the display scale.
		this.progressIndicator.setMaxWidth(FXTools.scaleEmsToScreen(AbstractMask.STANDARD_SIZE / FXTools.STANDARD_DISPLAY_EM));
		this.progressIndicator.setMaxHeight(FXTools.scaleEmsToScreen(AbstractMask.STANDARD_SIZE / FXTools.STANDARD_DISPLAY_EM));
		this.progressIndicator.visibleProperty().bind(this.visibleProperty());

		// Stored in the property that feeds the label bound in getMaskGroup.
		this.setMaskMessage(message);

		final StackPane mask = new StackPane();
		mask.getStyleClass().add("mask");
		mask.getChildren().add(this.getMaskGroup());
		this.getChildren().addAll(mask, this.getMaskGroup());
		this.getStylesheets().add("be/seldetor/javafx/controls/controls.css");
		this.setVisible(false);
	}

	public void showMask() {
		this.showMask(null);
	}

	/**
	 * A null message keeps the previous text. The group is re-added because hideMask removes it.
	 */
	public void showMask(final String msg) {
		if (msg != null) {
			this.maskMessage.set(msg);
		}
		this.setVisible(true);
		if (!this.getChildren().contains(this.getMaskGroup())) {
			this.getChildren().add(this.getMaskGroup());
		}
	}

	public void hideMask() {
		this.setVisible(false);
		// Resetting to -1 returns the indicator to the standard size before the next showing.
		this.setProgress(-1);
		this.getChildren().remove(this.getMaskGroup());
	}

	public boolean isMaskRunning() {
		return this.isVisible();
	}

	public String getMaskMessage() {
		return this.maskMessage.get();
	}

	public void setMaskMessage(final String maskMessage) {
		this.maskMessage.set(maskMessage);
	}

	public StringProperty maskMessageProperty() {
		return this.maskMessage;
	}

	public String getSubMessage() {
		return this.subMessage.get();
	}

	public void setSubMessage(final String subMessage) {
		// The newline prefix puts the sub-message on its own line under the mask message in the
		// concatenated label, and null clears it. The getter therefore returns the text with that
		// newline.
		this.subMessage.set(subMessage != null ? String.format("\n%s", subMessage) : "");
	}

	public StringProperty subMessageProperty() {
		return this.subMessage;
	}

	/**
	 * A value of zero or more switches to the larger progress size, and a negative value switches
	 * back to the standard size. The size is reset only when the current maximum height differs
	 * from the unscaled target size.
	 */
	public void setProgress(final double progress) {
		if (progress >= 0) {
			if (this.progressIndicator.getMaxHeight() != AbstractMask.PROGRESS_SIZE) {
				this.progressIndicator.setTranslateY(FXConstants.PIXELS_30);
				this.progressIndicator.setMaxHeight(FXTools.scaleEmsToScreen(AbstractMask.PROGRESS_SIZE / FXTools.STANDARD_DISPLAY_EM));
				this.progressIndicator.setMaxWidth(FXTools.scaleEmsToScreen(AbstractMask.PROGRESS_SIZE / FXTools.STANDARD_DISPLAY_EM));
			}
		} else {
			if (this.progressIndicator.getMaxHeight() != AbstractMask.STANDARD_SIZE) {
				this.progressIndicator.setTranslateY(0);
				this.progressIndicator.setMaxHeight(FXTools.scaleEmsToScreen(AbstractMask.STANDARD_SIZE / FXTools.STANDARD_DISPLAY_EM));
				this.progressIndicator.setMaxWidth(FXTools.scaleEmsToScreen(AbstractMask.STANDARD_SIZE / FXTools.STANDARD_DISPLAY_EM));
			}
		}
		this.progressIndicator.setProgress(progress);
	}

	/**
	 * Built lazily once and cached, so contains and remove in showMask and hideMask always test
	 * the same instance.
	 */
	private HBox getMaskGroup() {
		if (this.maskGrp == null) {
			final Label maskLbl = new Label();
			maskLbl.getStyleClass().add("maskMessage");
			maskLbl.textProperty().bind(this.maskMessageProperty().concat(this.subMessageProperty()));

			final HBox group = new HBox();
			group.setAlignment(Pos.CENTER);
			group.setSpacing(FXConstants.PIXELS_10);
			group.getChildren().add(this.progressIndicator);
			group.getChildren().add(maskLbl);

			this.maskGrp = group;
		}
		return this.maskGrp;
	}

}
