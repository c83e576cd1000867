/*
 * Lets callers ask a component with an editable form, through isDirty, whether it has changes.
 */
package be.seldetor.emr.client;

/**
 * Interface to mark components that have a form with fields that can be edited. Allowing users to make changes, which can
 * be saved (or not).
 */
public interface HasForm
{
	public boolean isDirty();
}
