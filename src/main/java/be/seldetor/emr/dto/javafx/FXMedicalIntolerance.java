/*
 * Holds one medical intolerance record as observable JavaFX properties that also act as a JPA
 * entity and an XML/JSON payload, extending the contra-indication fields of FXContraIndication.
 * Each field lives in a property created once in the constructor, and the getters and setters go
 * through the property accessors, so bindings on the properties see every change. Substance and
 * hierarchy travel as objects in memory and in XML, while their ids are the persisted columns. The
 * object and its id are set separately, and callers keep the two in step. map, mapTransient,
 * cloneNested, hasChanged and the string methods each call the superclass first and then handle
 * this class's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * DTO/Entity class for MedicalIntolerance.
 * <p>
 * Implements interface IMedicalIntolerance.
 */
@Entity
@Table(name = "MedicalIntolerance")
@XmlRootElement(name = "MedicalIntolerance")
@XmlType(name = "MedicalIntolerance")
@JsonTypeName(value = "MedicalIntolerance")
@NamedQueries({
    // The three lookups select by primary id, by a list of ids, or by a list of local ids.
    // distinct keeps one result per entity.
    @NamedQuery(name = "FXMedicalIntolerance.findById", query = "select distinct e from FXMedicalIntolerance e where e.id = :id"),
    @NamedQuery(name = "FXMedicalIntolerance.findByIds", query = "select distinct e from FXMedicalIntolerance e where e.id in (:ids)"),
    @NamedQuery(name = "FXMedicalIntolerance.findByLocalIds", query = "select distinct e from FXMedicalIntolerance e where e.localId in (:localIds)")})
public class FXMedicalIntolerance extends FXContraIndication implements IMedicalIntolerance {
    // cnkCode and atc start as empty strings rather than null, so a fresh instance reports ""
    // until they are set.
    private final SimpleStringProperty cnkCode;
    private final SimpleStringProperty atc;
    // substance and hierarchy are kept out of the database by @Transient on their getters.
    // substanceId and hierarchyId are the persisted columns that stand for them.
    private final SimpleObjectProperty<Substance> substance;
    private final SimpleObjectProperty<Long> substanceId;
    private final SimpleObjectProperty<Hierarchy> hierarchy;
    private final SimpleObjectProperty<Long> hierarchyId;
    // productPackage is neither persisted nor written to XML. map does not copy it, but
    // cloneNested does.
    private final SimpleObjectProperty<ProductPackage> productPackage;

    /**
     * Create a new instance
     */
    public FXMedicalIntolerance() {
        this.cnkCode = new SimpleStringProperty(this, "cnkCode", ""); //$NON-NLS-1$
        this.atc = new SimpleStringProperty(this, "atc", ""); //$NON-NLS-1$
        this.substance = new SimpleObjectProperty<>(this, "substance"); //$NON-NLS-1$
        this.substanceId = new SimpleObjectProperty<>(this, "substanceId"); //$NON-NLS-1$
        this.hierarchy = new SimpleObjectProperty<>(this, "hierarchy"); //$NON-NLS-1$
        this.hierarchyId = new SimpleObjectProperty<>(this, "hierarchyId"); //$NON-NLS-1$
        this.productPackage = new SimpleObjectProperty<>(this, "productPackage"); //$NON-NLS-1$
    }

    // Allows at most 8 characters and is checked only in ViewGroup. Both the initial "" and null
    // pass, because @Size treats null as valid.
    @Size(groups = ViewGroup.class, message = "validation.error.fieldlength", max = 8)
    @Column
    @XmlElement
    @Override
    public String getCnkCode() {
        return cnkCodeProperty().getValue();
    }

    /**
     * Set the CNK code of the medicament
     *
     * @param cnkCode CNK code of the medicament
     */
    public void setCnkCode(final String cnkCode) {
        cnkCodeProperty().setValue(cnkCode);
    }

    /**
     * CNK code of the medicament
     *
     * @return Wrapped CNK code of the medicament
     */
    public SimpleStringProperty cnkCodeProperty() {
        return this.cnkCode;
    }

    // Same rule as the CNK code, but capped at 7 characters.
    @Size(groups = ViewGroup.class, message = "validation.error.fieldlength", max = 7)
    @Column
    @XmlElement
    @Override
    public String getAtc() {
        return atcProperty().getValue();
    }

    /**
     * Set the ATC code of the medicament
     *
     * @param atc ATC code of the medicament
     */
    public void setAtc(final String atc) {
        atcProperty().setValue(atc);
    }

    /**
     * ATC code of the medicament
     *
     * @return Wrapped ATC code of the medicament
     */
    public SimpleStringProperty atcProperty() {
        return this.atc;
    }

    // JPA does not store this object, yet @XmlElement still writes it into XML. The database keeps
    // only the id returned by getSubstanceId.
    @Transient
    @XmlElement
    @Override
    public Substance getSubstance() {
        return substanceProperty().getValue();
    }

    /**
     * Set the substance which this intolerance relates to. Its identifying columns are: #substanceId.
     *
     * @param substance Substance which this intolerance relates to.
     */
    public void setSubstance(final Substance substance) {
        // Does not change substanceId, so the id must be set separately whenever the substance
        // changes.
        substanceProperty().setValue(substance);
    }

    /**
     * Substance which this intolerance relates to. Its identifying columns are: #substanceId.
     *
     * @return Wrapped substance which this intolerance relates to.
     */
    public SimpleObjectProperty<Substance> substanceProperty() {
        return this.substance;
    }

    // Persisted counterpart of getSubstance. It is hidden from XML, so XML carries the object
    // while the table carries the id.
    @XmlTransient
    @Column
    public Long getSubstanceId() {
        return substanceIdProperty().getValue();
    }

    /**
     * Set the local identifiers of the substance which this intolerance relates to.
     *
     * @param localId Local identifier of  substance which this intolerance relates to.
     */
    public void setSubstanceId(final Long localId) {
        substanceIdProperty().setValue(localId);
    }

    /**
     * Local identifiers of the substance which this intolerance relates to.
     *
     * @return Wrapped local identifiers of the substance which this intolerance relates to.
     */
    public SimpleObjectProperty<Long> substanceIdProperty() {
        return this.substanceId;
    }

    // Same split as substance: the object travels in XML, and the id from getHierarchyId is what
    // gets stored.
    @Transient
    @XmlElement
    @Override
    public Hierarchy getHierarchy() {
        return hierarchyProperty().getValue();
    }

    /**
     * Set the hierarchy which this intolerance relates to. Its identifying columns are: #hierarchyId.
     *
     * @param hierarchy Hierarchy which this intolerance relates to.
     */
    public void setHierarchy(final Hierarchy hierarchy) {
        // Leaves hierarchyId untouched, so the caller sets both values.
        hierarchyProperty().setValue(hierarchy);
    }

    /**
     * Hierarchy which this intolerance relates to. Its identifying columns are: #hierarchyId.
     *
     * @return Wrapped hierarchy which this intolerance relates to.
     */
    public SimpleObjectProperty<Hierarchy> hierarchyProperty() {
        return this.hierarchy;
    }

    @XmlTransient
    @Column
    public Long getHierarchyId() {
        return hierarchyIdProperty().getValue();
    }

    /**
     * Set the local identifiers of the hierarchy which this intolerance relates to.
     *
     * @param localId Local identifier of  hierarchy which this intolerance relates to.
     */
    public void setHierarchyId(final Long localId) {
        hierarchyIdProperty().setValue(localId);
    }

    /**
     * Local identifiers of the hierarchy which this intolerance relates to.
     *
     * @return Wrapped local identifiers of the hierarchy which this intolerance relates to.
     */
    public SimpleObjectProperty<Long> hierarchyIdProperty() {
        return this.hierarchyId;
    }

    /**
     * Transient value of the <i>ProductPackage</i> property
     */
    @XmlTransient
    @Transient
    public ProductPackage getProductPackage() {
        return productPackageProperty().getValue();
    }

    /**
     * Transient value of the <i>ProductPackage</i> property
     */
    public void setProductPackage(final ProductPackage productPackage) {
        productPackageProperty().setValue(productPackage);
    }

    // Values set through this property live only in memory and in clones.
    public SimpleObjectProperty<ProductPackage> productPackageProperty() {
        return this.productPackage;
    }

    // Copies the superclass fields, then every field of this class except productPackage. from
    // must be an FXMedicalIntolerance, or the cast throws ClassCastException. Referenced objects
    // such as the Substance are shared, not duplicated.
    @Override
    public void map(Object from) {
        super.map(from);

        setCnkCode(((FXMedicalIntolerance) from).getCnkCode());
        setAtc(((FXMedicalIntolerance) from).getAtc());
        setSubstance(((FXMedicalIntolerance) from).getSubstance());
        setSubstanceId(((FXMedicalIntolerance) from).getSubstanceId());
        setHierarchy(((FXMedicalIntolerance) from).getHierarchy());
        setHierarchyId(((FXMedicalIntolerance) from).getHierarchyId());
    }

    // Refreshes only the in-memory objects, substance and hierarchy, after the superclass has done
    // its own. The ids and both codes are left as they are.
    @Override
    public void mapTransient(Object from) {
        super.mapTransient(from);

        setSubstance(((FXMedicalIntolerance) from).getSubstance());
        setHierarchy(((FXMedicalIntolerance) from).getHierarchy());
    }

    // Builds a fresh instance and lets cloneNested fill it, with the superclass chain copying
    // inherited fields first. The clone shares the same Substance, Hierarchy and ProductPackage
    // objects.
    @Override
    public FXMedicalIntolerance clone() {
        final FXMedicalIntolerance clone = new FXMedicalIntolerance();
        cloneNested(clone);
        return clone;
    }

    // Unlike map, this also copies productPackage, so a clone keeps the in-memory package.
    @Override
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);

        final FXMedicalIntolerance typedClone = ((FXMedicalIntolerance) clone);
        typedClone.setCnkCode(getCnkCode());
        typedClone.setAtc(getAtc());
        typedClone.setSubstance(getSubstance());
        typedClone.setSubstanceId(getSubstanceId());
        typedClone.setHierarchy(getHierarchy());
        typedClone.setHierarchyId(getHierarchyId());
        typedClone.setProductPackage(getProductPackage());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicalIntolerance(this);
    }

    // The visitor result decides whether to descend. A null from visitMedicalIntolerance stops
    // here, while any other value lets acceptNestedInternal walk nested content. That result is
    // returned either way.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitMedicalIntolerance(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds no nested objects of its own, so only what the superclass visits is walked.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Returns true as soon as the superclass reports a difference. Otherwise it compares cnkCode
    // and atc, where null equals only null; for example, "" against null counts as changed. The
    // argument must be an FXMedicalIntolerance, or the cast fails.
    @Override
    public boolean hasChanged(Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXMedicalIntolerance typedObject = ((FXMedicalIntolerance) object);
        changed |= (getCnkCode() == null ? typedObject.getCnkCode() != null
                : !getCnkCode().equals(typedObject.getCnkCode()));
        changed |= (getAtc() == null ? typedObject.getAtc() != null
                : !getAtc().equals(typedObject.getAtc()));
        return changed;
    }

    @Override
    public String toString() {
        // Replacing the superclass text's trailing "]" with "," puts these fields inside the same
        // brackets; for example, "X [id=1]" becomes "X [id=1, substance=...]". cnkCode and atc are
        // left out here and appear only in toFullString.
        return super.toString().replaceAll("]$", ",") + " substance=" + getSubstance() //$NON-NLS-1$ //$NON-NLS-2$
                + ", substanceId=" + getSubstanceId() //$NON-NLS-1$
                + ", hierarchy=" + getHierarchy() //$NON-NLS-1$
                + ", hierarchyId=" + getHierarchyId() //$NON-NLS-1$
                + ", productPackage=" + getProductPackage() //$NON-NLS-1$
                + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same bracket splice as toString, but lists every field of this class, including
        // both codes.
        return super.toFullString().replaceAll("]$", ",") + " cnkCode=" + getCnkCode() //$NON-NLS-1$ //$NON-NLS-2$
                + ", atc=" + getAtc() //$NON-NLS-1$
                + ", substance=" + getSubstance() //$NON-NLS-1$
                + ", substanceId=" + getSubstanceId() //$NON-NLS-1$
                + ", hierarchy=" + getHierarchy() //$NON-NLS-1$
                + ", hierarchyId=" + getHierarchyId() //$NON-NLS-1$
                + ", productPackage=" + getProductPackage() //$NON-NLS-1$
                + "]";
    }

}
