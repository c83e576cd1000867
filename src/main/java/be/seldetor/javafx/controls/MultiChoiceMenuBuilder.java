/*
 * Holds a fixed set of choice values and a label callback, both rejected if null at construction,
 * and turns them into MultiChoiceMenu instances, each with its own list of pre-chosen values.
 */
package be.seldetor.javafx.controls;

import java.util.Arrays;

import javafx.util.Callback;

/**
 * Builder for building multi choice menus.
 *
 * @param <T> the type of the choices.
 */
public class MultiChoiceMenuBuilder<T> {
	protected final T[] choiceValues;
	protected final Callback<T, String> labelProvider;

	public MultiChoiceMenuBuilder(final T[] choiceValues, final Callback<T, String> labelProvider) {
		if (choiceValues == null) {
			throw new IllegalArgumentException("choice values may not be null");
		}
		// Copies the array, so later writes to the caller's array do not change menus built
		// afterwards.
		this.choiceValues = choiceValues == null ? null : Arrays.copyOf(choiceValues, choiceValues.length);
		if (labelProvider == null) {
			throw new IllegalArgumentException("label provider callback may not be null");
		}
		this.labelProvider = labelProvider;
	}

	public MultiChoiceMenu<T> buildMenu(final T... chosen) {
		return new MultiChoiceMenu<T>(choiceValues, labelProvider, Arrays.asList(chosen));
	}
}
