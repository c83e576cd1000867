/*
 * Holds one patient episode as a JavaFX-observable item that is also mapped for JPA, JAXB and
 * Jackson. Each attribute lives in a JavaFX property, and the annotated getters expose its value.
 * Persistence and serialization therefore read and write through the getter and setter pairs,
 * while screens can bind to the xxxProperty accessors. The list and set attributes keep a plain
 * backing collection next to an observable wrapper of that same collection. map, mapTransient,
 * cloneNested, hasChanged and the string methods each call the parent version first and then
 * handle this class's own fields, so they form one chain down the class hierarchy.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.EpisodeSeverityType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Pairs actionDate, which is not declared here and so comes from a parent class, with endDate for
 * the LessThanDate check. The check runs only in the ViewGroup validation group and reports a
 * failure with the key error.incorrectdateperiod.
 */
@LessThanDate(first = "actionDate", second = "endDate", message = "error.incorrectdateperiod", groups = { ViewGroup.class })
@Entity
@Table(name = "Episode")
@XmlRootElement(name = "Episode")
@XmlType(name = "Episode")
@JsonTypeName("Episode")
@NamedQueries({
        // distinct keeps each episode once in the result; findByIds and findByLocalIds bind a
        // collection parameter to an in clause, matched against id and localId respectively.
        @NamedQuery(name = "FXEpisode.findById", query = "select distinct e from FXEpisode e where e.id = :id"),
        @NamedQuery(name = "FXEpisode.findByIds", query = "select distinct e from FXEpisode e where e.id in (:ids)"),
        @NamedQuery(name = "FXEpisode.findByLocalIds", query = "select distinct e from FXEpisode e where e.localId in (:localIds)")})
public class FXEpisode extends FXCodedPatientRecordItem implements IEpisode
{
    // Starts as an empty string rather than null, so a new episode reports "" until a title is
    // set; the bean argument ties the property to this instance for listeners and bindings.
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");

    public void setTitle(final String value)
    {
        title.setValue(value);
    }

    // The JPA and validation annotations sit on the getter, so the title is stored as a large
    // object in a non-null column; the not-null and not-empty rules apply only when validating the
    // ViewGroup group.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
    @Lob
    @Column(nullable = false)
    @XmlElement
    public String getTitle()
    {
        return title.getValue();
    }

    public SimpleStringProperty titleProperty()
    {
        return title;
    }

    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

    public void setDescription(final String value)
    {
        description.setValue(value);
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getDescription()
    {
        return description.getValue();
    }

    public SimpleStringProperty descriptionProperty()
    {
        return description;
    }

    // The getter is @Transient, so this value is carried in memory and in XML but never stored by
    // JPA; mapTransient is what carries it between copies.
    private final SimpleObjectProperty<Date> lastDate = new SimpleObjectProperty<>(this, "lastDate");

    public void setLastDate(final Date value)
    {
        lastDate.setValue(value);
    }

    @Override
    @Transient
    @XmlElement
    public Date getLastDate()
    {
        return lastDate.getValue();
    }

    public SimpleObjectProperty<Date> lastDateProperty()
    {
        return lastDate;
    }

    // Primitive boolean property, so it defaults to false and is never null, which matches its
    // non-null column; extern below follows the same rule.
    private final SimpleBooleanProperty problem = new SimpleBooleanProperty(this, "problem");

    public void setProblem(final boolean value)
    {
        problem.set(value);
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getProblem()
    {
        return problem.get();
    }

    public SimpleBooleanProperty problemProperty()
    {
        return problem;
    }

    private final SimpleBooleanProperty extern = new SimpleBooleanProperty(this, "extern");

    public void setExtern(final boolean value)
    {
        extern.set(value);
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getExtern()
    {
        return extern.get();
    }

    public SimpleBooleanProperty externProperty()
    {
        return extern;
    }

    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");

    public void setEndDateMask(final DateMaskEnum value)
    {
        endDateMask.setValue(value);
    }

    @Override
    @Column
    @XmlElement
    public DateMaskEnum getEndDateMask()
    {
        return endDateMask.getValue();
    }

    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty()
    {
        return endDateMask;
    }

    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    public void setEndDate(final Date value)
    {
        endDate.setValue(value);
    }

    @Override
    @Column
    @XmlElement
    public Date getEndDate()
    {
        return endDate.getValue();
    }

    public SimpleObjectProperty<Date> endDateProperty()
    {
        return endDate;
    }

    private final SimpleObjectProperty<EpisodeSeverityType> severity = new SimpleObjectProperty<>(this, "severity");

    public void setSeverity(final EpisodeSeverityType value)
    {
        severity.setValue(value);
    }

    @Override
    @Column
    @XmlElement
    public EpisodeSeverityType getSeverity()
    {
        return severity.getValue();
    }

    public SimpleObjectProperty<EpisodeSeverityType> severityProperty()
    {
        return severity;
    }

    // Has no default, so a new episode fails the ViewGroup not-null check until a language is set;
    // the column is non-null as well.
    private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    public void setLanguage(final Language value)
    {
        language.setValue(value);
    }

    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public Language getLanguage()
    {
        return language.getValue();
    }

    public SimpleObjectProperty<Language> languageProperty()
    {
        return language;
    }

    // Per its getter's annotations, this value is not persisted, not written to XML and not
    // printed. Only cloneNested copies it, and the clone shares the same response object rather
    // than receiving a copy.
    private final SimpleObjectProperty<FXMedicationMonitoringResponse> medicationMonitoringResponse =
            new SimpleObjectProperty<>(this, "medicationMonitoringResponse");

    public void setMedicationMonitoringResponse(final FXMedicationMonitoringResponse value)
    {
        medicationMonitoringResponse.setValue(value);
    }

    @Transient
    @NoPrint
    @XmlTransient
    public FXMedicationMonitoringResponse getMedicationMonitoringResponse()
    {
        return medicationMonitoringResponse.getValue();
    }

    public SimpleObjectProperty<FXMedicationMonitoringResponse> medicationMonitoringResponseProperty()
    {
        return medicationMonitoringResponse;
    }

    // Under ViewGroup, @Size on the getter limits this text to 255 characters;
    // localisationFreeText follows the same rule.
    private final SimpleStringProperty localisationCode = new SimpleStringProperty(this, "localisationCode", "");

    public void setLocalisationCode(final String value)
    {
        localisationCode.setValue(value);
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getLocalisationCode()
    {
        return localisationCode.getValue();
    }

    public SimpleStringProperty localisationCodeProperty()
    {
        return localisationCode;
    }

    private final SimpleStringProperty localisationFreeText = new SimpleStringProperty(this, "localisationFreeText", "");

    public void setLocalisationFreeText(final String value)
    {
        localisationFreeText.setValue(value);
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getLocalisationFreeText()
    {
        return localisationFreeText.getValue();
    }

    public SimpleStringProperty localisationFreeTextProperty()
    {
        return localisationFreeText;
    }

    // Backing list for snomedCodes, which the property wraps, so both share contents. As
    // FXCollections.observableList documents, changes made straight through getSnomedCodes are not
    // reported to listeners of the property.
    private List<String> snomedCodesValue = new ArrayList<>();

    private final SimpleListProperty<String> snomedCodes = new SimpleListProperty<>(this, "snomedCodes", FXCollections.observableList(snomedCodesValue));

    // Adopts the caller's list itself rather than a copy, so later changes the caller makes to
    // that list show up in this episode.
    public void setSnomedCodes(final List<String> value)
    {
        snomedCodesValue = value;
        snomedCodes.setValue(FXCollections.observableList(value));
    }

    // On a collection, @Size counts elements, so ViewGroup validation allows at most 255 codes and
    // places no bound on the length of each code.
    @Override
    @ElementCollection
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public List<String> getSnomedCodes()
    {
        return snomedCodesValue;
    }

    public SimpleListProperty<String> snomedCodesProperty()
    {
        return snomedCodes;
    }

    // Insertion-ordered backing set for the one-to-many relation; mappedBy means the link is
    // stored on the episode field of FXHealthApproach, not on this side.
    private Set<FXHealthApproach> healthApproachesValue = new LinkedHashSet<>();

    private final SimpleSetProperty<FXHealthApproach> healthApproaches = new SimpleSetProperty<>(this, "healthApproaches", FXCollections.observableSet(healthApproachesValue));

    public void setHealthApproaches(final Set<FXHealthApproach> value)
    {
        healthApproachesValue = value;
        healthApproaches.setValue(FXCollections.observableSet(value));
    }

    @OneToMany(mappedBy = "episode")
    @NoPrint
    @XmlTransient
    public Set<FXHealthApproach> getHealthApproaches()
    {
        return healthApproachesValue;
    }

    public SimpleSetProperty<FXHealthApproach> healthApproachesProperty()
    {
        return healthApproaches;
    }

    // Copies the persistent fields of another FXEpisode onto this one, plus lastDate, after the
    // parent copies its own fields. from must be an FXEpisode, or the cast throws
    // ClassCastException. Health approaches and the medication monitoring response are not copied
    // here.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        setTitle(((FXEpisode) from).getTitle());
        setDescription(((FXEpisode) from).getDescription());
        setLastDate(((FXEpisode) from).getLastDate());
        setProblem(((FXEpisode) from).getProblem());
        setExtern(((FXEpisode) from).getExtern());
        setEndDateMask(((FXEpisode) from).getEndDateMask());
        setEndDate(((FXEpisode) from).getEndDate());
        setSeverity(((FXEpisode) from).getSeverity());
        setLanguage(((FXEpisode) from).getLanguage());
        setLocalisationCode(((FXEpisode) from).getLocalisationCode());
        setLocalisationFreeText(((FXEpisode) from).getLocalisationFreeText());
        // Copying by content keeps this episode's list and property objects in place. from must
        // not be this episode, since clear would empty the source list before addAll reads it.
        getSnomedCodes().clear(); getSnomedCodes().addAll(((FXEpisode) from).getSnomedCodes());
    }

    // Copies only the value that is not persisted, lastDate, after the parent handles its own
    // transient fields.
    @Override
    public void mapTransient(final Object from)
    {
        super.mapTransient(from);
        setLastDate(((FXEpisode) from).getLastDate());
    }

    // Creates an empty episode and fills it through cloneNested, so each class in the hierarchy
    // adds its own fields to the copy.
    @Override
    public FXEpisode clone()
    {
        final FXEpisode clone = new FXEpisode();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXEpisode typedClone = (FXEpisode) clone;
        typedClone.setTitle(getTitle());
        typedClone.setDescription(getDescription());
        typedClone.setLastDate(getLastDate());
        typedClone.setProblem(getProblem());
        typedClone.setExtern(getExtern());
        typedClone.setEndDateMask(getEndDateMask());
        typedClone.setEndDate(getEndDate());
        typedClone.setSeverity(getSeverity());
        typedClone.setLanguage(getLanguage());
        typedClone.setLocalisationCode(getLocalisationCode());
        typedClone.setLocalisationFreeText(getLocalisationFreeText());
        typedClone.getSnomedCodes().clear(); typedClone.getSnomedCodes().addAll(getSnomedCodes());
        // The clone gets its own LinkedHashSet in the same iteration order, but the
        // FXHealthApproach elements are shared, not copied; for example, three approaches give a
        // new set sized for three that holds the same three objects.
        final Set<FXHealthApproach> healthApproaches = getHealthApproaches();
        final Set<FXHealthApproach> healthApproachesClone = new LinkedHashSet<FXHealthApproach>(healthApproaches.size());
        for (final FXHealthApproach value: healthApproaches)
            healthApproachesClone.add(value);
        typedClone.setHealthApproaches(healthApproachesClone);
        typedClone.setMedicationMonitoringResponse(getMedicationMonitoringResponse());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitEpisode(this);
    }

    // Descends into nested items only when the visitor returns non-null for this episode, so
    // returning null skips the children. The nested visits' results are discarded, and this
    // episode's result is returned.
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        T result = visitor.visitEpisode(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds no children of its own, so nested visiting covers only what the parent visits; the
    // health approaches are not visited.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    // Reports whether any compared field differs from the given episode, checking the parent's
    // fields first. Strings, enums and dates use null-safe equals, so a title of null against ""
    // counts as a change. lastDate, health approaches and the medication monitoring response take
    // no part. object must be an FXEpisode, or the cast throws.
    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
            return true;
        boolean changed = false;
        final FXEpisode typedObject = (FXEpisode) object;
        changed |= (getTitle() == null ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle()));
        changed |= (getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription()));
        changed |= (getProblem() != typedObject.getProblem());
        changed |= (getExtern() != typedObject.getExtern());
        changed |= (getEndDateMask() == null ? typedObject.getEndDateMask() != null : !getEndDateMask().equals(typedObject.getEndDateMask()));
        changed |= (getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate()));
        changed |= (getSeverity() == null ? typedObject.getSeverity() != null : !getSeverity().equals(typedObject.getSeverity()));
        changed |= (getLanguage() == null ? typedObject.getLanguage() != null : !getLanguage().equals(typedObject.getLanguage()));
        changed |= (getLocalisationCode() == null ? typedObject.getLocalisationCode() != null : !getLocalisationCode().equals(typedObject.getLocalisationCode()));
        changed |= (getLocalisationFreeText() == null ? typedObject.getLocalisationFreeText() != null : !getLocalisationFreeText().equals(typedObject.getLocalisationFreeText()));
        // List equality is order-sensitive, so codes [A, B] against [B, A] count as changed.
        changed |= (!getSnomedCodes().equals(typedObject.getSnomedCodes()));
        return changed;
    }

    // Replaces the trailing "]" of the parent's text with a comma, appends the short field set and
    // closes the bracket again. For example, "X [id=5]" becomes "X [id=5, lastDate=...,
    // language=...]". If the parent's text does not end with "]", nothing is removed.
    @Override
    public String toString()
    {
        return super.toString().replaceAll("]$", ",")
                + " lastDate=" + getLastDate() + ", problem=" + getProblem() + ", extern=" + getExtern()
                + ", endDateMask=" + getEndDateMask() + ", endDate=" + getEndDate()
                + ", severity=" + getSeverity() + ", language=" + getLanguage()
                + "]";
    }

    // Uses the same splicing as toString but appends every own field, including the title,
    // description, localisation and snomed codes.
    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",")
                + " title=" + getTitle() + ", description=" + getDescription() + ", lastDate=" + getLastDate()
                + ", problem=" + getProblem() + ", extern=" + getExtern() + ", endDateMask=" + getEndDateMask() + ", endDate=" + getEndDate()
                + ", severity=" + getSeverity() + ", language=" + getLanguage()
                + ", localisationCode=" + getLocalisationCode() + ", localisationFreeText=" + getLocalisationFreeText() + ", snomedCodes=" + getSnomedCodes()
                + "]";
    }
}
