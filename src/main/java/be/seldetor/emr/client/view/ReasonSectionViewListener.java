/*
 * Listener for the reason section; it adds nothing to SubContactSectionViewListener.
 */
package be.seldetor.emr.client.view;

public interface ReasonSectionViewListener extends SubContactSectionViewListener {
}
