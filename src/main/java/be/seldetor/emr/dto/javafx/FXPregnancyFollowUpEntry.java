/*
 * Holds one pregnancy follow-up observation (gender, echo text, fetal movements, heart tones,
 * child position and remarks) as JavaFX properties, so a view can bind to it, while the getters
 * carry the JPA, JAXB and Jackson mapping. Each entry belongs to one FXPregnancyChildInfo through
 * a lazy, required many-to-one link. That link goes into XML only as childInfoID. For sync,
 * buildLinkReplacementTuples records the child info under a dotted path, and the path-based
 * buildLinkIDs later reads that path back from the map to fill childInfoID with the server ID.
 * map, cloneNested and hasChanged each run the superclass step first and then handle this type's
 * fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.ChildPositionType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * View-group validation rejects a future actionDate. That field is checked at class level because
 * it is inherited, not declared here.
 */
@PastDate(groups = ViewGroup.class, message = "validation.error.futuredate.valid", field = "actionDate")
@Entity
@Table(name="PregnancyFollowUpEntry")
@XmlRootElement(name="PregnancyFollowUpEntry")
@XmlType(name="PregnancyFollowUpEntry")
@JsonTypeName("PregnancyFollowUpEntry")
@NamedQueries({
	// Lookups go either by server id or by localId. The list variants bind a collection to the in
	// clause.
	@NamedQuery(name = "FXPregnancyFollowUpEntry.findById", query = "select distinct e from FXPregnancyFollowUpEntry e where e.id = :id"),
	@NamedQuery(name = "FXPregnancyFollowUpEntry.findByIds", query = "select distinct e from FXPregnancyFollowUpEntry e where e.id in (:ids)"),
	@NamedQuery(name = "FXPregnancyFollowUpEntry.findByLocalIds", query = "select distinct e from FXPregnancyFollowUpEntry e where e.localId in (:localIds)")
})
public class FXPregnancyFollowUpEntry extends FXSubContactItem implements IPregnancyFollowUpEntry {
	// Used only to warn when a linked child info has no usable server ID during link building.
	private static final Logger LOG = Logger.getLogger(FXPregnancyFollowUpEntry.class.getName());

	// Backs the owning child-info link. cloneNested copies this reference, so a clone shares the
	// same FXPregnancyChildInfo instance, while map leaves it untouched.
	private final SimpleObjectProperty<FXPregnancyChildInfo> childInfo = new SimpleObjectProperty<FXPregnancyChildInfo>(this, "childInfo");

	private final SimpleObjectProperty<Gender> gender = new SimpleObjectProperty<Gender>(this, "gender");
	// The mapping annotations sit on the getters, so persistence and XML read the property's
	// current value rather than a separate field.
	@Override
	@Column
	@XmlElement
	public Gender getGender() {
		return gender.getValue();
	}
	public void setGender(final Gender gender) {
		this.gender.setValue(gender);
	}
	public SimpleObjectProperty<Gender> genderProperty() {
		return gender;
	}

	// Text properties start as "" rather than null, so a new entry prints empty text. hasChanged
	// still checks for null because any setter can store null.
	private final SimpleStringProperty echo = new SimpleStringProperty(this, "echo", "");
	@Override
	@Lob
	@Column
	@XmlElement
	public String getEcho() {
		return echo.getValue();
	}
	public void setEcho(final String echo) {
		this.echo.setValue(echo);
	}
	public SimpleStringProperty echoProperty() {
		return echo;
	}

	private final SimpleObjectProperty<MovementType> movements = new SimpleObjectProperty<MovementType>(this, "movements");
	@Override
	@Column
	@XmlElement
	public MovementType getMovements() {
		return movements.getValue();
	}
	public void setMovements(final MovementType movements) {
		this.movements.setValue(movements);
	}
	public SimpleObjectProperty<MovementType> movementsProperty() {
		return movements;
	}

	private final SimpleStringProperty movementsFrequency = new SimpleStringProperty(this, "movementsFrequency", "");
	@Override
	@Column
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	@XmlElement
	public String getMovementsFrequency() {
		return movementsFrequency.getValue();
	}
	public void setMovementsFrequency(final String movementsFrequency) {
		this.movementsFrequency.setValue(movementsFrequency);
	}
	public SimpleStringProperty movementsFrequencyProperty() {
		return movementsFrequency;
	}

	private final SimpleObjectProperty<HeartToneType> heartTones = new SimpleObjectProperty<HeartToneType>(this, "heartTones");
	@Override
	@Column
	@XmlElement
	public HeartToneType getHeartTones() {
		return heartTones.getValue();
	}
	public void setHeartTones(final HeartToneType heartTones) {
		this.heartTones.setValue(heartTones);
	}
	public SimpleObjectProperty<HeartToneType> heartTonesProperty() {
		return heartTones;
	}

	private final SimpleStringProperty heartFrequency = new SimpleStringProperty(this, "heartFrequency", "");
	@Override
	@Column
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	@XmlElement
	public String getHeartFrequency() {
		return heartFrequency.getValue();
	}
	public void setHeartFrequency(final String heartFrequency) {
		this.heartFrequency.setValue(heartFrequency);
	}
	public SimpleStringProperty heartFrequencyProperty() {
		return heartFrequency;
	}

	private final SimpleObjectProperty<ChildPositionType> position = new SimpleObjectProperty<ChildPositionType>(this, "position");
	@Override
	@Column
	@XmlElement
	public ChildPositionType getPosition() {
		return position.getValue();
	}
	public void setPosition(final ChildPositionType position) {
		this.position.setValue(position);
	}
	public SimpleObjectProperty<ChildPositionType> positionProperty() {
		return position;
	}

	private final SimpleStringProperty positionRemarks = new SimpleStringProperty(this, "positionRemarks", "");
	@Override
	@Lob
	@Column
	@XmlElement
	public String getPositionRemarks() {
		return positionRemarks.getValue();
	}
	public void setPositionRemarks(final String positionRemarks) {
		this.positionRemarks.setValue(positionRemarks);
	}
	public SimpleStringProperty positionRemarksProperty() {
		return positionRemarks;
	}

	private final SimpleStringProperty remarks = new SimpleStringProperty(this, "remarks", "");
	@Override
	@Lob
	@Column
	@XmlElement
	public String getRemarks() {
		return remarks.getValue();
	}
	public void setRemarks(final String remarks) {
		this.remarks.setValue(remarks);
	}
	public SimpleStringProperty remarksProperty() {
		return remarks;
	}

	// The link must be present when the entry is persisted, and the child info loads only on first
	// access. It is excluded from XML, where childInfoID stands in for it.
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXPregnancyChildInfo getChildInfo() {
		return childInfo.getValue();
	}
	public void setChildInfo(final FXPregnancyChildInfo childInfo) {
		this.childInfo.setValue(childInfo);
	}
	public SimpleObjectProperty<FXPregnancyChildInfo> childInfoProperty() {
		return childInfo;
	}

	// Not a column. It is filled by one of the buildLinkIDs variants before the entry is
	// serialized, and otherwise keeps whatever was last set.
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getChildInfoID() {
		return childInfoID;
	}
	public void setChildInfoID(final Long childInfoID) {
		this.childInfoID = childInfoID;
	}
	// A plain field, not an observable property, and neither map nor cloneNested copies it.
	private Long childInfoID;

	// Copies the nine value fields from another entry after the superclass state. The argument
	// must be an FXPregnancyFollowUpEntry, or the cast throws ClassCastException. childInfo and
	// childInfoID are not copied.
	@Override
	public void map(final Object from) {
		super.map(from);

		setGender(((FXPregnancyFollowUpEntry) from).getGender());
		setEcho(((FXPregnancyFollowUpEntry) from).getEcho());
		setMovements(((FXPregnancyFollowUpEntry) from).getMovements());
		setMovementsFrequency(((FXPregnancyFollowUpEntry) from).getMovementsFrequency());
		setHeartTones(((FXPregnancyFollowUpEntry) from).getHeartTones());
		setHeartFrequency(((FXPregnancyFollowUpEntry) from).getHeartFrequency());
		setPosition(((FXPregnancyFollowUpEntry) from).getPosition());
		setPositionRemarks(((FXPregnancyFollowUpEntry) from).getPositionRemarks());
		setRemarks(((FXPregnancyFollowUpEntry) from).getRemarks());
	}

	// Creates an empty instance and lets cloneNested fill it, so the superclass fields are copied
	// before this type's fields.
	@Override
	public FXPregnancyFollowUpEntry clone() {
		FXPregnancyFollowUpEntry clone = new FXPregnancyFollowUpEntry();

		cloneNested(clone);

		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		FXPregnancyFollowUpEntry typedClone = (FXPregnancyFollowUpEntry) clone;
		typedClone.setGender(getGender());
		typedClone.setEcho(getEcho());
		typedClone.setMovements(getMovements());
		typedClone.setMovementsFrequency(getMovementsFrequency());
		typedClone.setHeartTones(getHeartTones());
		typedClone.setHeartFrequency(getHeartFrequency());
		typedClone.setPosition(getPosition());
		typedClone.setPositionRemarks(getPositionRemarks());
		typedClone.setRemarks(getRemarks());
		// Unlike map, cloneNested carries the child-info link over, as a shared reference.
		typedClone.setChildInfo(getChildInfo());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitPregnancyFollowUpEntry(this);
	}

	// Visits this entry and descends into nested items only when the visitor returns non-null, so
	// a null result prunes the walk below this entry.
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		T result = visitor.visitPregnancyFollowUpEntry(this);
		if(result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	// This type adds no children of its own, so only the parent's children are visited.
	@Override
  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);	// Accept parent children
	}

	// Takes the ID straight from the in-memory child info. With no child info linked, childInfoID
	// becomes null.
	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();

		FXPregnancyChildInfo childInfo = getChildInfo();
		setChildInfoID(childInfo == null ? null : childInfo.getId());
	}

	// Resolves childInfoID from server IDs collected during sync. path is null at the root and
	// otherwise the dotted prefix used when the tuples were built.
	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		// Update link ID attribute
		String childInfoPath = path == null ? "childInfo" : path + ".childInfo";
		// The key must match the one built in buildLinkReplacementTuples: a null path gives
		// "childInfo", and path "a" gives "a.childInfo".
		List<LinkReplacementTuple> childInfoTuples = linkReplacementTuples.get(childInfoPath);
		// No tuple recorded for this path clears any earlier ID.
		if(childInfoTuples == null || childInfoTuples.isEmpty()) {
			setChildInfoID(null);
		} else if(childInfoTuples.size() != 1) {
			// The link holds a single value, so more than one tuple under one path is rejected.
			throw new IllegalArgumentException("Expected single link replacement tuple, but got " + childInfoTuples);
		} else {
			LinkReplacementTuple childInfoTuple = childInfoTuples.get(0);
			// Checked only when assertions are enabled.
			assert childInfoTuple.getPropertyName().equals(childInfoPath) : "Expected property name \"" + childInfoPath + "\", but was \"" + childInfoTuple.getPropertyName() + "\"";
			// A server ID of null or 0 counts as unassigned. The link is cleared with a warning
			// instead of sending 0.
			if(childInfoTuple.getServerId() == null || childInfoTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + childInfoTuple + ". Continuing without.");
				setChildInfoID(null);
			} else {
				setChildInfoID(childInfoTuple.getServerId());
			}
		}
	}

	// Appends at most one tuple after the parent's tuples. It mutates and returns the same list it
	// was given.
	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		String childInfoPath = path == null ? "childInfo" : path + ".childInfo";
		FXPregnancyChildInfo childInfo = getChildInfo();
		if(childInfo != null) {
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(childInfoPath).entity(childInfo).build());
		}

		return linkReplacementTuples;
	}

	// The parent comparison runs first and short-circuits. The argument must be this type or the
	// cast fails. The child-info link and childInfoID are not compared.
	@Override
	public boolean hasChanged(final Object object) {
		if(super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		FXPregnancyFollowUpEntry typedObject = (FXPregnancyFollowUpEntry) object;
		// Each field is compared null-safely. For example, echo "" against null gives true because
		// "".equals(null) is false, and null against null gives false. All fields are evaluated
		// even after one differs.
		changed |= getGender() == null ? typedObject.getGender() != null : !getGender().equals(typedObject.getGender());
		changed |= getEcho() == null ? typedObject.getEcho() != null : !getEcho().equals(typedObject.getEcho());
		changed |= getMovements() == null ? typedObject.getMovements() != null : !getMovements().equals(typedObject.getMovements());
		changed |= getMovementsFrequency() == null ? typedObject.getMovementsFrequency() != null : !getMovementsFrequency().equals(typedObject.getMovementsFrequency());
		changed |= getHeartTones() == null ? typedObject.getHeartTones() != null : !getHeartTones().equals(typedObject.getHeartTones());
		changed |= getHeartFrequency() == null ? typedObject.getHeartFrequency() != null : !getHeartFrequency().equals(typedObject.getHeartFrequency());
		changed |= getPosition() == null ? typedObject.getPosition() != null : !getPosition().equals(typedObject.getPosition());
		changed |= getPositionRemarks() == null ? typedObject.getPositionRemarks() != null : !getPositionRemarks().equals(typedObject.getPositionRemarks());
		changed |= getRemarks() == null ? typedObject.getRemarks() != null : !getRemarks().equals(typedObject.getRemarks());
		return changed;
	}

	// Replaces the trailing "]" of the parent string with a comma before appending. For example,
	// "X [id=5]" becomes "X [id=5, gender=...]". The short form leaves out the free-text and
	// frequency fields.
	@Override
	public String toString() {
		return super.toString().replaceAll("]$", ",") + " gender=" + getGender() +
			", movements=" + getMovements() + ", heartTones=" + getHeartTones() + ", position=" + getPosition() + "]";
	}

	// Same splice as toString, but it lists every value field, including the free text.
	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",") + " gender=" + getGender() + ", echo=" + getEcho() +
			", movements=" + getMovements() + ", movementsFrequency=" + getMovementsFrequency() + ", heartTones=" + getHeartTones() +
			", heartFrequency=" + getHeartFrequency() + ", position=" + getPosition() + ", positionRemarks=" + getPositionRemarks() +
			", remarks=" + getRemarks() + "]";
	}
}
