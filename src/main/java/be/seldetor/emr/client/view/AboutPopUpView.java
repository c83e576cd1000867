/*
 * About popup view that shows a tarification version, with a separate flag to display that value
 * as loading.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface AboutPopUpView extends HasListeners<AboutPopupViewListener>, View {
    void setTarificationVersion(String tarificationVersion);

    void setTarificationVersionLoading(boolean loading);
}
