/*
 * A tooltip that chooses between wrapping and natural width from the width of its text. Each text
 * change is measured in an offscreen Text node. Text wider than maxWidth wraps at a preferred
 * width derived from maxWidth, and other text keeps its computed width unwrapped.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.scene.control.Tooltip;
import javafx.scene.text.Text;

public class AutoWidthTooltip extends Tooltip {
	private final Text helper = new Text();
	// strong reference so the weakly registered listener is not garbage collected
	private ChangeListener<String> textListener;

	public AutoWidthTooltip(final double maxWidth) {
		this(null, maxWidth);
	}

	/**
	 * Later text changes rerun the width check and replace this wrap setting.
	 */
	public AutoWidthTooltip(final double maxWidth, final boolean wrapText) {
		this(null, maxWidth);
		this.setWrapText(wrapText);
	}

	public AutoWidthTooltip(final String text, final double maxWidth) {
		super();

		// The listener must exist before setText so that the initial text is measured too.
		this.init(maxWidth);

		this.setText(text);
	}

	private void init(final double maxWidth) {
		this.textListener = new ChangeListener<String>() {
			@Override
			public void changed(final ObservableValue<? extends String> paramObservableValue, final String oldVal, final String newVal) {
				AutoWidthTooltip.this.helper.setText(newVal);
				// The width is rounded up before the comparison: 250.3 pixels becomes 251, which
				// exceeds a maxWidth of 250 and turns on wrapping.
				if (Math.ceil(AutoWidthTooltip.this.helper.getLayoutBounds().getWidth()) > maxWidth) {
					AutoWidthTooltip.this.setWrapText(true);
					AutoWidthTooltip.this.setPrefWidth(FXTools.scaleEmsToScreen(maxWidth / FXTools.STANDARD_DISPLAY_EM));
				} else {
					AutoWidthTooltip.this.setWrapText(false);
					// -1 restores the computed preferred width.
					AutoWidthTooltip.this.setPrefWidth(-1);
				}
			}
		};
		// Registered weakly, so the listener itself does not hold a reference back to this
		// tooltip. The textListener field keeps the listener alive for as long as the tooltip
		// exists.
		this.textProperty().addListener(new WeakChangeListener<String>(this.textListener));
	}
}
