/*
 * Describes one item sent for tarification: a code, its kind as a PrestationCodeType converted
 * through that type's Adapter, and the date it is tarified for, all bound by field as required XML
 * attributes. Its root element name, TarifiedItem, is the same as TarifiedItemResult's, so the
 * class a caller binds decides which one is built.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Date;

@XmlRootElement(name = "TarifiedItem")
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class TarifiedItem {

	@XmlAttribute(required = true)
	private String code;

	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(PrestationCodeType.Adapter.class)
	private PrestationCodeType codeType;

	@XmlAttribute(required = true)
	private Date tarifiedDate;

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public PrestationCodeType getCodeType() {
		return codeType;
	}

	public void setCodeType(final PrestationCodeType codeType) {
		this.codeType = codeType;
	}

	public Date getTarifiedDate() {
		return tarifiedDate;
	}

	public void setTarifiedDate(final Date date) {
		this.tarifiedDate = date;
	}
}
