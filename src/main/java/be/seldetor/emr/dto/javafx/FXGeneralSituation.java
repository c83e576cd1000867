/*
 * Holds a general insurability situation as JavaFX properties: one event value and an observable
 * list of transfer entries, marshalled to XML or JSON under the type name GeneralSituation. The
 * transfer list is kept twice: as the plain backing list that getTransfers returns, and as an
 * observable wrapper around that same list, exposed through transfersProperty. setTransfers
 * replaces both together. clone copies the event and deep-copies each transfer. The visitor, link
 * and change methods follow the same pattern as FXGMRResultOverviewDisplayData.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.insurability.EventType;
import be.seldetor.emr.dto.IGeneralSituation;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "GeneralSituation")
@XmlType(name = "GeneralSituation")
@JsonTypeName(value = "GeneralSituation")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXGeneralSituation implements IGeneralSituation {

	/**
	 * Cap used by the collection toFullString: at most 31 entries are printed, plus a "..." marker
	 * when the collection is larger.
	 */
	private static final long CUT_OFF = 31L;

	/* ******************** Static methods ******************** */

	public static String toFullString(final FXGeneralSituation entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXGeneralSituation> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF)
					.collect(Collectors.toList());

			if (entities.size() > CUT_OFF)
				fullStrings.add("...");

			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}

		return "null";
	}

	/* ******************** Attributes ******************** */

	private List<FXTransferType> transfersValue = new ArrayList<>();
	/**
	 * Wraps transfersValue without copying it, so both views show the same elements. Changes made
	 * directly on the backing list, as callers of getTransfers would make them, do not notify
	 * listeners of this property.
	 */
	private final SimpleListProperty<FXTransferType> transfers = new SimpleListProperty<>(this, "transfers",
			FXCollections.observableList(transfersValue));
	private final SimpleObjectProperty<EventType> event = new SimpleObjectProperty<>(this, "event");

	/* ******************** Getter/setter methods ******************** */

	@Override
	@XmlElement
	public EventType getEvent() {
		return event.getValue();
	}

	public void setEvent(final EventType event) {
		this.event.setValue(event);
	}

	public SimpleObjectProperty<EventType> eventProperty() {
		return event;
	}

	@Override
	@XmlElement(name = "transfers")
	public List<FXTransferType> getTransfers() {
		// Returns the backing list itself, not the observable wrapper, and this is the list
		// written under the element name transfers.
		return transfersValue;
	}

	public void setTransfers(final List<FXTransferType> transfers) {
		// The field is reassigned first and the property is then rewrapped around the new list, so
		// the getter and the property keep pointing at one list. The caller's list is used as is,
		// not copied.
		this.transfersValue = transfers;
		this.transfers.setValue(FXCollections.observableList(transfers));
	}

	public SimpleListProperty<FXTransferType> transfersProperty() {
		return transfers;
	}

	/* ******************** Mapping ******************** */

	public void map(final Object from) {

		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// Copies the event from the source after casting it, so a source of another type fails
		// with ClassCastException.
		setEvent(((FXGeneralSituation) from).getEvent());
	}

	@Override
	public FXGeneralSituation clone() {
		FXGeneralSituation clone = new FXGeneralSituation();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {

		FXGeneralSituation typedClone = (FXGeneralSituation) clone;
		typedClone.setEvent(getEvent());

		// Transfers are deep-copied: each element is cloned into a new list of the same size, so
		// two transfers give a new list holding two new objects, and edits to a cloned transfer do
		// not reach the original. A null element would fail on clone.
		List<FXTransferType> transfers = getTransfers();
		List<FXTransferType> transfersClone = new ArrayList<>(transfers.size());
		for (FXTransferType value : transfers) {
			FXTransferType valueClone = value.clone();
			transfersClone.add(valueClone);
		}
		typedClone.setTransfers(transfersClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitGeneralSituation(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result skips the nested walk; the result is returned either way.
		T result = visitor.visitGeneralSituation(this);
		if (result != null) {

			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {

	}

	/* ******************** LinkIDs ******************** */

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path,
			final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {

		// The exact runtime class must match, and a null argument fails with NullPointerException.
		if (!getClass().equals(object.getClass()))
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", "
					+ object);

		boolean changed = false;

		return changed;
	}

	/* ******************** toString ******************** */

	@Override
	public String toString() {
		// Prints the transfers with the list's own toString, which uses each element's toString.
		return getClass().getSimpleName() + " [transfers=" + getTransfers() + ", event="
				+ getEvent() + "]";
	}

	public String toFullString() {
		// Formats the transfer part through FXTransferType's static collection helper instead of
		// the list's toString.
		return getClass().getSimpleName() + " [transfers=" + FXTransferType.toFullString(getTransfers()) + ", event="
				+ getEvent() + "]";
	}
}
