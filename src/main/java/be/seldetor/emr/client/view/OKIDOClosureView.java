/*
 * OKIDO closure view that is fed two lookup lists, PhysioClosure and PhysioTreatment entries, on
 * top of the shared AbstractOKIDOView methods.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioTreatment;

import java.util.List;

public interface OKIDOClosureView extends AbstractOKIDOView<OKIDOClosureViewListener> {

    void setPhysioClosures(List<PhysioClosure> physioClosures);

    void setPhysioTreatments(List<PhysioTreatment> itemsByType);
}
