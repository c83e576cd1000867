/*
 * Contract for cells whose open editor can be committed without a value.
 */
package be.seldetor.javafx.controls;

/**
 * Interface to commit the editing (open editor) of an editable cell.
 */
public interface IEditableCell {

	public abstract void commitEdit();

}
