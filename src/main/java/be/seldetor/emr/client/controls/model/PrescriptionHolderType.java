/*
 * Who holds a prescription: its holder, another holder, or none.
 */
package be.seldetor.emr.client.controls.model;

public enum PrescriptionHolderType {
    HOLDER, OTHER_HOLDER, NO_HOLDER;
}
