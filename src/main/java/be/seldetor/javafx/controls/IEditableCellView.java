/*
 * Implemented by a view that is told which EditableCell is active.
 */
package be.seldetor.javafx.controls;

/**
 * interface to set an editable cell as 'active' or 'selected'.
 *
 * @param <S>
 */
public interface IEditableCellView<S> {

	public void setActiveCell(EditableCell<S, ?> cell);

}
