/*
 * Fades a node from transparent to opaque over each 1.5-second cycle, restarting at transparent
 * and repeating forever. Opacity is written only when it has moved more than 0.1 since the last
 * write.
 */
package be.seldetor.javafx.animation;

import javafx.animation.Timeline;
import javafx.animation.Transition;
import javafx.scene.Node;
import javafx.util.Duration;

public class BlinkTransition extends Transition {
	private static final Duration	DEFAULT_BLINK_CYCLE_DURATION	= Duration.millis(1500);
	private static final double		CHANGE_THRESHOLD				= 0.1;
	private final Node				node;
	private double					lastFrac						= -1;

	public BlinkTransition(final Node node) {
		this.node = node;
		setCycleCount(Timeline.INDEFINITE);
		setCycleDuration(DEFAULT_BLINK_CYCLE_DURATION);
	}

	@Override
	protected void interpolate(double frac) {
		// lastFrac starts at -1, so the first frame always applies; after 0.30 is applied, 0.38 is
		// skipped and 0.41 is applied.
		if (lastFrac < 0 || Math.abs(frac - lastFrac) > CHANGE_THRESHOLD) {
			node.setOpacity(frac);
			lastFrac = frac;
		}
	}
}
