/*
 * Medidoc format container that also holds a MedidocFile, null until setMedidocFile is called,
 * beside the shared base fields.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.medidocfile.MedidocFile;

public class MedidocFileContainer extends MedidocFormatContainer {

    private MedidocFile medidocFile;

    public MedidocFileContainer() {
        super();
    }

    public MedidocFile getMedidocFile() {
        return medidocFile;
    }

    public void setMedidocFile(final MedidocFile medidocFile) {
        this.medidocFile = medidocFile;
    }
}
