/*
 * Fires the given handler once the text has stayed unchanged for the given delay: every edit
 * restarts a one-frame Timeline, so typing "abc" quickly yields a single action, delayMillies
 * after the last key. The constructor rejects a delay of zero or less and a null handler with a
 * RuntimeException.
 */
package be.seldetor.javafx.controls;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.util.Duration;

public class DelayableTextField extends TextField {
	private Timeline waitTimerBeforeFiringOnSearch;
	/**
	 * The timer is read only when the listener runs, so the listener may exist before the
	 * constructor has built the timer.
	 */
	private ChangeListener<? super String> searchBoxListener = (observable, oldValue, newValue) -> waitTimerBeforeFiringOnSearch.playFromStart();

	public DelayableTextField(double delayMillies, EventHandler<ActionEvent> eventHandler) {
		this("", delayMillies, eventHandler);
	}

	public DelayableTextField(String text, double delayMillies, EventHandler<ActionEvent> eventHandler) {
		super(text);

		if (delayMillies <= 0) {
			throw new RuntimeException("The delay time needs to be > 0");
		}

		if (eventHandler == null) {
			throw new RuntimeException("An eventhandler should not be null");
		}

		waitTimerBeforeFiringOnSearch = new Timeline(new KeyFrame(Duration.millis(delayMillies), eventHandler));
		// Registered after super(text), so the initial text never starts the timer.
		textProperty().addListener(searchBoxListener);
	}

}
