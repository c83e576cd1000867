/*
 * Declares a section controller whose only addition is registration of
 * TeleSectionControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface TeleSectionController extends SectionController, HasListeners<TeleSectionControllerListener> {
}
