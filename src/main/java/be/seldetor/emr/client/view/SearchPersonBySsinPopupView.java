/*
 * Person lookup popup that can be reset and that shows validation errors, not-found errors, or
 * service errors with technical detail.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface SearchPersonBySsinPopupView extends HasListeners<SearchPersonBySsinPopupViewListener>, View {

    void reset();

    void showValidationError();

    void showPersonNotFoundError();

    void showServiceError(String technicalError);

}
