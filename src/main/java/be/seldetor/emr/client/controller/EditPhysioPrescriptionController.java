/*
 * Binds AbstractPhysioPrescriptionController to EditPhysioPrescriptionControllerListener and adds
 * no methods.
 */
package be.seldetor.emr.client.controller;

public interface EditPhysioPrescriptionController extends AbstractPhysioPrescriptionController<EditPhysioPrescriptionControllerListener> {
}
