/*
 * Add and remove contract; each implementer chooses the listener type T it accepts.
 */
package be.seldetor.emr.client;

/**
 * For controllers whose events other controllers can subscribe to.
 */
public interface HasListeners<T>
{

	public void addListener(T listener);

	public void removeListener(T listener);

}
