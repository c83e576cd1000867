/*
 * Marker type for the creation case; all its methods come from AbstractContactView.
 */
package be.seldetor.emr.client.view;

public interface CreateContactView extends AbstractContactView {
}
