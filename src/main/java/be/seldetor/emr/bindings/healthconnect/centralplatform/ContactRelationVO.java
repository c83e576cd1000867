/*
 * Holds a typed link from a contact to a parent ContactVO through plain accessors; Jackson skips
 * unknown JSON properties, so extra fields in a payload do not fail binding.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactRelationVO implements Serializable {
	private static final long serialVersionUID = 6868103568517597492L;
	
	
	private String type;
	private ContactVO parent;
	
	
	public String getType() {
		return type;
	}
	public void setType(final String type) {
		this.type = type;
	}
	public ContactVO getParent() {
		return parent;
	}
	public void setParent(final ContactVO parent) {
		this.parent = parent;
	}

	

}
