/*
 * OKIDO care plan view that also receives the list of PhysioTreatment lookup entries to offer.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.PhysioTreatment;

import java.util.List;

public interface OKIDOCarePlanView extends AbstractOKIDOView<OKIDOCarePlanViewListener> {

    void setPhysioTreatments(List<PhysioTreatment> physioTreatments);
}
