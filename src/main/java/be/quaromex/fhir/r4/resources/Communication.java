/*
 * Communication bound to the quaromex profile; the constructor runs init, which replaces meta
 * with version 1 and the profile URL on every new instance.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Meta;

@ResourceDef(name = "Communication", profile = Communication.PROFILE)
public class Communication extends org.hl7.fhir.r4.model.Communication {

    public static final String PROFILE = "http://api.quaromex.be/fhir/StructureDefinition/Communication";

    public Communication() {
        super();
        init();
    }

    private void init() {
        Meta m = new Meta().setVersionId("1").addProfile(PROFILE);
        this.setMeta(m);
    }

}
