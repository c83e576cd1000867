/*
 * Empty extension of AbstractPhysioPrescriptionViewListener for the create variant.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioPrescriptionViewListener extends AbstractPhysioPrescriptionViewListener {
}
