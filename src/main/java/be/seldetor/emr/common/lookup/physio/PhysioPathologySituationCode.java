/*
 * JPA entity for a cacheable lookup table of physio pathology situation codes. It adds a parent id
 * and a many-to-many link to PhysioPathology on top of the shared description lookup columns.
 */
package be.seldetor.emr.common.lookup.physio;

import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.PhysioPathology;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.util.List;

@Entity
@Table(name = "PhysioPathologySituationCode")
@Cacheable
public class PhysioPathologySituationCode extends DescriptionLookupEntity {

    private Long parentId;
    private List<PhysioPathology> physioPathologies;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long newParentId) {
        this.parentId = newParentId;
    }

    /**
     * The link is stored in the join table PhysioPathologySituationCode_PhysioPathology. Its
     * physioPathologySituationCode_id column refers to this entity's id, and its
     * physioPathology_id column refers to the linked pathology's id.
     */
    @ManyToMany
    @JoinTable(name = "PhysioPathologySituationCode_PhysioPathology",
        joinColumns = @JoinColumn(name = "physioPathologySituationCode_id", referencedColumnName = "id"),
        inverseJoinColumns = @JoinColumn(name = "physioPathology_id", referencedColumnName = "id")
    )
    private List<PhysioPathology> getPhysioPathologies() {
        return physioPathologies;
    }

    public void setPhysioPathologies(List<PhysioPathology> physioPathologies) {
        this.physioPathologies = physioPathologies;
    }
}
