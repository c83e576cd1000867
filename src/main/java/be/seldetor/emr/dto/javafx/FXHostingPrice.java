/*
 * Pairs a UserLicenseType with a BigDecimal price as JavaFX object properties whose getters are
 * also the fields serialized to XML and JSON. map and cloneNested copy both values between
 * instances of this class, and visitor dispatch targets visitHostingPrice. The link-building
 * methods return empty results, and hasChanged only checks the type of its argument.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.dto.IHostingPrice;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "HostingPrice")
@XmlType(name = "HostingPrice")
@JsonTypeName(value = "HostingPrice")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHostingPrice implements IHostingPrice {
	private static final long CUT_OFF = 31L;

	/**
	 * Both values start as null: a fresh instance has no license type and no price until the
	 * setters run.
	 */
	private final SimpleObjectProperty<UserLicenseType> licenseType = new SimpleObjectProperty(this, "licenseType");
	private final SimpleObjectProperty<BigDecimal> price = new SimpleObjectProperty(this, "price");

	@Override
	@XmlElement
	public UserLicenseType getLicenseType() {
		return licenseType.getValue();
	}

	public void setLicenseType(UserLicenseType licenseType) {
		this.licenseType.setValue(licenseType);
	}

	public SimpleObjectProperty<UserLicenseType> licenseTypeProperty() {
		return licenseType;
	}

	@Override
	@XmlElement
	public BigDecimal getPrice() {
		return price.getValue();
	}

	public void setPrice(BigDecimal price) {
		this.price.setValue(price);
	}

	public SimpleObjectProperty<BigDecimal> priceProperty() {
		return price;
	}

	/**
	 * Copies both values from another instance of this class. The cast comes first, so another
	 * type fails with ClassCastException and null fails with NullPointerException before either
	 * field is written.
	 */
	public void map(Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setLicenseType(((FXHostingPrice) from).getLicenseType());
		this.setPrice(((FXHostingPrice) from).getPrice());
	}

	@Override
	public FXHostingPrice clone() {
		FXHostingPrice clone = new FXHostingPrice();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(Object clone) {
		FXHostingPrice typedClone = (FXHostingPrice) clone;

		typedClone.setLicenseType(getLicenseType());
		typedClone.setPrice(getPrice());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitHostingPrice(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result stops the descent; the nested hook is empty here.
		T result = visitor.visitHostingPrice(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path,
			List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * A null argument throws NullPointerException, and any class other than this exact one throws
	 * IllegalArgumentException. Otherwise the result is false.
	 */
	public boolean hasChanged(Object object) {

		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException(
					"Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;

		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [licenseType=" + getLicenseType() + ", price=" + getPrice() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [licenseType=" + getLicenseType() + ", price=" + getPrice() + "]";
	}

	public static String toFullString(FXHostingPrice entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders at most 31 prices and appends "..." when there are more: 50 prices give 31 strings
	 * followed by "...". A null collection gives "null", and an empty one gives "[]".
	 */
	public static String toFullString(Collection<? extends FXHostingPrice> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e))
					.limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
}
