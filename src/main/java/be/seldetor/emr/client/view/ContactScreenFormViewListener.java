/*
 * Declares no callbacks, so an implementation has nothing to handle.
 */
package be.seldetor.emr.client.view;

public interface ContactScreenFormViewListener {

}
