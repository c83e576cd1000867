/*
 * Request carrying a token, a keystore password, a Nihii, a date, a nomenclature and a contact
 * person.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

/**
 * It also holds a list of async message types, a responders count, an input reference and seven
 * independent Vi boolean flags, with Visitor accept hooks returning T.
 */
public interface IGMRRequest {
    String getKeystorePassword();

    String getStsToken();

    String getNihii();

    Date getDate();

    String getNomenclature();

    IContactPerson getContactPerson();

    List<? extends IAsyncMessageTypes> getAsyncMessageTypes();

    /**
     * Boxed Integer, so it may be null, whereas IGMRResult.getResponders returns a primitive int.
     */
    Integer getResponders();

    String getInputReference();

    /**
     * The same seven flags appear in IGMRResult and IGMRResultOverviewDisplayData.
     */
    boolean getVi100();

    boolean getVi200();

    boolean getVi300();

    boolean getVi400();

    boolean getVi500();

    boolean getVi600();

    boolean getVi900();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
