/*
 * Section controller for care elements that accepts CareElementSectionControllerListener
 * listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CareElementSectionController extends SectionController, HasListeners<CareElementSectionControllerListener> {
}
