/*
 * Substitution creation view, bound to CreateSubstitutionViewListener, that adds a setter for
 * showing a list of FXTenantSearchResponse results.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;

import java.util.List;

public interface CreateSubstitutionView extends AbstractEditSubstitutionView<CreateSubstitutionViewListener> {
    void setSearchResults(List<FXTenantSearchResponse> searchResults);
}
