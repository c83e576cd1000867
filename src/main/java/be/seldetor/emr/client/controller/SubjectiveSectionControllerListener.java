/*
 * Marker for subjective section listeners; all of its callbacks come from
 * AbstractSectionControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface SubjectiveSectionControllerListener extends AbstractSectionControllerListener {

}
