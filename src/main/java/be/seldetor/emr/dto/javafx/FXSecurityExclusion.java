/*
 * Holds a client-side, observable record that ties a patient, a user and an author to an
 * ExclusionType. The three links live in JavaFX properties and are left out of XML; buildLinkIDs()
 * copies their ids into plain Long fields, and those fields are what get serialized. map() copies
 * only the exclusion type, while clone() copies the links as well. Visitors reach the record
 * through accept() and acceptNested(), and descent past the record stops when the visitor returns
 * null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.security.ExclusionType;
import be.seldetor.emr.dto.ISecurityExclusion;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "SecurityExclusion")
@XmlType(name = "SecurityExclusion")
@JsonTypeName("SecurityExclusion")
public class FXSecurityExclusion extends FXAbstractEntity implements ISecurityExclusion {

    /**
     * Each property is created with this bean and a name, so listeners can see which object and
     * which field fired a change.
     */
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");

    private final SimpleObjectProperty<ExclusionType> exclusionType = new SimpleObjectProperty<>(this, "exclusionType");
    
    // Helper properties
    private Long patientID;
    /**
     * Filled by buildLinkIDs() from the linked user's id, or set directly, for example by
     * deserialization through setUserID.
     */
    private Long userID;
    private Long authorID;
    
    @Override
    @XmlElement
    public ExclusionType getExclusionType() {
        return exclusionType.getValue();
    }
    
    public void setExclusionType(final ExclusionType exclusionType) {
        this.exclusionType.setValue(exclusionType);
    }
    
    public SimpleObjectProperty<ExclusionType> exclusionTypeProperty() {
        return this.exclusionType;
    }
    
    /**
     * Left out of XML, so an exported record carries the patient only as patientID; that id stays
     * stale until buildLinkIDs() is called.
     */
    @XmlTransient
    public FXPatient getPatient() {
        return this.patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return this.patient;
    }
    
    @XmlTransient
    public FXUser getUser() {
        return this.user.getValue();
    }

    public void setUser(final FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return this.user;
    }
    
    @XmlTransient
    public FXUser getAuthor() {
        return this.author.getValue();
    }

    public void setAuthor(final FXUser author) {
        this.author.setValue(author);
    }

    public SimpleObjectProperty<FXUser> authorProperty() {
        return this.author;
    }
    
    /**
     * Transient for persistence but emitted to XML, so the link travels as a bare id; NoPrint
     * keeps it out of printed output.
     */
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getPatientID() {
        return this.patientID;
    }

    public void setPatientID(final Long patientID) {
        this.patientID = patientID;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getUserID() {
        return this.userID;
    }

    public void setUserID(final Long userID) {
        this.userID = userID;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getAuthorID() {
        return this.authorID;
    }

    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }
    
    /**
     * Copies only the exclusion type on top of what the superclass maps, so patient, user and
     * author are not copied. A source of another class fails the cast with ClassCastException.
     */
    @Override
    public void map(final Object from) {
        super.map(from);

        setExclusionType(((FXSecurityExclusion) from).getExclusionType());
    }

    @Override
    public FXSecurityExclusion clone() {
        final FXSecurityExclusion clone = new FXSecurityExclusion();
        cloneNested(clone);

        return clone;
    }

    /**
     * The clone gets the same patient, user and author objects as this record, not copies, so a
     * change made to a linked entity through the clone also shows through the original. The id
     * fields are not copied here.
     */
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        final FXSecurityExclusion typedClone = (FXSecurityExclusion) clone;
        typedClone.setExclusionType(getExclusionType());
        typedClone.setPatient(getPatient());
        typedClone.setUser(getUser());
        typedClone.setAuthor(getAuthor());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSecurityExclusion(this);
    }

    /**
     * Nested links are walked only when the visitor returns non-null for this record, which lets a
     * visitor prune the walk at this node.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitSecurityExclusion(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Recomputes all three ids from the current links. A missing link gives a null id rather than
     * keeping the old one, so an id can't outlive a cleared link.
     */
    @Override
    public void buildLinkIDs() {
    	super.buildLinkIDs();

    	final FXPatient patient = getPatient();
    	this.setPatientID(patient == null ? null : patient.getId());

    	final FXUser user = getUser();
    	this.setUserID(user == null ? null : user.getId());

    	final FXUser author = getAuthor();
    	this.setAuthorID(author == null ? null : author.getId());
    }

    /**
     * Adds no link handling of its own. Here the three ids come only from the no-argument
     * buildLinkIDs() or from their setters.
     */
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        return linkReplacementTuples;
    }
    
    /**
     * The regex drops a trailing "]" from the superclass text and the field is appended after it,
     * so "X [id=5]" becomes "X [id=5, exclusionType=...]".
     */
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") +
                " exclusionType=" + getExclusionType() +
                "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") +
                " exclusionType=" + getExclusionType() +
                "]";
    }
}
