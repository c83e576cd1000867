/*
 * Entity pairing a ModuleEnum with a DomainEnum. Unlike most interfaces here, it also declares
 * setters, so both values can change after creation.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.ModuleEnum;

public interface IModuleDomain extends IAbstractEntity {

	public ModuleEnum getModule();
	public void setModule(ModuleEnum module);
	public DomainEnum getDomain();
	public void setDomain(DomainEnum domain);

}
