/*
 * Single callback asking the application to close from the offline pop-up.
 */
package be.seldetor.emr.client.view;

public interface OfflinePopupViewListener {
    void onApplicationClose();
}
