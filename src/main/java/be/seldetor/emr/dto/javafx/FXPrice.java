/*
 * Holds one price record (start date, amount and reimbursement base price) as JavaFX properties
 * that UI controls can bind to, while the annotated getters serve JAXB and Jackson under the type
 * name Price. map and clone copy the three values field by field between instances. acceptNested
 * dispatches to visitPrice and then to an empty nested hook. The link-ID and link-replacement
 * methods have nothing to process, since a price holds no links, and the static toFullString
 * helpers print null-safe, size-limited debug text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPrice;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name="Price")
@XmlType(name="Price")
@JsonTypeName(value="Price")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXPrice 
	implements IPrice { 
  
	/**
	 * Maximum number of prices the collection toFullString prints before the rest is replaced by a
	 * single ellipsis.
	 */
	private static final long CUT_OFF = 31;
	public static String toFullString(final FXPrice pEntity) {
		return pEntity != null ? pEntity.toFullString() : "null";
	}
	public static String toFullString(final Collection<? extends FXPrice> pEntities) {
		if(pEntities != null) {
			// Example: 40 prices give the first 31 strings, then "..." is appended because 40 >
			// 31, so the output holds 32 items; null elements print as "null".
			List<String> fullStrings = pEntities.stream().map(e -> FXPrice.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if(pEntities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

  /**
   * Each property is created with this bean and its field name. The two string properties start as
   * empty strings, while startDate starts as null.
   */
  private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<Date>(this, "startDate");
  private final SimpleStringProperty priceAmnt = new SimpleStringProperty(this, "priceAmnt", "");
  private final SimpleStringProperty reimbBasePrice = new SimpleStringProperty(this, "reimbBasePrice", "");

  /**
	* Each price is linked to a start date.
	**/
  @Override
  @XmlElement
  public Date getStartDate() { 
    return startDate.getValue();
  }
  public void setStartDate(final Date pStartDate) {
    startDate.setValue(pStartDate);
  }
  /**
  * Each price is linked to a start date.
  **/
  public SimpleObjectProperty<Date> startDateProperty() {
    return startDate;
  }
  @Override
  @XmlElement
  public String getPriceAmnt() { 
    return priceAmnt.getValue();
  }
  public void setPriceAmnt(final String pPriceAmnt) {
    priceAmnt.setValue(pPriceAmnt);
  }
  public SimpleStringProperty priceAmntProperty() {
    return priceAmnt;
  }
  @Override
  @XmlElement
  public String getReimbBasePrice() { 
    return reimbBasePrice.getValue();
  }
  public void setReimbBasePrice(final String pReimbBasePrice) {
    reimbBasePrice.setValue(pReimbBasePrice);
  }
  public SimpleStringProperty reimbBasePriceProperty() {
    return reimbBasePrice;
  }
  
  /**
   * pFrom must be an FXPrice. Mapping from itself is rejected, and any other type fails the cast
   * with a ClassCastException.
   */
  public void map(final Object pFrom) {
    if (pFrom == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
    
    setStartDate(((FXPrice)pFrom).getStartDate());
    setPriceAmnt(((FXPrice)pFrom).getPriceAmnt());
    setReimbBasePrice(((FXPrice)pFrom).getReimbBasePrice());
  }
  
  @Override
  public FXPrice clone() {
	  FXPrice clone = new FXPrice();
    // The protected cloneNested receives the new instance and sets its three fields from this one,
    // so a subclass can extend the copy steps.
    cloneNested(clone);
	 	return clone;
  }  
  
  protected void cloneNested(final Object pEntityClone) {
    FXPrice clone = (FXPrice)pEntityClone;
	 	
	 	clone.setStartDate(getStartDate());
	 	clone.setPriceAmnt(getPriceAmnt());
	 	clone.setReimbBasePrice(getReimbBasePrice());
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
  	
  	return visitor.visitPrice(this);
  }
  
  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
  	
  	// A null result from visitPrice stops the descent, so the nested hook is called only for a
  	// non-null result.
  	T result = visitor.visitPrice(this);
  	if(result != null) {
  		
  		acceptNestedInternal(visitor);
  	}
  	return result;
  }
  
  /**
   * Empty because a price has no nested entities; being protected, it can be overridden.
   */
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
  }

  public void buildLinkIDs() {
  }
  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> pLinkReplacementTuples) {
    // The collection link ID passed on is null at this level.
    buildLinkIDs(null, pLinkReplacementTuples);
  }
  protected void buildLinkIDs(final String pCollLinkID, final Map<String, List<LinkReplacementTuple>> pLinkReplacementTuples) {
  }

  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    // Starts from a fresh empty list. Because the protected overload returns its input unchanged,
    // the result here is always an empty list.
    return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
  }
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String pCollLinkID, final List<LinkReplacementTuple> pLinkReplacementTuples) {
    return pLinkReplacementTuples;
  }

  public boolean hasChanged(final Object pObject) {
    // pObject must not be null, since getClass is called on it; an object of any other class
    // raises IllegalArgumentException.
    if (!getClass().equals(pObject.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + pObject);
    }
    
    // No field is compared, so any object of the same class yields false.
    boolean changed = false;
		return changed;
  }

  @Override
	public String toString() {
		// Only the start date is shown here; toFullString adds the amount and the reimbursement
		// base price.
		return this.getClass().getSimpleName() + " [" + "startDate=" + getStartDate() + "]";
	}
	public String toFullString() {
		return this.getClass().getSimpleName() + " ["
				+ "startDate=" + getStartDate() + ", "
				+ "priceAmnt=" + getPriceAmnt() + ", "
				+ "reimbBasePrice=" + getReimbBasePrice() + "]";
	}
}
