/*
 * Single no-argument callback, so a listener learns only that the popup should close.
 */
package be.seldetor.emr.client.view;

public interface ConsultRnSearchPopupViewListener {
    void onClose();
}
