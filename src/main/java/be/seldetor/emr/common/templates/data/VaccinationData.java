/*
 * JAXB-bound description of a vaccination: whether it is free, its indications, its product
 * package and a display language. toString does not list the fields; it returns the package name
 * in the chosen language, so printing the object shows the product name.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.Language;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "VaccinationData")
@XmlType(name = "VaccinationData")
public class VaccinationData {

    private Boolean isFreeVaccination;
    /**
     * Uses the dto VaccinationIndicationData, not the class of the same name in this package.
     */
    private List<be.seldetor.emr.common.dto.VaccinationIndicationData> indications = new ArrayList<>();
    private VaccinationDataProductPackage mpp;
    private Language language;

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }


    public Boolean getIsFreeVaccination() {
        return isFreeVaccination;
    }

    public void setIsFreeVaccination(Boolean isFreeVaccination) {
        this.isFreeVaccination = isFreeVaccination;
    }

    public List<be.seldetor.emr.common.dto.VaccinationIndicationData> getIndications() {
        return indications;
    }

    public void setIndications(List<be.seldetor.emr.common.dto.VaccinationIndicationData> indications) {
        this.indications = indications;
    }

    public VaccinationDataProductPackage getMpp() {
        return mpp;
    }

    public void setMpp(VaccinationDataProductPackage mpp) {
        this.mpp = mpp;
    }

    @Override
    public String toString() {
        final VaccinationDataProductPackage mpp = getMpp();
        // Returns null when no package is set. For Language.FR it returns getMppNmFR; any other
        // language, including null, gets getMppNmNL. Calling equals on the constant means a null
        // language does not throw.
        return mpp == null ? null : (Language.FR.equals(getLanguage()) ? mpp.getMppNmFR() : mpp.getMppNmNL());
    }
}
