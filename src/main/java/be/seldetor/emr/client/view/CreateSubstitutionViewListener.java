/*
 * Adds three callbacks to AbstractEditSubstitutionViewListener: text change, with the new value as
 * a String, a chosen FXTenantSearchResponse, and opening the conditions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;

public interface CreateSubstitutionViewListener extends AbstractEditSubstitutionViewListener {
    void onTextChange(String newValue);

    void onSearchResponseSelected(FXTenantSearchResponse selected);

    void onOpenConditions();
}
