/*
 * Holds one rank per medication template code type, each starting at 0, and returns the right one
 * through getRankByMedicationType. Equality and hash code cover all five ranks, so instances work
 * as map keys or set members by value.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class MedicationRank {

    /**
     * Fields default to 0, not null, but setters accept null. hashCode hashes null as 0, and
     * EqualsBuilder compares nulls safely.
     */
    private Integer customTemplateRank = 0;
    private Integer templateRank = 0;
    private Integer cnkRank = 0;
    private Integer innRank = 0;
    private Integer vmpGroupRank = 0;

    public Integer getCustomTemplateRank() {
        return customTemplateRank;
    }
    public void setCustomTemplateRank(Integer customTemplateRank) {
        this.customTemplateRank = customTemplateRank;
    }
    public Integer getTemplateRank() {
        return templateRank;
    }
    public void setTemplateRank(Integer templateRank) {
        this.templateRank = templateRank;
    }
    public Integer getCnkRank() {
        return cnkRank;
    }
    public void setCnkRank(Integer cnkRank) {
        this.cnkRank = cnkRank;
    }
    public Integer getInnRank() {
        return innRank;
    }
    public void setInnRank(Integer innRank) {
        this.innRank = innRank;
    }
    public Integer getVmpGroupRank() {
        return vmpGroupRank;
    }
    public void setVmpGroupRank(Integer vmpGroupRank) {
        this.vmpGroupRank = vmpGroupRank;
    }

    /**
     * Unlisted enum constants give 0. A null type makes the switch throw NullPointerException.
     */
    public Integer getRankByMedicationType(MedicationTemplateCodeType type) {
		return switch (type) {
			case CNK -> getCnkRank();
			case CUSTOM_MEDICATION_TEMPLATE -> getCustomTemplateRank();
			case MEDICATION_TEMPLATE -> getTemplateRank();
			case INN -> getInnRank();
			case VMPGROUP -> getVmpGroupRank();
			default -> 0;
		};
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field folds in with multiplier 31. The field order need not match equals, only the
        // set of fields.
        result = prime * result + ((cnkRank == null) ? 0 : cnkRank.hashCode());
        result = prime * result + ((customTemplateRank == null) ? 0 : customTemplateRank.hashCode());
        result = prime * result + ((templateRank == null) ? 0 : templateRank.hashCode());
        result = prime * result + ((innRank == null) ? 0 : innRank.hashCode());
        result = prime * result + ((vmpGroupRank == null) ? 0 : vmpGroupRank.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass never equals a plain
        // MedicationRank.
        if (getClass() != obj.getClass())
            return false;
        MedicationRank other = (MedicationRank) obj;

        // Ranks are compared with equals, so two distinct Integer objects holding 1000 still count
        // as equal.
        return new EqualsBuilder()
                .append(cnkRank, other.cnkRank)
                .append(customTemplateRank, other.customTemplateRank)
                .append(templateRank, other.templateRank)
                .append(innRank, other.innRank)
                .append(vmpGroupRank, other.vmpGroupRank)
                .isEquals();
    }
    
}
