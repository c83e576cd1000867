/*
 * Maps a Zip_City lookup row holding zip, city and nis strings. Unlike the other lookup entities,
 * it defines value equality: equals and hashCode compare all three strings ignoring case and
 * ignore every inherited field. toString builds a display label led by the city. The reflective
 * switches map feature IDs 1 to 3 to the accessors and pass other IDs to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;

@SuppressWarnings("JpaDataSourceORMInspection")
@Entity
@Table(name = "Zip_City")
@Cacheable
public class ZipCity extends LookupEntity
{
	protected static final String ZIP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getZip() <em>Zip</em>}' attribute.
	 * @see #getZip()
	 */
	private String zip;

	/**
	 * The default value of the '{@link #getCity() <em>City</em>}' attribute.
	 * @see #getCity()
	 */
	protected static final String CITY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCity() <em>City</em>}' attribute.
	 * @see #getCity()
	 */
	private String city;

	/**
	 * The default value of the '{@link #getNis() <em>Nis</em>}' attribute.
	 * @see #getNis()
	 */
	protected static final String NIS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNis() <em>Nis</em>}' attribute.
	 * @see #getNis()
	 */
	private String nis;

	public ZipCity()
  {
	}

	/**
	 * Builds an instance from city and zip only, leaving nis null, and sets the inherited id to
	 * -1L through setId.
	 */
	public ZipCity(final String city,
								 final String zip)
  {
		this.city = city;
		this.zip = zip;
		setId(-1L);
	}

	/**
	 * Zip and city are declared as non-null columns, but the no-argument constructor leaves both
	 * null, so they must be set before the row is stored.
	 */
	@Column(nullable = false)
	public String getZip()
  {
		return zip;
	}

	public void setZip(final String zip)
  {
		this.zip = zip;
	}

	@Column(nullable = false)
	public String getCity()
  {
		return city;
	}

	public void setCity(final String city)
  {
		this.city = city;
	}

	public String getNis()
  {
		return nis;
	}

	public void setNis(final String nis)
  {
		this.nis = nis;
	}

	// Feature IDs 1..3 are this class's own attributes; others go to LookupEntity.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getZip();
			case 2:
				return getCity();
			case 3:
				return getNis();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setZip((String)newValue);
				return;
			case 2:
				setCity((String)newValue);
				return;
			case 3:
				setNis((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setZip(ZIP_EDEFAULT);
				return;
			case 2:
				setCity(CITY_EDEFAULT);
				return;
			case 3:
				setNis(NIS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return ZIP_EDEFAULT == null ? zip != null : !ZIP_EDEFAULT.equals(zip);
			case 2:
				return CITY_EDEFAULT == null ? city != null : !CITY_EDEFAULT.equals(city);
			case 3:
				return NIS_EDEFAULT == null ? nis != null : !NIS_EDEFAULT.equals(nis);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
  {
		final StringBuilder stringValue = new StringBuilder();
		// A blank city gives an empty string even when zip or nis is filled. Otherwise each
		// non-blank extra follows in its own parentheses; for example, city Leuven, zip 3000 and a
		// blank nis give "Leuven (3000)". No inherited text or proxy check is involved.
		if(StringUtils.isNotBlank(this.city))
    {
			stringValue.append(this.city);

			if(StringUtils.isNotBlank(this.zip))
      {
				stringValue.append(" (").append(this.zip).append(")");
			}
			if(StringUtils.isNotBlank(this.nis))
      {
				stringValue.append(" (").append(this.nis).append(")");
			}
		}

		return stringValue.toString();
	}

	@Override
	public boolean equals(final Object obj)
  {
		// instanceof also accepts subclasses, and neither the id nor any other inherited state
		// takes part, so rows with ids 5 and -1L but the same strings compare equal.
		// StringUtils.equalsIgnoreCase treats two nulls as equal and null against text as unequal.
		if(obj instanceof ZipCity)
    {
			final ZipCity zipCity = (ZipCity) obj;
			return StringUtils.equalsIgnoreCase(this.city, zipCity.getCity()) &&
							StringUtils.equalsIgnoreCase(zip, zipCity.getZip()) &&
							StringUtils.equalsIgnoreCase(this.nis, zipCity.getNis());
		}

		return false;
	}

	@Override
	public int hashCode()
  {
		// Each field is lower-cased before hashing, so strings that equals treats as equal despite
		// case produce the same hash. A null adds 0, so an all-null instance hashes to
		// ((1*31)*31)*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((city == null) ? 0 : city.toLowerCase().hashCode());
		result = prime * result + ((zip == null) ? 0 : zip.toLowerCase().hashCode());
		result = prime * result + ((nis == null) ? 0 : nis.toLowerCase().hashCode());

		return result;
	}

	@Override
	protected EClass eStaticClass()
  {
		return LookupPackage.eINSTANCE.getZipCity();
	}

} //ZipCity
