/*
 * Persists one permission row: a module string, a domain string, five Boolean rights and a link to
 * an AccessTemplate, mapped through annotations placed on the getters. Alongside the JPA mapping
 * it exposes the same eight fields to EMF's reflective API, where eGet, eSet, eUnset and eIsSet
 * switch on feature IDs 1 to 8 and hand any other ID to LookupEntity. getModuleDomainEnum turns
 * the two stored strings back into a combined enum value for callers.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ModuleEnum;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Security_AccessTemplate_Permission")
@Cacheable
public class AccessTemplatePermission extends LookupEntity
{
	//ModuleEnum
	protected static final String MODULE_EDEFAULT = null;

	/**
	 * Held as a raw string rather than a ModuleEnum; getModuleDomainEnum converts it on demand.
	 */
	private String module;

	//DomainEnum
	protected static final String DOMAIN_EDEFAULT = null;

	private String domain;

	protected static final Boolean READ_RIGHT_EDEFAULT = null;
	/**
	 * A Boolean wrapper so null can mean unset, which is the EDEFAULT; the column is not nullable,
	 * so every right must be non-null before the row is persisted.
	 */
	private Boolean readRight;

	protected static final Boolean CREATE_RIGHT_EDEFAULT = null;
	private Boolean createRight;

	protected static final Boolean MODIFY_RIGHT_EDEFAULT = null;
	private Boolean modifyRight;

	protected static final Boolean DELETE_RIGHT_EDEFAULT = null;
	private Boolean deleteRight;

	protected static final Boolean MERGE_RIGHT_EDEFAULT = null;
	private Boolean mergeRight;

	/**
	 * Shared by getAccessTemplate and basicGetAccessTemplate; both read this field directly.
	 */
	private AccessTemplate accessTemplate;

	/**
	 * Module.
	 */
	@Column(nullable = false)
	public String getModule()
	{
		return this.module;
	}

	public void setModule(final String module)
	{
		this.module = module;
	}

	/**
	 * DomainEnum.
	 */
	@Column(nullable = false)
	public String getDomain()
	{
		return this.domain;
	}

	public void setDomain(final String domain)
	{
		this.domain = domain;
	}

	/**
	 * AccessTemplate
	 */
	@ManyToOne
	@JoinColumn(name = "Access_Template_fk", nullable = false, updatable = false, insertable = false)
	public AccessTemplate getAccessTemplate()
	{
		return this.accessTemplate;
	}

	/**
	 * Because the join column is neither insertable nor updatable, this mapping never writes
	 * Access_Template_fk, so calling this setter does not change the stored foreign key.
	 */
	public void setAccessTemplate(final AccessTemplate accessTemplate)
	{
		this.accessTemplate = accessTemplate;
	}
	/**
	 * Returns the same field as getAccessTemplate; eGet calls it when resolve is false.
	 */
	public AccessTemplate basicGetAccessTemplate()
	{
		return this.accessTemplate;
	}

	/**
	 * Read right
	 */
	@Column(nullable = false)
	public Boolean getReadRight()
	{
		return this.readRight;
	}

	public void setReadRight(final Boolean readRight)
	{
		this.readRight = readRight;
	}

	/**
	 * Create right
	 */
	@Column(nullable = false)
	public Boolean getCreateRight()
	{
		return this.createRight;
	}

	public void setCreateRight(final Boolean createRight)
	{
		this.createRight = createRight;
	}

	/**
	 * Modify right
	 */
	@Column(nullable = false)
	public Boolean getModifyRight()
	{
		return this.modifyRight;
	}

	public void setModifyRight(final Boolean modifyRight)
	{
		this.modifyRight = modifyRight;
	}

	/**
	 * Delete right
	 */
	@Column(nullable = false)
	public Boolean getDeleteRight()
	{
		return this.deleteRight;
	}

	public void setDeleteRight(final Boolean deleteRight)
	{
		this.deleteRight = deleteRight;
	}

	/**
	 * Merge right
	 */
	@Column(nullable = false)
	public Boolean getMergeRight()
	{
		return this.mergeRight;
	}

	public void setMergeRight(final Boolean mergeRight)
	{
		this.mergeRight = mergeRight;
	}

	// Feature IDs: 1 module, 2 domain, 3 accessTemplate, 4 readRight, 5 createRight,
	// 6 modifyRight, 7 deleteRight, 8 mergeRight
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 1:
				return getModule();
			case 2:
				return getDomain();
			case 3:
				// Both branches yield the same field here, so the resolve flag makes no difference
				// to the result.
				if (resolve)
					return getAccessTemplate();
				return basicGetAccessTemplate();
			case 4:
				return getReadRight();
			case 5:
				return getCreateRight();
			case 6:
				return getModifyRight();
			case 7:
				return getDeleteRight();
			case 8:
				return getMergeRight();
		}
		// Any ID outside 1 to 8 is answered by LookupEntity.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 1:
				// Each cast throws ClassCastException when newValue has the wrong type; null
				// passes every cast.
				setModule((String) newValue);
				return;
			case 2:
				setDomain((String) newValue);
				return;
			case 3:
				setAccessTemplate((AccessTemplate) newValue);
				return;
			case 4:
				setReadRight((Boolean) newValue);
				return;
			case 5:
				setCreateRight((Boolean) newValue);
				return;
			case 6:
				setModifyRight((Boolean) newValue);
				return;
			case 7:
				setDeleteRight((Boolean) newValue);
				return;
			case 8:
				setMergeRight((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 1:
				setModule(MODULE_EDEFAULT);
				return;
			case 2:
				setDomain(DOMAIN_EDEFAULT);
				return;
			case 3:
				// Unsetting the reference clears it to null, which eIsSet then reports as unset.
				setAccessTemplate((AccessTemplate) null);
				return;
			case 4:
				// Puts null back into a not-nullable column, so the right must be set again before
				// the entity is flushed.
				setReadRight(READ_RIGHT_EDEFAULT);
				return;
			case 5:
				setCreateRight(CREATE_RIGHT_EDEFAULT);
				return;
			case 6:
				setModifyRight(MODIFY_RIGHT_EDEFAULT);
				return;
			case 7:
				setDeleteRight(DELETE_RIGHT_EDEFAULT);
				return;
			case 8:
				setMergeRight(MERGE_RIGHT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 1:
				// With a null default, a feature counts as set exactly when its field is non-null;
				// an explicit false right still counts as set.
				return MODULE_EDEFAULT == null ? this.module != null : !MODULE_EDEFAULT.equals(this.module);
			case 2:
				return DOMAIN_EDEFAULT == null ? this.domain != null : !DOMAIN_EDEFAULT.equals(this.domain);
			case 3:
				// The reference has no default constant; it is set whenever it is non-null.
				return this.accessTemplate != null;
			case 4:
				return READ_RIGHT_EDEFAULT == null ? this.readRight != null : !READ_RIGHT_EDEFAULT.equals(this.readRight);
			case 5:
				return CREATE_RIGHT_EDEFAULT == null ? this.createRight != null : !CREATE_RIGHT_EDEFAULT.equals(this.createRight);
			case 6:
				return MODIFY_RIGHT_EDEFAULT == null ? this.modifyRight != null : !MODIFY_RIGHT_EDEFAULT.equals(this.modifyRight);
			case 7:
				return DELETE_RIGHT_EDEFAULT == null ? this.deleteRight != null : !DELETE_RIGHT_EDEFAULT.equals(this.deleteRight);
			case 8:
				return MERGE_RIGHT_EDEFAULT == null ? this.mergeRight != null : !MERGE_RIGHT_EDEFAULT.equals(this.mergeRight);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy shows only the inherited text, since its fields are not loaded.
		if (eIsProxy()) return super.toString();

		// The access template is left out of this text, so printing a permission never touches the
		// reference.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (module: ");
		result.append(this.module);
		result.append(", domain: ");
		result.append(this.domain);
		result.append(", readRight: ");
		result.append(this.readRight);
		result.append(", createRight: ");
		result.append(this.createRight);
		result.append(", modifyRight: ");
		result.append(this.modifyRight);
		result.append(", deleteRight: ");
		result.append(this.deleteRight);
		result.append(", mergeRight: ");
		result.append(this.mergeRight);
		result.append(')');
		return result.toString();
	}

	/**
	 * Transient, so the provider neither stores nor loads this derived value.
	 */
	@Transient
	public ModuleDomainEnum getModuleDomainEnum()
	{
		final String module = getModule();
		final String domain = getDomain();
		// Both strings must be non-blank; for example, with module set and domain empty or only
		// spaces, the method returns null without calling either lookup.
		if(StringUtils.isNotBlank(domain) && StringUtils.isNotBlank(module))
		{
			final ModuleEnum moduleEnum = ModuleEnum.lookup(module);
			final DomainEnum domainEnum = DomainEnum.lookup(domain);
			return ModuleDomainEnum.getValueOf(moduleEnum, domainEnum);
		}
		return null;
	}

	@Override
	protected EClass eStaticClass()
	{
		// Supplies the EMF class metadata that the reflective feature IDs refer to.
		return LookupPackage.eINSTANCE.getAccessTemplatePermission();
	}
}
