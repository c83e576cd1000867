/*
 * Groups a standard administration dose, its unit, its route and a list of posology templates into
 * one mutable value object. The dose uses QuantityTypeVO from the mr package. The template list is
 * stored as given and its getter may return null.
 */
package be.seldetor.emr.common.dto.medication;

import be.seldetor.emr.common.dto.mr.QuantityTypeVO;

import java.util.List;

public class StandardPosology {
    private QuantityTypeVO administrationDose;
    private AdministrationUnit administrationUnit;
    private AdministrationRoute administrationRoute;

    private List<PosologyTemplate> templates;

    /**
     * Only this getter carries the deprecation mark, so reading the unit gives a compiler warning
     * while setAdministrationUnit does not.
     */
    @Deprecated
    public AdministrationUnit getAdministrationUnit() {
        return administrationUnit;
    }

    public void setAdministrationUnit(AdministrationUnit administrationUnit) {
        this.administrationUnit = administrationUnit;
    }

    public AdministrationRoute getAdministrationRoute() {
        return administrationRoute;
    }

    public void setAdministrationRoute(AdministrationRoute administrationRoute) {
        this.administrationRoute = administrationRoute;
    }

    public List<PosologyTemplate> getTemplates() {
        return templates;
    }

    public void setTemplates(List<PosologyTemplate> templates) {
        this.templates = templates;
    }

    public QuantityTypeVO getAdministrationDose() {
        return administrationDose;
    }

    public void setAdministrationDose(QuantityTypeVO administrationDose) {
        this.administrationDose = administrationDose;
    }
}
