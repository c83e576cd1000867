/*
 * Top-level XML document for a print run: it marshals as the root element PrescriptionPrintData
 * and holds every prescription of the job.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.client.service.impl.printing.GeneralPrintData;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "PrescriptionPrintData")
public class PrescriptionPrintDataJob extends GeneralPrintData {

    private List<PrescriptionPrintData> prescriptions = new ArrayList<>();

    /**
     * Serialized as a prescriptionList element with one prescription child per entry.
     */
    @XmlElementWrapper(name = "prescriptionList")
    @XmlElement(name = "prescription")
    public List<PrescriptionPrintData> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(List<PrescriptionPrintData> prescriptions) {
        this.prescriptions = prescriptions;
    }

}
