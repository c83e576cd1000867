/*
 * Person party record holding names, gender, identifiers, birth, death and residence details, eID
 * and card data, and professions.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.personalinfo.Residence;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

/**
 * JSON serializable Person
 */
public interface IPerson extends IParty {

	String getFirstName();

	String getLastName();

	String getCallName();

	String getDisplayName();

	Gender getGender();

	String getInss();

	/**
	 * Title, birth country, civil status and language each come in two forms, a raw code or string
	 * and a lookup object. The interface does not keep the two forms consistent.
	 */
	Long getTitleCode();

	String getTitleValue();

	Title getLookupTitleValue();

	String getNihii();

	/**
	 * The birth date is a LocalDate with a DateMaskEnum, while the death and eID dates use
	 * java.util.Date.
	 */
	LocalDate getBirthDate();

	DateMaskEnum getBirthDateMask();

	String getBirthPlace();

	String getBirthCountry();

	CountryNationality getLookupBirthCountry();

	Long getCivilStatusCode();

	String getCivilStatusValue();

	CivilStatus getLookupCivilStatus();

	String getLanguage();

	LookupLanguage getLookupLanguage();

	String getNationality();

	CountryNationality getLookupNationality();

	boolean getDeceased();

	Date getDeathDate();

	String getDeathLocation();

	String getAdditionalInfo();

	String getMedexNr();

	/**
	 * Despite the singular name, this returns a list of Long IDs.
	 */
	List<Long> getSpecialityID();

	/**
	 * Raw photo bytes; getPhotoDigest returns a separate byte array.
	 */
	byte[] getPhoto();

	List<? extends IPersonProfession> getProfessions();

	String getEidCardNumber();

	byte[] getPhotoDigest();

	String getPlusIsiCardNumber();

	String getHcPartyType();

	Date getEidValidityDate();

	Date getEidLastReadoutDate();

	Residence getResidence();
}
