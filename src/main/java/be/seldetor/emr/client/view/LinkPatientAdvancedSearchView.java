/*
 * AdvancedSearchView type for patient linking that adds no methods of its own.
 */
package be.seldetor.emr.client.view;

public interface LinkPatientAdvancedSearchView extends AdvancedSearchView {
}
