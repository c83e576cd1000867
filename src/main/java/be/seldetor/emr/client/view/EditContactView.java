/*
 * Contact editor view; it adds nothing to AbstractContactView.
 */
package be.seldetor.emr.client.view;

public interface EditContactView extends AbstractContactView {
}
