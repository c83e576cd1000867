/*
 * An item of the medication reference data that is known under codes of several code systems: its
 * id, its name, whether it is deleted, and its codings. getCode and getVersion give the code and
 * the version of the first coding of a system, or null when the item has none.
 */
package be.seldetor.emr.common.dto.medication;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCodifiedItem {

    private Long id;
    private String name;
    private boolean deleted;
    private List<Coding> codes;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }

    public List<Coding> getCodes() {
        if (codes == null) {
            codes = new ArrayList<>();
        }
        return codes;
    }

    public void setCodes(final List<Coding> codes) {
        this.codes = codes;
    }

    public String getCode(final CodeType system) {
        return getCodes().stream().filter(coding -> coding.getSystem() == system).map(Coding::getCode).findFirst().orElse(null);
    }

    public String getVersion(final CodeType system) {
        return getCodes().stream().filter(coding -> coding.getSystem() == system).map(Coding::getVersion).findFirst().orElse(null);
    }
}
