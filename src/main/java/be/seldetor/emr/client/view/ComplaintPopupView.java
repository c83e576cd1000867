package be.seldetor.emr.client.view;

/**
 * View for the popup screen that has to be shown when the user wants to file a complaint
 */
public interface ComplaintPopupView extends View {

    /**
     * Adds a listener to this view.
     * @param listener The listener that will listen to this view.
     */
    void addListener(ComplaintPopupViewListener listener);

    /**
     * Removes a listener from this view.
     * @param listener The listener to be removed.
     */
    void removeListener(ComplaintPopupViewListener listener);


}
