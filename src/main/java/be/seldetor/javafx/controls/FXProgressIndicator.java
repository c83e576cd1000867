/*
 * Wraps a ProgressIndicator in an HBox and lets the box's visible flag drive it. Setting the box
 * visible runs show(), which attaches the indicator. Setting it hidden runs hide(), which detaches
 * the indicator and resets it to indeterminate. The indicator is therefore a child only while the
 * box is visible.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;

public class FXProgressIndicator extends HBox {

	final ProgressIndicator progressIndicator = new ProgressIndicator();

	/**
	 * The default size (in ems) for this progress indicator.
	 */
	private final static double DEFAULT_SIZE = 2.5;

	public FXProgressIndicator() {
		this.setVisible(false);
		// A property holds one binding at a time, so the later bind calls replace these. The
		// indicator's preferred size ends up following the box's max width and max height.
		progressIndicator.prefWidthProperty().bind(widthProperty());
		progressIndicator.prefWidthProperty().bind(maxWidthProperty());
		progressIndicator.prefHeightProperty().bind(heightProperty());
		progressIndicator.prefHeightProperty().bind(maxHeightProperty());

		// The weak wrapper does not keep the listener alive; the visibleChangeListener field does.
		// That field is already set here because field initializers run before the constructor
		// body. Visibility was set false before this line, so that first change never reaches
		// hide().
		visibleProperty().addListener(new WeakChangeListener<>(visibleChangeListener));

		setPrefHeight(FXTools.scaleEmsToScreen(DEFAULT_SIZE));
		setPrefWidth(FXTools.scaleEmsToScreen(DEFAULT_SIZE));
	}

	public void show() {
		// Guards against adding the same node twice, which a JavaFX child list rejects.
		if (!getChildren().contains(progressIndicator)) {
			getChildren().add(progressIndicator);
		}
		progressIndicator.setVisible(true);
	}

	public void hide() {
		progressIndicator.setVisible(false);
		progressIndicator.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
		getChildren().remove(progressIndicator);
	}

	public void setProgress(double value) {
		progressIndicator.setProgress(value);
	}

	private final ChangeListener<Boolean> visibleChangeListener = new ChangeListener<Boolean>() {
		@Override
		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
				Boolean newValue) {
			if (newValue) {
				show();
			} else {
				hide();
			}
		}
	};
}
