/*
 * Care-element section listener that adds nothing to AbstractSectionControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface CareElementSectionControllerListener extends AbstractSectionControllerListener {
}
