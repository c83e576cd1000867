package be.seldetor.emr.client.controller;

/**
 * Binds AbstractPhysioPrescriptionController to CreatePhysioPrescriptionControllerListener and
 * adds no members.
 */
public interface CreatePhysioPrescriptionController extends AbstractPhysioPrescriptionController<CreatePhysioPrescriptionControllerListener> {

}
