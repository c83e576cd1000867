/*
 * Lists the three actions an editable table offers: add, edit and delete.
 */
package be.seldetor.javafx.controls;

/**
 * Actions on an editable table.
 */
public enum EditableTableAction {
	ADD, EDIT, DELETE
}
