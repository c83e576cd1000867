/*
 * Declares a section controller whose only addition is registration of
 * TreatmentSectionControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface TreatmentSectionController extends SectionController, HasListeners<TreatmentSectionControllerListener> {
}
