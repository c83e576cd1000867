/*
 * Carries the input of a Chapter IV consult: a start and end date, paragraph code and text, mpp,
 * requestTitle, sts, a Kmehr message, a keystore password, and a UI-only dirty flag. Each value is
 * a JavaFX property bound by views and exposed through getters for JAXB and Jackson. Under the
 * ViewGroup validation group, both dates must be set and the class-level LessThanDate check
 * compares startDate with endDate, reporting "error.incorrectdateperiod". map() copies all data
 * fields except dirty, clone() copies all of them, and the visitor and link-ID hooks reach no
 * nested objects.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.IChapterIVConsultRequest;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Request to ask for requests
 */
@LessThanDate(groups = {ViewGroup.class}, message = "error.incorrectdateperiod", first = "startDate", second = "endDate")
@XmlRootElement(name = "ChapterIVConsultRequest")
@XmlType(name = "ChapterIVConsultRequest")
@JsonTypeName("ChapterIVConsultRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXChapterIVConsultRequest implements IChapterIVConsultRequest {

    // This caps how many entries the collection overload of toFullString prints before appending
    // "...".
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXChapterIVConsultRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXChapterIVConsultRequest> entities) {
        if (entities != null) {
            // For example, 50 requests give 31 printed entries followed by "...", and null
            // elements print as "null".
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        return "null";
    }

    // The dates have no default, so they stay null until set, and the ViewGroup NotNull checks
    // flag that case.
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
    // The string fields default to "" so their getters do not return null before a value is set.
    private final SimpleStringProperty paragraphCode = new SimpleStringProperty(this, "paragraphCode", "");
    private final SimpleStringProperty mpp = new SimpleStringProperty(this, "mpp", "");
    private final SimpleStringProperty requestTitle = new SimpleStringProperty(this, "requestTitle", "");
    private final SimpleStringProperty sts = new SimpleStringProperty(this, "sts", "");
    private final SimpleStringProperty KmehrMessage = new SimpleStringProperty(this, "KmehrMessage", "");
    private final SimpleStringProperty paragraphText = new SimpleStringProperty(this, "paragraphText", "");
    private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
    // The dirty flag is marked XmlTransient on its getter and is skipped by map, so it never
    // leaves the client through XML or through mapping.
    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty");

    @Override
    @NotNull(message = "validation.error.notnull", groups = {
         ViewGroup.class})
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    @Override
    @NotNull(message = "validation.error.notnull", groups = {
         ViewGroup.class})
    @XmlElement
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    @Override
    @XmlElement
    public String getParagraphCode() {
        return paragraphCode.getValue();
    }

    public void setParagraphCode(final String paragraphCode) {
        this.paragraphCode.setValue(paragraphCode);
    }

    public SimpleStringProperty paragraphCodeProperty() {
        return paragraphCode;
    }

    @Override
    @XmlElement
    public String getMpp() {
        return mpp.getValue();
    }

    public void setMpp(final String mpp) {
        this.mpp.setValue(mpp);
    }

    public SimpleStringProperty mppProperty() {
        return mpp;
    }

    @Override
    @XmlElement
    public String getRequestTitle() {
        return requestTitle.getValue();
    }

    public void setRequestTitle(final String requestTitle) {
        this.requestTitle.setValue(requestTitle);
    }

    public SimpleStringProperty requestTitleProperty() {
        return requestTitle;
    }

    @Override
    @XmlElement
    public String getSts() {
        return sts.getValue();
    }

    public void setSts(final String sts) {
        this.sts.setValue(sts);
    }

    public SimpleStringProperty stsProperty() {
        return sts;
    }

    @Override
    @XmlElement
    public String getKmehrMessage() {
        return KmehrMessage.getValue();
    }

    public void setKmehrMessage(final String KmehrMessage) {
        this.KmehrMessage.setValue(KmehrMessage);
    }

    public SimpleStringProperty KmehrMessageProperty() {
        return KmehrMessage;
    }

    @Override
    @XmlElement
    public String getParagraphText() {
        return paragraphText.getValue();
    }

    public void setParagraphText(final String paragraphText) {
        this.paragraphText.setValue(paragraphText);
    }

    public SimpleStringProperty paragraphTextProperty() {
        return paragraphText;
    }

    @Override
    @XmlElement
    public String getKeystorePassword() {
        return keystorePassword.getValue();
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword.setValue(keystorePassword);
    }

    public SimpleStringProperty keystorePasswordProperty() {
        return keystorePassword;
    }

    @XmlTransient
    public boolean getDirty() {
        return dirty.get();
    }

    public void setDirty(final boolean dirty) {
        this.dirty.set(dirty);
    }

    public SimpleBooleanProperty dirtyProperty() {
        return dirty;
    }

    public void map(final Object from) {
        if (from == this) {
            // Mapping onto itself is rejected before any field is overwritten.
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The cast throws ClassCastException for other types. The target's dirty flag is left
        // alone so that mapped data does not reset it.
        setStartDate(((FXChapterIVConsultRequest) from).getStartDate());
        setEndDate(((FXChapterIVConsultRequest) from).getEndDate());
        setParagraphCode(((FXChapterIVConsultRequest) from).getParagraphCode());
        setMpp(((FXChapterIVConsultRequest) from).getMpp());
        setRequestTitle(((FXChapterIVConsultRequest) from).getRequestTitle());
        setSts(((FXChapterIVConsultRequest) from).getSts());
        setKmehrMessage(((FXChapterIVConsultRequest) from).getKmehrMessage());
        setParagraphText(((FXChapterIVConsultRequest) from).getParagraphText());
        setKeystorePassword(((FXChapterIVConsultRequest) from).getKeystorePassword());
    }

    @Override
    public FXChapterIVConsultRequest clone() {
        FXChapterIVConsultRequest clone = new FXChapterIVConsultRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXChapterIVConsultRequest typedClone = (FXChapterIVConsultRequest) clone;
        // The Date instances are shared, not copied, so calling setTime on one affects both the
        // original and the clone.
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.setParagraphCode(getParagraphCode());
        typedClone.setMpp(getMpp());
        typedClone.setRequestTitle(getRequestTitle());
        typedClone.setSts(getSts());
        typedClone.setKmehrMessage(getKmehrMessage());
        typedClone.setParagraphText(getParagraphText());
        typedClone.setKeystorePassword(getKeystorePassword());
        // Unlike map, clone carries the dirty flag over.
        typedClone.setDirty(getDirty());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitChapterIVConsultRequest(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor's result decides whether to descend, and the internal step has no children
        // to visit.
        T result = visitor.visitChapterIVConsultRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path starts the walk; the protected overload is a no-op for this type.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // The fresh list comes back empty because no link tuples are produced here.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Calling this with null throws NullPointerException, and a different class throws
        // IllegalArgumentException.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", "
                + object);
        }
        // No attributes are compared, so two requests of the same class always count as unchanged.
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // The short form shows only the dates and dirty. toFullString below prints every field,
        // including the keystore password.
        return this.getClass().getSimpleName() + " [startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", dirty="
            + getDirty() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [startDate=" + getStartDate() + ", endDate=" + getEndDate()
            + ", paragraphCode=" + getParagraphCode() + ", mpp=" + getMpp() + ", requestTitle=" + getRequestTitle()
            + ", sts=" + getSts() + ", KmehrMessage=" + getKmehrMessage() + ", paragraphText=" + getParagraphText()
            + ", keystorePassword=" + getKeystorePassword() + ", dirty=" + getDirty() + "]";
    }

}
