/*
 * Physio prescription edit listener adding nothing to its parent.
 */
package be.seldetor.emr.client.view;

public interface EditPhysioPrescriptionViewListener extends AbstractPhysioPrescriptionViewListener {
}
