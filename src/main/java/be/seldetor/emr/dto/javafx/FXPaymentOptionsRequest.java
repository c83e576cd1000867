/*
 * A request object carrying payment options and a tarif session key, with each value held in a
 * JavaFX SimpleObjectProperty so UI code can bind to it while JAXB and Jackson read the plain
 * getters. Jackson writes and reads the type through an "@type" property named
 * PaymentOptionsRequest. clone copies the nested payment options through their own clone, while
 * visitor dispatch and link building go through small protected hooks that subclasses can extend.
 * The static and instance toFullString methods build bounded debug text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IPaymentOptionsRequest;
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
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "PaymentOptionsRequest")
@XmlType(name = "PaymentOptionsRequest")

@JsonTypeName("PaymentOptionsRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")

public class FXPaymentOptionsRequest implements IPaymentOptionsRequest{
	/**
	 * Limits how many entities toFullString(Collection) renders, so large collections stay
	 * readable.
	 */
	private static final long CUT_OFF = 31;
	public static String toFullString(final FXPaymentOptionsRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}
	public static String toFullString(final Collection<? extends FXPaymentOptionsRequest> entities) {
		if (entities != null) {
			List<String> fullStrings =
					entities.stream()
					.map(e -> toFullString(e))
					.limit(CUT_OFF)
					.collect(Collectors.toList());

			// With 40 entities, 31 strings are kept and "..." is appended. With exactly 31, no
			// ellipsis is added. Null elements render as "null" through the single-entity
			// overload.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}

			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	/**
	 * Passing this and a name lets listeners see which bean and property fired a change.
	 */
	private final SimpleObjectProperty<FXPaymentOptions> paymentOptions = new SimpleObjectProperty<>(this, "paymentOptions");

	@Override
	@XmlElement
	public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
		return tarifPlusApplicationSessionKey.getValue();
	}

	public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
		this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
	}

	public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
		return tarifPlusApplicationSessionKey;
	}

	/**
	 * Field initializers run before any constructor body, so this property exists before any
	 * accessor is called, even though it is declared below them.
	 */
	private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<>(this, "tarifPlusApplicationSessionKey");

	@Override
	@XmlElement(name = "paymentOptions")
	public FXPaymentOptions getPaymentOptions() {
		return paymentOptions.getValue();
	}

	public void setPaymentOptions(final FXPaymentOptions paymentOptions) {
		this.paymentOptions.setValue(paymentOptions);
	}

	public SimpleObjectProperty<FXPaymentOptions> paymentOptionsProperty() {
		return paymentOptions;
	}

	/**
	 * Rejects self-mapping, then casts the argument, so a different type throws
	 * ClassCastException. Only the session key is copied across.
	 */
	public void map(final Object from) {
		if(from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		setTarifPlusApplicationSessionKey(((FXPaymentOptionsRequest)from).getTarifPlusApplicationSessionKey());
	}

	@Override
	public FXPaymentOptionsRequest clone() {
		final FXPaymentOptionsRequest clone = new FXPaymentOptionsRequest();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Takes Object so subclasses can chain their own copying. The session key reference is shared
	 * with the clone. A null payment options value leaves the clone's property null.
	 */
	protected void cloneNested(final Object clone) {
		final FXPaymentOptionsRequest typedClone = (FXPaymentOptionsRequest) clone;

		typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());

		final FXPaymentOptions paymentOptions = getPaymentOptions();
		if(paymentOptions != null) {
			final FXPaymentOptions paymentOptionsClone = paymentOptions.clone();
			typedClone.setPaymentOptions(paymentOptionsClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitPaymentOptionsRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result stops the descent, so children are visited only after a non-null
		// answer for this node. Here the descent step is empty.
		T result = visitor.visitPaymentOptionsRequest(this);
		if(result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path marks this object as the root of the traversal.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Begins with a fresh list that the protected overload fills and returns. At this level it
		// comes back unchanged.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Exact class equality means a subclass instance is rejected too, and a null argument
		// throws NullPointerException from getClass.
		if(!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		changed |= !Objects.equals(getTarifPlusApplicationSessionKey(), ((FXPaymentOptionsRequest)object).getTarifPlusApplicationSessionKey());

		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [paymentOptions=" + getPaymentOptions() + ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
	}

	public String toFullString() {
		// Unlike toString, this delegates to the null-safe static FXPaymentOptions.toFullString
		// for the nested value.
		return getClass().getSimpleName() + " [paymentOptions=" + FXPaymentOptions.toFullString(getPaymentOptions()) + ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
	}

}
