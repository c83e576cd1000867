/*
 * Persists one part of a contact screen as a cached lookup row. The row holds a sort position and
 * one-to-one links to a ContactScreen, a ContactScreenPartText and a ContactScreenPartMedical,
 * each mapped through its getter to a foreign-key column in Contact_Screen_Part. The typed getters
 * and setters own that state. The EMF reflective methods eGet, eSet, eUnset and eIsSet route
 * feature IDs 1 to 4 onto those same accessors and pass any other ID to LookupEntity. Every link
 * cascades all operations, so persisting, merging or removing a part carries the operation on to
 * the objects it links to.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Contact_Screen_Part")
@Cacheable
public class ContactScreenPart extends LookupEntity {

	/**
	 * The cached value of the '{@link #getContactScreen() <em>Contact Screen</em>}' reference.
	 * @see #getContactScreen()
	 */
	private ContactScreen contactScreen;

	/**
	 * The default value of the '{@link #getSortOrder() <em>Sort Order</em>}' attribute.
	 * @see #getSortOrder()
	 */
	protected static final int SORT_ORDER_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getSortOrder() <em>Sort Order</em>}' attribute.
	 * @see #getSortOrder()
	 */
	private int sortOrder;

	/**
	 * The cached value of the '{@link #getContactScreenPartText() <em>Contact Screen Part Text</em>}' reference.
	 * @see #getContactScreenPartText()
	 */
	private ContactScreenPartText contactScreenPartText;

	/**
	 * The cached value of the '{@link #getContactScreenPartMedical() <em>Contact Screen Part Medical</em>}' reference.
	 * @see #getContactScreenPartMedical()
	 */
	private ContactScreenPartMedical contactScreenPartMedical;

    /**
     * Cascade ALL passes persist, merge, remove, refresh and detach on to the linked
     * ContactScreen, and the foreign key sits in this part's row as contactScreen_fk.
     */
    @OneToOne(cascade = CascadeType.ALL, targetEntity = ContactScreen.class)
    @JoinColumn(name = "contactScreen_fk")
	public ContactScreen getContactScreen() {
		return contactScreen;
	}

	public void setContactScreen(ContactScreen contactScreen) {
		this.contactScreen = contactScreen;
	}

	/**
	 * Returns the same field as getContactScreen, so eGet yields the same object whether resolve
	 * is true or false.
	 */
	public ContactScreen basicGetContactScreen() {
		return contactScreen;
	}

	/**
	 * The field is a primitive int, so a part whose order was never set reads 0, which eIsSet
	 * reports as unset.
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

    /**
     * Same cascade rule as the screen link; the key column is textPart_fk and is null when no text
     * part is linked.
     */
    @OneToOne(cascade = CascadeType.ALL, targetEntity = ContactScreenPartText.class)
    @JoinColumn(name = "textPart_fk")
	public ContactScreenPartText getContactScreenPartText() {
		return contactScreenPartText;
	}

	public void setContactScreenPartText(ContactScreenPartText contactScreenPartText) {
		this.contactScreenPartText = contactScreenPartText;
	}

	public ContactScreenPartText basicGetContactScreenPartText() {
		return contactScreenPartText;
	}

    /**
     * Same cascade rule again, with the key in medicalPart_fk.
     */
    @OneToOne(cascade = CascadeType.ALL, targetEntity = ContactScreenPartMedical.class)
    @JoinColumn(name = "medicalPart_fk")
	public ContactScreenPartMedical getContactScreenPartMedical() {
		return contactScreenPartMedical;
	}

	public void setContactScreenPartMedical(ContactScreenPartMedical contactScreenPartMedical) {
		this.contactScreenPartMedical = contactScreenPartMedical;
	}

	public ContactScreenPartMedical basicGetContactScreenPartMedical() {
		return contactScreenPartMedical;
	}

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
            // Feature IDs: 1 screen, 2 sort order (boxed to Integer), 3 text part, 4 medical part.
            // The resolve flag only chooses between getX and basicGetX, which return the same
            // field here.
            switch (featureID) {
            case 1:
                if (resolve) return getContactScreen();
                return basicGetContactScreen();
            case 2:
                return getSortOrder();
            case 3:
                if (resolve) return getContactScreenPartText();
                return basicGetContactScreenPartText();
            case 4:
                if (resolve) return getContactScreenPartMedical();
                return basicGetContactScreenPartMedical();
        }
        // Any ID outside 1 to 4 belongs to LookupEntity and is answered there, with coreType
        // passed through unchanged.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setContactScreen((ContactScreen)newValue);
                return;
            case 2:
                // The cast unboxes, so null throws NullPointerException and a value that is not an
                // Integer throws ClassCastException.
                setSortOrder((Integer)newValue);
                return;
            case 3:
                setContactScreenPartText((ContactScreenPartText)newValue);
                return;
            case 4:
                setContactScreenPartMedical((ContactScreenPartMedical)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setContactScreen((ContactScreen)null);
                return;
            case 2:
                // Resetting stores 0, after which eIsSet(2) returns false.
                setSortOrder(SORT_ORDER_EDEFAULT);
                return;
            case 3:
                setContactScreenPartText((ContactScreenPartText)null);
                return;
            case 4:
                setContactScreenPartMedical((ContactScreenPartMedical)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return contactScreen != null;
            case 2:
                // An order explicitly set to 0 looks the same as one never set: setSortOrder(0)
                // followed by eIsSet(2) gives false.
                return sortOrder != SORT_ORDER_EDEFAULT;
            case 3:
                return contactScreenPartText != null;
            case 4:
                return contactScreenPartMedical != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass text, so its unresolved fields are not shown.
        if (eIsProxy()) return super.toString();

        // For sort order 3 this appends " (sortOrder: 3)" to the superclass text.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (sortOrder: ");
        result.append(sortOrder);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        // Supplies the EClass from LookupPackage that EMF uses as this object's metadata for
        // reflective access.
        return LookupPackage.eINSTANCE.getContactScreenPart();
    }

}
