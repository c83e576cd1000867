/*
 * Captures a JavaFX selection model's state as an FXSelectionState and restores it later onto the
 * same or another model. getSelectionState reads the selected index and, for multiple-selection
 * models, a copy of every selected index. setSelectionState clears the model, reapplies the
 * indices and then reselects the recorded index. FXSelectionState holds that pair with value-based
 * equals and hashCode, so two snapshots can be compared.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.SelectionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.SelectionModel;

import org.apache.commons.lang3.builder.EqualsBuilder;

public final class SelectionModelHelper {

	public static FXSelectionState getSelectionState(final SelectionModel<?> selectionModel) {
		Integer focusedIndex;
		List<Integer> selectedIndices;

		if (selectionModel instanceof MultipleSelectionModel<?>) {
			MultipleSelectionModel<?> multipleSelectionModel = (MultipleSelectionModel<?>) selectionModel;
			// The recorded "focused" index is the model's selected index, not the focus model's
			// index.
			focusedIndex = multipleSelectionModel.getSelectedIndex();
			// Copied because getSelectedIndices is a live list that would follow any later
			// selection change.
			selectedIndices = new ArrayList<>(multipleSelectionModel.getSelectedIndices());
		} else {
			focusedIndex = selectionModel.getSelectedIndex();
			// For single selection the list holds just that index, which is -1 when nothing is
			// selected.
			selectedIndices = Collections.singletonList(focusedIndex);
		}

		return new FXSelectionState(focusedIndex, selectedIndices);
	}

	public static void setSelectionState(final SelectionModel<?> selectionModel,
			final FXSelectionState selectionState) {
		// Clearing first means a null state leaves nothing selected, and restored indices replace
		// the old selection rather than add to it.
		selectionModel.clearSelection();

		if (selectionState != null) {
			Integer focusedIndex = selectionState.getFocusedIndex();
			List<Integer> selectedIndices = selectionState.getSelectedIndices();

			if (selectionModel instanceof MultipleSelectionModel<?>) {
				MultipleSelectionModel<?> multipleSelectionModel = (MultipleSelectionModel<?>) selectionModel;
				setSelectedIndices(selectedIndices, multipleSelectionModel);
			}

			if (focusedIndex != null) {
				// Selecting the recorded index last makes it the model's selected index again
				// after selectIndices. On a single-selection model this is the only step that
				// restores anything.
				selectionModel.select(focusedIndex);
			}
		}
	}

	private static void setSelectedIndices(final List<Integer> selectedIndices,
			final MultipleSelectionModel<?> selectionModel) {
		if (selectedIndices != null && !selectedIndices.isEmpty()) {
			// selectIndices takes its first index separately from a varargs tail: for [2, 5, 7]
			// head is 2 and tail is {5, 7}, and a one-element list gives an empty tail.
			int head = selectedIndices.get(0);
			int[] tail = new int[selectedIndices.size() - 1];
			for (int i = 0; i < tail.length; i++) {
				tail[i] = selectedIndices.get(i + 1);
			}

			selectionModel.selectIndices(head, tail);
		}
	}

	public static class FXSelectionState implements SelectionState {
		private final Integer focusedIndex;
		private final List<Integer> selectedIndices;

		public FXSelectionState(Integer focusedIndex, List<Integer> selectedIndices) {
			this.focusedIndex = focusedIndex;
			this.selectedIndices = selectedIndices;
		}

		public Integer getFocusedIndex() {
			return focusedIndex;
		}

		public List<Integer> getSelectedIndices() {
			return selectedIndices;
		}

		/**
		 * Uses the same two fields as equals, so equal states hash alike. Index order counts, so
		 * [1, 2] and [2, 1] are different states.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((focusedIndex == null) ? 0 : focusedIndex.hashCode());
			result = prime * result + ((selectedIndices == null) ? 0 : selectedIndices.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			FXSelectionState other = (FXSelectionState) obj;
			return new EqualsBuilder().append(focusedIndex, other.focusedIndex)
					.append(selectedIndices, other.selectedIndices).isEquals();
		}

		@Override
		public String toString() {
			return "SelectionState [focusedIndex=" + focusedIndex + ", selectedIndices=" + selectedIndices + "]";
		}
	}
}
