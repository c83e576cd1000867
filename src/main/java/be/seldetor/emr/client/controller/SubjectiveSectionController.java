package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Controller for the subjective section.
 */
public interface SubjectiveSectionController extends SectionController, HasListeners<SubjectiveSectionControllerListener> {

}
