/*
 * Data object for hub requests that holds an STS token, a keystore password, an error message and
 * a no-eID reason, each in an observable JavaFX property and exposed through plain accessors for
 * JAXB and Jackson. Subclasses extend map, cloneNested, acceptNestedInternal, the link-building
 * hooks and the string methods by calling the parent step first and then handling their own
 * fields. This way a copy, a visit or a dump always covers every level of the hierarchy.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.annotations.AuditTransient;
import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;
import be.seldetor.emr.dto.IHubEntity;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "HubEntity")
@XmlType(name = "HubEntity")
@XmlSeeAlso({
    FXExportPatientRecordsRequest.class,
    FXHubDocument.class,
    FXHubTherapeuticRelationship.class
})
@JsonSubTypes({
    @JsonSubTypes.Type(FXExportPatientRecordsRequest.class),
    @JsonSubTypes.Type(FXHubDocument.class),
    @JsonSubTypes.Type(FXHubTherapeuticRelationship.class)
})
@JsonTypeName("HubEntity")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHubEntity implements IHubEntity {

    // Upper bound on how many elements the collection overload of toFullString renders.
    private static final long CUT_OFF = 31L;

    public static String toFullString(FXHubEntity entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    // Renders at most CUT_OFF elements and appends "..." when there are more. With 40 entities the
    // result holds 31 full strings followed by "...", and with exactly 31 there is no ellipsis.
    // Null elements print as "null" through the single-entity overload, a null collection yields
    // "null", and an empty one yields "[]".
    public static String toFullString(Collection<? extends FXHubEntity> entities) {
        if (entities != null) {

            List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());

            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return new StringBuilder()
                .append("[")
                .append(String.join(", ", fullStrings))
                .append("]")
                .toString();
        } else {
            return "null";
        }
    }

    public FXHubEntity() {
        super();
    }

    // Starts as the empty string, so getStsToken returns "" rather than null until another value
    // is set.
    private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");

    @AuditTransient
    @Override
    @XmlElement
    public String getStsToken() {
        return this.stsToken.getValue();
    }

    public void setStsToken(final String stsToken) {
        this.stsToken.setValue(stsToken);
    }

    public SimpleStringProperty stsTokenProperty() {
        return this.stsToken;
    }

    private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");

    @AuditTransient
    @Override
    @XmlElement
    public String getKeystorePassword() {
        return this.keystorePassword.getValue();
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword.setValue(keystorePassword);
    }

    public SimpleStringProperty keystorePasswordProperty() {
        return this.keystorePassword;
    }

    private final SimpleStringProperty errorMessage = new SimpleStringProperty(this, "errorMessage", "");

    @Override
    @XmlElement
    public String getErrorMessage() {
        return this.errorMessage.getValue();
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage.setValue(errorMessage);
    }

    public SimpleStringProperty errorMessageProperty() {
        return this.errorMessage;
    }

    // Has no initial value, so getReason returns null until set.
    private final SimpleObjectProperty<TherapeuticRelationNoEidReasonEnum> reason =
        new SimpleObjectProperty<>(this, "reason");

    @Override
    @XmlElement
    public TherapeuticRelationNoEidReasonEnum getReason() {
        return this.reason.getValue();
    }

    public void setReason(final TherapeuticRelationNoEidReasonEnum reason) {
        this.reason.setValue(reason);
    }

    public SimpleObjectProperty<TherapeuticRelationNoEidReasonEnum> reasonProperty() {
        return this.reason;
    }

    // Copies every field from another instance into this one. The argument must be an FXHubEntity
    // or the cast throws ClassCastException, a null argument throws NullPointerException at the
    // first getter, and mapping onto itself is rejected.
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setStsToken(((FXHubEntity) from).getStsToken());
        this.setKeystorePassword(((FXHubEntity) from).getKeystorePassword());
        this.setErrorMessage(((FXHubEntity) from).getErrorMessage());
        this.setReason(((FXHubEntity) from).getReason());
    }

    // Always instantiates the base type; a subclass overrides this to create its own type and
    // relies on the cloneNested chain to fill every level.
    @Override
    public FXHubEntity clone() {
        FXHubEntity clone = new FXHubEntity();
        this.cloneNested(clone);
        return clone;
    }

    // Writes this object's fields into the target, which must be an FXHubEntity; overrides call
    // super so base fields are copied first.
    protected void cloneNested(Object clone) {
        FXHubEntity typedClone = (FXHubEntity) clone;
        typedClone.setStsToken(this.getStsToken());
        typedClone.setKeystorePassword(this.getKeystorePassword());
        typedClone.setErrorMessage(this.getErrorMessage());
        typedClone.setReason(this.getReason());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitHubEntity(this);
    }

    // Visits this entity and descends into nested content only when the visitor returns non-null,
    // so a null result prunes the traversal.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitHubEntity(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {}

    public void buildLinkIDs() {}

    // Starts link-ID building at the root by passing a null path to the protected overload that
    // subclasses override.
    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {}

    // Seeds a fresh list and returns whatever the recursive overload appends; at this level it
    // stays empty.
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // Requires the identical runtime class, so a subclass instance throws IllegalArgumentException
    // and null throws NullPointerException.
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    // The short form prints only reason. Subclasses replace the trailing "]" of this result to
    // append their own fields, so it must keep ending in "]".
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" +
            "reason=" + this.getReason() +
        "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [" +
            "stsToken=" + this.getStsToken() +
            ", keystorePassword=" + this.getKeystorePassword() +
            ", errorMessage=" + this.getErrorMessage() +
            ", reason=" + this.getReason() +
        "]";
    }

}
