/*
 * Gives entity subclasses a title and a language as a JPA mapped superclass: the columns appear in
 * each subclass's own table, and there is no Template table. Language defaults to EN, and the
 * setter turns null into EN, so the field is never null when written through it or through eSet
 * and eUnset. The EMF switches map feature 1 to title and 2 to language, passing other IDs to the
 * superclass.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Template</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.Template#getTitle <em>Title</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Template#getLanguage <em>Language</em>}</li>
 * </ul>
 *
 * @see be.seldetor.emr.common.lookup.LookupPackage#getTemplate()
 */
@MappedSuperclass
public class Template extends LookupEntity {

	/**
	 * The default value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * @see #getTitle()
	 */
	protected static final String TITLE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * @see #getTitle()
	 */
	protected String title = TITLE_EDEFAULT;
	/**
	 * The default value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * @see #getLanguage()
	 */
	protected static final Language LANGUAGE_EDEFAULT = Language.EN;
	/**
	 * The cached value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * @see #getLanguage()
	 */
	protected Language language = LANGUAGE_EDEFAULT;

	/**
	 * Returns the value of the '<em><b>Title</b></em>' attribute.
	 * @return the value of the '<em>Title</em>' attribute.
	 * @see #setTitle(String)
	 */
	@Column
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Template#getTitle <em>Title</em>}' attribute.
	 * @param newTitle the new value of the '<em>Title</em>' attribute.
	 * @see #getTitle()
	 */
	public void setTitle(String newTitle) {
		title = newTitle;
	}

	/**
	 * Returns the value of the '<em><b>Language</b></em>' attribute.
	 * @return the value of the '<em>Language</em>' attribute.
	 * @see #setLanguage(Language)
	 */
	@Column
	public Language getLanguage() {
		// Without @Enumerated, JPA stores the enum by ordinal. Reordering or inserting Language
		// constants would therefore change what stored rows mean.
		return language;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Template#getLanguage <em>Language</em>}' attribute.
	 * @param newLanguage the new value of the '<em>Language</em>' attribute; {@code null} resets it to the default.
	 * @see #getLanguage()
	 */
	public void setLanguage(Language newLanguage) {
		// Example: setLanguage(null) stores EN, while setLanguage(FR) stores FR.
		language = newLanguage == null ? LANGUAGE_EDEFAULT : newLanguage;
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch ( featureID ) {
			case 1:
				return getTitle();
			case 2:
				return getLanguage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch ( featureID ) {
			case 1:
				setTitle((String) newValue);
				return;
			case 2:
				setLanguage((Language) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch ( featureID ) {
			case 1:
				setTitle(TITLE_EDEFAULT);
				return;
			case 2:
				setLanguage(LANGUAGE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch ( featureID ) {
			case 1:
				return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
			case 2:
				// Enum constants compare by identity. Any language other than EN counts as set, so
				// a template deliberately set to EN reports unset.
				return language != LANGUAGE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if ( eIsProxy() ) {
			return super.toString();
		}

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (title: ");
		result.append(title);
		result.append(", language: ");
		result.append(language);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getTemplate();
	}

} // Template
