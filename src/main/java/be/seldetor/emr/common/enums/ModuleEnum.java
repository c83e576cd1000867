/*
 * Lists the application modules and offers a case-insensitive lookup from text, using a static map
 * built once and keyed by upper-cased constant names.
 */
package be.seldetor.emr.common.enums;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of Modules
 */
@XmlRootElement(name = "module")
public enum ModuleEnum {

    NONE,
    MEDICAL,
    ADMINISTRATOR,
    CONFIGURATION,
    MANAGEMENT,
    LOGGING,
    ADMINISTRATIVE,
    BATCH;


    private static Map<String,ModuleEnum> lookup;


    static
    {
        lookup = new HashMap<>();

        for(ModuleEnum m : EnumSet.allOf(ModuleEnum.class)) {
            lookup.put(m.name().toUpperCase(), m);
        }
    }

    public static ModuleEnum lookup(final String name) {

        // Null, empty and unknown names all return NONE, so "medical" gives MEDICAL and "foo"
        // gives NONE.
        if(name == null || name.isEmpty())
            return NONE;

        if(lookup.containsKey(name.toUpperCase()))
            return lookup.get(name.toUpperCase());

        return NONE;
    }
}
