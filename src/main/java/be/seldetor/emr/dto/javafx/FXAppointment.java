/*
 * Holds one appointment as a JPA entity, an XML/JSON payload and a JavaFX bean at the same time:
 * each value lives in an observable property, and the getters and setters only read and write that
 * property, so UI bindings see every change. The appointment owns one FXAgendaPerson, which it
 * clones, visits, remaps and walks for link ids along with itself; the FXAgenda reference is only
 * shared. map and hasChanged cover the scalar fields only, while cloneNested copies every field.
 * Every override calls the parent step before handling its own fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAgendaPerson;
import be.seldetor.emr.dto.IAppointment;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The named queries look up appointments by server id, by a set of ids or by a set of local ids;
 * distinct keeps one result per appointment even if joins repeat rows.
 */
@Entity
@Table(
    name = "Appointment"
)
@XmlRootElement(
    name = "Appointment"
)
@XmlType(
    name = "Appointment"
)
@JsonTypeName(
    "Appointment"
)
@NamedQueries(
    value = {
        @NamedQuery(
            name = "FXAppointment.findById",
            query = "select distinct e from FXAppointment e where e.id = :id"
        ),
        @NamedQuery(
            name = "FXAppointment.findByIds",
            query = "select distinct e from FXAppointment e where e.id in (:ids)"
        ),
        @NamedQuery(
            name = "FXAppointment.findByLocalIds",
            query = "select distinct e from FXAppointment e where e.localId in (:localIds)"
        ),
    }
)
public class FXAppointment extends FXAbstractEntity implements IAppointment {

    // Has no default and so starts null, although the column is declared non-null; a date must be
    // set before the entity is written.
    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");

    // Start and end times are free text, not time values; they start as empty strings, and the
    // 255-character limit is only checked when validating the ViewGroup group.
    private final SimpleStringProperty startTime = new SimpleStringProperty(this, "startTime", "");

    private final SimpleStringProperty endTime = new SimpleStringProperty(this, "endTime", "");

    private final SimpleStringProperty reason = new SimpleStringProperty(this, "reason", "");

    private final SimpleObjectProperty<FXAgenda> agenda = new SimpleObjectProperty<>(this, "agenda");

    private final SimpleObjectProperty<FXAgendaPerson> agendaPerson = new SimpleObjectProperty<>(this, "agendaPerson");

    // Boxed Integer so that a missing sort order stays null instead of becoming 0.
    private final SimpleObjectProperty<Integer> sortOrder = new SimpleObjectProperty<>(this, "sortOrder");

    private final SimpleBooleanProperty executed = new SimpleBooleanProperty(this, "executed");

    // Its getter is @Transient, so this flag is never stored in the table but is still written to
    // XML and copied by map, cloneNested and hasChanged.
    private final SimpleBooleanProperty executable = new SimpleBooleanProperty(this, "executable");

    @Override
    @Temporal(
        TemporalType.DATE
    )
    @Column(
        nullable = false
    )
    @XmlElement
    public Date getDate() {
        return date.getValue();
    }

    public void setDate(final Date date) {
        this.date.setValue(date);
    }

    public SimpleObjectProperty<Date> dateProperty() {
        return date;
    }

    @Override
    @Column
    @XmlElement
    @Size(
        max = 255,
        message = "validation.error.fieldlength",
        groups = ViewGroup.class
    )
    public String getStartTime() {
        return startTime.getValue();
    }

    public void setStartTime(final String startTime) {
        this.startTime.setValue(startTime);
    }

    public SimpleStringProperty startTimeProperty() {
        return startTime;
    }

    @Override
    @Column
    @XmlElement
    @Size(
        max = 255,
        message = "validation.error.fieldlength",
        groups = ViewGroup.class
    )
    public String getEndTime() {
        return endTime.getValue();
    }

    public void setEndTime(final String endTime) {
        this.endTime.setValue(endTime);
    }

    public SimpleStringProperty endTimeProperty() {
        return endTime;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getReason() {
        return reason.getValue();
    }

    public void setReason(final String reason) {
        this.reason.setValue(reason);
    }

    public SimpleStringProperty reasonProperty() {
        return reason;
    }

    // Lazily loaded and @XmlTransient, so it is left out of XML; map does not copy it and neither
    // toString variant prints it.
    @ManyToOne(
        optional = false,
        fetch = FetchType.LAZY
    )
    @XmlTransient
    @NoPrint
    public FXAgenda getAgenda() {
        return agenda.getValue();
    }

    public void setAgenda(final FXAgenda agenda) {
        this.agenda.setValue(agenda);
    }

    public SimpleObjectProperty<FXAgenda> agendaProperty() {
        return agenda;
    }

    @Override
    @Column
    @XmlElement
    public Integer getSortOrder() {
        return sortOrder.getValue();
    }

    public void setSortOrder(final Integer sortOrder) {
        this.sortOrder.setValue(sortOrder);
    }

    public SimpleObjectProperty<Integer> sortOrderProperty() {
        return sortOrder;
    }

    // Cascades persist, merge, detach and refresh but not remove, so deleting an appointment
    // through JPA leaves its agenda person in place.
    @Override
    @ManyToOne(
        optional = false,
        cascade = {
            CascadeType.MERGE,
            CascadeType.DETACH,
            CascadeType.PERSIST,
            CascadeType.REFRESH
        }
    )
    @XmlElement(
        name = "agendaPerson"
    )
    public FXAgendaPerson getAgendaPerson() {
        return agendaPerson.getValue();
    }

    public void setAgendaPerson(final FXAgendaPerson agendaPerson) {
        this.agendaPerson.setValue(agendaPerson);
    }

    public SimpleObjectProperty<FXAgendaPerson> agendaPersonProperty() {
        return agendaPerson;
    }

    @Override
    @Column(
        nullable = false
    )
    @XmlElement
    public boolean getExecuted() {
        return executed.get();
    }

    public void setExecuted(final boolean executed) {
        this.executed.set(executed);
    }

    public SimpleBooleanProperty executedProperty() {
        return executed;
    }

    @Override
    @Transient
    @XmlElement
    public boolean getExecutable() {
        return executable.get();
    }

    public void setExecutable(final boolean executable) {
        this.executable.set(executable);
    }

    public SimpleBooleanProperty executableProperty() {
        return executable;
    }

    @Override
    public void map(
        final Object _from
    ) {
        // The parent's fields are mapped first; the cast below throws ClassCastException when
        // _from is not an FXAppointment, and agenda and agendaPerson are not copied.
        super.map(_from);
        this.setDate(((FXAppointment) _from).getDate());
        this.setStartTime(((FXAppointment) _from).getStartTime());
        this.setEndTime(((FXAppointment) _from).getEndTime());
        this.setReason(((FXAppointment) _from).getReason());
        this.setSortOrder(((FXAppointment) _from).getSortOrder());
        this.setExecuted(((FXAppointment) _from).getExecuted());
        this.setExecutable(((FXAppointment) _from).getExecutable());
    }

    @Override
    public FXAppointment clone() {
        // Builds an empty instance and lets cloneNested fill it, so each class level adds its own
        // fields in turn.
        final FXAppointment clone = new FXAppointment();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(
        final Object clone
    ) {
        super.cloneNested(clone);
        final FXAppointment typedClone = (FXAppointment) clone;
        typedClone.setDate(this.getDate());
        typedClone.setStartTime(this.getStartTime());
        typedClone.setEndTime(this.getEndTime());
        typedClone.setReason(this.getReason());
        typedClone.setSortOrder(this.getSortOrder());
        typedClone.setExecuted(this.getExecuted());
        typedClone.setExecutable(this.getExecutable());
        // The agenda reference is shared by original and clone, whereas the agenda person gets its
        // own copy, so edits to the clone's person leave the original's alone.
        typedClone.setAgenda(this.getAgenda());
        final FXAgendaPerson previousAgendaPerson = this.getAgendaPerson();
        // A null agenda person stays null in the clone.
        if (previousAgendaPerson != null) {
            final FXAgendaPerson agendaPersonClone = previousAgendaPerson.clone();
            typedClone.setAgendaPerson(agendaPersonClone);
        }
    }

    @Override
    public void mapServerGeneratedNested(
        final Object _from
    ) {
        // After the parent's server-generated values, the server's agenda person is handed to this
        // one so its generated values reach the nested entity; the assert below only runs when
        // assertions are enabled.
        super.mapServerGeneratedNested(_from);
        final IAgendaPerson agendaPersonFrom = ((IAppointment) _from).getAgendaPerson();
        final FXAgendaPerson agendaPerson = this.getAgendaPerson();
        // This really should be a mirror image
        assert (agendaPersonFrom == null) == (agendaPerson == null);
        if (agendaPerson != null) {
            agendaPerson.mapServerGeneratedNested(agendaPersonFrom);
        }
    }

    @Override
    public <T> T accept(
        Visitor<T> _v
    ) {
        return _v.visitAppointment(this);
    }

    @Override
    public <T> T acceptNested(
        Visitor<T> _v
    ) {
        // The visitor's result decides descent: null stops here, anything else visits the parent's
        // nested parts and then the agenda person.
        T visitorResult = _v.visitAppointment(this);
        if (visitorResult != null) {
            this.acceptNestedInternal(_v);
        }
        return visitorResult;
    }

    @Override
    protected <T> void acceptNestedInternal(
        Visitor<T> _v
    ) {
        super.acceptNestedInternal(_v);
        IAgendaPerson agendaPerson = this.getAgendaPerson();
        if (agendaPerson != null) {
            agendaPerson.acceptNested(_v);
        }
    }

    @Override
    public void buildLinkIDs() {
        // Link ids are built for the parent's parts first, then for the agenda person.
        super.buildLinkIDs();
        final FXAgendaPerson agendaPerson = this.getAgendaPerson();
        if (agendaPerson != null) {
            agendaPerson.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(
        final String _linkName,
        final Map<String, List<LinkReplacementTuple>> _linkReplacementTuples
    ) {
        super.buildLinkIDs(_linkName, _linkReplacementTuples);
        // Link paths are dotted from the root: a null _linkName gives "agendaPerson", while
        // "appointments" gives "appointments.agendaPerson".
        final String localLinkName_agendaPerson = ((_linkName == null) ? "agendaPerson" : (_linkName + ".agendaPerson"));
        final FXAgendaPerson agendaPerson = this.getAgendaPerson();
        if (agendaPerson != null) {
            agendaPerson.buildLinkIDs(localLinkName_agendaPerson, _linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
        final String _linkName,
        final List<LinkReplacementTuple> _linkReplacementTuples
    ) {
        // Parent and agenda person add to the same list in turn, and that list is returned so the
        // caller gets all tuples in one place.
        super.buildLinkReplacementTuples(_linkName, _linkReplacementTuples);
        final String localLinkName_agendaPerson = ((_linkName == null) ? "agendaPerson" : (_linkName + ".agendaPerson"));
        final FXAgendaPerson agendaPerson = this.getAgendaPerson();
        if (agendaPerson != null) {
            agendaPerson.buildLinkReplacementTuples(localLinkName_agendaPerson, _linkReplacementTuples);
        }
        return _linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(
        final Object _to
    ) {
        if (super.hasChanged(_to)) {
            return true;
        }
        // Uses |= so every field is compared even after one differs; agenda and agendaPerson are
        // not compared.
        boolean changed = false;
        final FXAppointment typedObject = (FXAppointment) _to;
        // Null-safe comparison: null on both sides counts as unchanged, null against a value
        // counts as changed, otherwise equals decides.
        changed |= ((getDate() == null) ? (typedObject.getDate() != null) : (!getDate().equals(typedObject.getDate())));
        changed |= ((getStartTime() == null) ? (typedObject.getStartTime() != null) : (!getStartTime().equals(typedObject.getStartTime())));
        changed |= ((getEndTime() == null) ? (typedObject.getEndTime() != null) : (!getEndTime().equals(typedObject.getEndTime())));
        changed |= ((getReason() == null) ? (typedObject.getReason() != null) : (!getReason().equals(typedObject.getReason())));
        changed |= ((getSortOrder() == null) ? (typedObject.getSortOrder() != null) : (!getSortOrder().equals(typedObject.getSortOrder())));
        // Primitive booleans are compared directly with !=.
        changed |= (getExecuted() != typedObject.getExecuted());
        changed |= (getExecutable() != typedObject.getExecutable());
        return changed;
    }

    @Override
    public String toString() {
        // Swaps the trailing "]" of the parent's text for a comma and appends this class's fields,
        // so a parent text "X [id=1]" becomes "X [id=1, date=..., ...]"; start time, end time and
        // reason are left out of this short form.
        return (super.toString().replaceAll("]$", ",") + " date=" + getDate() + ", agendaPerson=" + getAgendaPerson() + ", sortOrder=" + getSortOrder() + ", executed=" + getExecuted() + ", executable=" + getExecutable() + "]");
    }

    @Override
    public String toFullString() {
        // The full form adds start time, end time and reason, and prints the agenda person through
        // FXAgendaPerson's static toFullString instead of its toString.
        return (super.toFullString().replaceAll("]$", ",") + " date=" + getDate() + ", startTime=" + getStartTime() + ", endTime=" + getEndTime() + ", reason=" + getReason() + ", agendaPerson=" + FXAgendaPerson.toFullString(getAgendaPerson()) + ", sortOrder=" + getSortOrder() + ", executed=" + getExecuted() + ", executable=" + getExecutable() + "]");
    }

}
