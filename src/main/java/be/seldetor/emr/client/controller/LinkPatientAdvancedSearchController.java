/*
 * Advanced search controller for linking patients; it adds nothing to AdvancedSearchController.
 */
package be.seldetor.emr.client.controller;

public interface LinkPatientAdvancedSearchController extends AdvancedSearchController {
}
