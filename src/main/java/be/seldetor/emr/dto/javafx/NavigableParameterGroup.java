/*
 * Wraps one FXParameterGroup for step-by-step navigation. Plain flags tell whether a next or
 * previous group exists, and a dirty flag is kept as a JavaFX property so views can bind to or
 * listen for unsaved changes.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleBooleanProperty;

@SuppressWarnings("unused")
public class NavigableParameterGroup {
	/**
	 * The bean is this object and the property name is dirty, which listeners can read back.
	 */
	private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty");

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isHasPrevious() {
		return hasPrevious;
	}

	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	public FXParameterGroup getParameterGroup() {
		return parameterGroup;
	}

	public void setParameterGroup(FXParameterGroup parameterGroup) {
		this.parameterGroup = parameterGroup;
	}

	private boolean hasNext, hasPrevious;
	private FXParameterGroup parameterGroup;

	public boolean getDirty() {
		return dirty.get();
	}

	public void setDirty(boolean dirty) {
		this.dirty.set(dirty);
	}

	public SimpleBooleanProperty dirtyProperty() {
		return dirty;
	}

}
