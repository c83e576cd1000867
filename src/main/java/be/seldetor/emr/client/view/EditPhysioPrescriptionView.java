/*
 * Physio prescription edit view, typed with its matching listener.
 */
package be.seldetor.emr.client.view;

public interface EditPhysioPrescriptionView extends AbstractPhysioPrescriptionView<EditPhysioPrescriptionViewListener> {
}
