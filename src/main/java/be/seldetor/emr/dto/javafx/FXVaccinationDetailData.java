/*
 * Carries the details chosen for a vaccination, and Lombok generates a getter and setter for each
 * field. The text form, equality and hash all come from the product package description in the
 * selected language. Two instances with the same description are therefore equal even when their
 * indications, SNOMED code or free flag differ.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProductPackage;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FXVaccinationDetailData {
    private Boolean isFreeVaccination;
    private List<VaccineIndication> indications = new ArrayList<>();
    private ProductPackage productPackage;
    private Language language;
    private String snomedCode;

    @Override
    public String toString() {
        // An absent package gives an empty string, so toString never returns null and equals and
        // hashCode can call it directly.
        ProductPackage productPackage = getProductPackage();
        return productPackage == null ? "" : productPackage.getDescription(getLanguage());
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        return this.toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * True only when language, package and package id are all present; indications, the free flag
     * and the SNOMED code are not checked.
     */
    public boolean isNonEmptyData() {
        return language != null && productPackage != null && productPackage.getId() != null;
    }
}
