/*
 * Tele section view that combines the sub-contact section contract with TeleSectionViewListener
 * registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface TeleSectionView extends SubContactSectionView, HasListeners<TeleSectionViewListener> {

}
