/*
 * Binds AbstractPhysioPrescriptionView to CreatePhysioPrescriptionViewListener with no extra
 * methods.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioPrescriptionView extends AbstractPhysioPrescriptionView<CreatePhysioPrescriptionViewListener> {
}
