/*
 * The only callback is a no-argument cancel from the contact popup.
 */
package be.seldetor.emr.client.view;

public interface ContactPopupViewListener {
    void onCancel();
}
