/*
 * Gathers all of the library's custom Jackson serializers and deserializers into one SimpleModule,
 * registered on an ObjectMapper through setupModule. Each identifier class gets a TypeDeserializer
 * and a TypeSerializer, each keyed by its Identifier.Type constant. The healthpages code enums get
 * a lookup-based MappedEnumDeserializer. The eHealth value types, Country and Locale get dedicated
 * classes. A single IdentifierSerializer is shared by the eHealth serializers, so nested
 * identifiers are written the same way everywhere. Fresh instances are built on every setupModule
 * call.
 */
package be.seldetor.commons.core.jackson;

import static be.seldetor.commons.core.domain.identifier.Identifier.Type.ACCOUNT_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.AUTHORIZATION_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.CBE;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.CLIENT_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.CORILUS_PERSON_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.DEPARTMENT_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.EHP;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.GLOBAL_LOCATION_NUMBER;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCARE_ACTOR_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCARE_ENTITY_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCARE_PROFILE_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCONNECT_WORKSPACE_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.INSTALLATION_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.NIHII;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.SITE_NUMBER;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.SSIN;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.SUPPORT_CARD_NUMBER;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.USERNAME;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.VAT_NUMBER;

import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.domain.ehealth.EhealthActorReference;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
import be.seldetor.commons.core.domain.healthpages.ProfessionCode;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.AuthorizationId;
import be.seldetor.commons.core.domain.identifier.CbeNumber;
import be.seldetor.commons.core.domain.identifier.ClientId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.DepartmentId;
import be.seldetor.commons.core.domain.identifier.EhpNumber;
import be.seldetor.commons.core.domain.identifier.GlobalLocationNumber;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.InstallationId;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.commons.core.domain.identifier.SiteNumber;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.commons.core.domain.identifier.SupportCardNumber;
import be.seldetor.commons.core.domain.identifier.Username;
import be.seldetor.commons.core.domain.identifier.VatNumber;

import com.fasterxml.jackson.core.json.PackageVersion;
import com.fasterxml.jackson.databind.module.SimpleDeserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.module.SimpleSerializers;

import java.util.Locale;

public class HealthConnectModule extends SimpleModule {

    public HealthConnectModule() {
        // The module reports jackson-core's PackageVersion as its version instead of defining one
        // of its own.
        super(PackageVersion.VERSION);
    }

    @Override
    public void setupModule(final SetupContext context) {
        // Calling the superclass first keeps anything added to this instance through the
        // SimpleModule API; the lists built below are added to the context as separate providers.
        super.setupModule(context);

        // SimpleDeserializers looks deserializers up by exact class, so each identifier class
        // needs its own entry; the Identifier entry does not cover them.
        final SimpleDeserializers deserializers = new SimpleDeserializers();
        // A property declared as Identifier is read by IdentifierDeserializer, which requires a
        // JSON object; the concrete identifier classes below use TypeDeserializer bound to their
        // fixed type.
        deserializers.addDeserializer(Identifier.class, new IdentifierDeserializer());

        // Each class is paired with its own Identifier.Type constant, and the serializer list
        // below repeats the same pairing. Both lists must be updated together when an identifier
        // class is added, or it will read and write differently.
        deserializers.addDeserializer(Ssin.class, new TypeDeserializer<>(SSIN));
        deserializers.addDeserializer(HealthcareActorId.class, new TypeDeserializer<>(HEALTHCARE_ACTOR_ID));
        deserializers.addDeserializer(EhpNumber.class, new TypeDeserializer<>(EHP));
        deserializers.addDeserializer(AuthorizationId.class, new TypeDeserializer<>(AUTHORIZATION_ID));
        deserializers.addDeserializer(CbeNumber.class, new TypeDeserializer<>(CBE));
        deserializers.addDeserializer(CorilusPersonId.class, new TypeDeserializer<>(CORILUS_PERSON_ID));
        deserializers.addDeserializer(DepartmentId.class, new TypeDeserializer<>(DEPARTMENT_ID));
        deserializers.addDeserializer(HealthcareEntityId.class, new TypeDeserializer<>(HEALTHCARE_ENTITY_ID));
        deserializers.addDeserializer(HealthcareProfileId.class, new TypeDeserializer<>(HEALTHCARE_PROFILE_ID));
        deserializers.addDeserializer(InstallationId.class, new TypeDeserializer<>(INSTALLATION_ID));
        deserializers.addDeserializer(NihiiNumber.class, new TypeDeserializer<>(NIHII));
        deserializers.addDeserializer(SiteNumber.class, new TypeDeserializer<>(SITE_NUMBER));
        deserializers.addDeserializer(SupportCardNumber.class, new TypeDeserializer<>(SUPPORT_CARD_NUMBER));
        deserializers.addDeserializer(Username.class, new TypeDeserializer<>(USERNAME));
        deserializers.addDeserializer(AccountId.class, new TypeDeserializer<>(ACCOUNT_ID));
        deserializers.addDeserializer(ClientId.class, new TypeDeserializer<>(CLIENT_ID));
        deserializers.addDeserializer(HealthConnectWorkspaceId.class, new TypeDeserializer<>(HEALTHCONNECT_WORKSPACE_ID));
        deserializers.addDeserializer(VatNumber.class, new TypeDeserializer<>(VAT_NUMBER));
        deserializers.addDeserializer(GlobalLocationNumber.class, new TypeDeserializer<>(GLOBAL_LOCATION_NUMBER));

        // A code is resolved through forCode, and an unknown code becomes null through
        // orElse(null). What happens to that null is decided by MappedEnumDeserializer.
        deserializers.addDeserializer(OrganizationRoleCode.class, new MappedEnumDeserializer<>(OrganizationRoleCode.class, value -> OrganizationRoleCode.forCode(value).orElse(null)));
        deserializers.addDeserializer(ProfessionCode.class, new MappedEnumDeserializer<>(ProfessionCode.class, value -> ProfessionCode.forCode(value).orElse(null)));

        // These deserializers, except Country's, reject anything but a JSON object token and bind
        // through a DTO.
        deserializers.addDeserializer(IdentifyingEhealthQuality.class, new IdentifyingEhealthQualityDeserializer());
        deserializers.addDeserializer(EhealthCertificateIdentifier.class, new EhealthCertificateIdentifierDeserializer());
        deserializers.addDeserializer(EhealthActorReference.class, new EhealthActorReferenceDeserializer());
        deserializers.addDeserializer(Country.class, new CountryDeserializer());

        // All deserializers go to the context as one provider, which the ObjectMapper then
        // consults when resolving a deserializer for a type.
        context.addDeserializers(deserializers);

        final SimpleSerializers serializers = new SimpleSerializers();
        // SimpleSerializers tries the exact class before its super-types, so these per-class
        // entries win over any broader match, such as the Identifier serializer registered below.
        serializers.addSerializer(Username.class, new TypeSerializer(USERNAME));
        serializers.addSerializer(Ssin.class, new TypeSerializer(SSIN));
        serializers.addSerializer(HealthcareActorId.class, new TypeSerializer(HEALTHCARE_ACTOR_ID));
        serializers.addSerializer(EhpNumber.class, new TypeSerializer(EHP));
        serializers.addSerializer(AuthorizationId.class, new TypeSerializer(AUTHORIZATION_ID));
        serializers.addSerializer(CbeNumber.class, new TypeSerializer(CBE));
        serializers.addSerializer(CorilusPersonId.class, new TypeSerializer(CORILUS_PERSON_ID));
        serializers.addSerializer(DepartmentId.class, new TypeSerializer(DEPARTMENT_ID));
        serializers.addSerializer(HealthcareEntityId.class, new TypeSerializer(HEALTHCARE_ENTITY_ID));
        serializers.addSerializer(HealthcareProfileId.class, new TypeSerializer(HEALTHCARE_PROFILE_ID));
        serializers.addSerializer(InstallationId.class, new TypeSerializer(INSTALLATION_ID));
        serializers.addSerializer(NihiiNumber.class, new TypeSerializer(NIHII));
        serializers.addSerializer(SiteNumber.class, new TypeSerializer(SITE_NUMBER));
        serializers.addSerializer(SupportCardNumber.class, new TypeSerializer(SUPPORT_CARD_NUMBER));
        serializers.addSerializer(AccountId.class, new TypeSerializer(ACCOUNT_ID));
        serializers.addSerializer(ClientId.class, new TypeSerializer(CLIENT_ID));
        serializers.addSerializer(HealthConnectWorkspaceId.class, new TypeSerializer(HEALTHCONNECT_WORKSPACE_ID));
        serializers.addSerializer(Country.class, new CountrySerializer());
        // Locale gets a serializer but no deserializer here, so reading a Locale falls back to
        // Jackson's standard handling.
        serializers.addSerializer(Locale.class, new LocaleSerializer());
        // Created before the eHealth serializers because they call this instance directly for
        // nested identifiers; it is also registered as the serializer for Identifier itself.
        final IdentifierSerializer identifierSerializer = new IdentifierSerializer();
        // Must exist before the EhealthActorReferenceSerializer built from it, since the actor
        // reference writes its quality through this same instance.
        final IdentifyingEhealthQualitySerializer identifyingEhealthQualitySerializer = new IdentifyingEhealthQualitySerializer(identifierSerializer);
        final EhealthCertificateIdentifierSerializer ehealthCertificateIdentifierSerializer = new EhealthCertificateIdentifierSerializer(identifierSerializer);
        serializers.addSerializer(Identifier.class, identifierSerializer);
        serializers.addSerializer(IdentifyingEhealthQuality.class, identifyingEhealthQualitySerializer);
        serializers.addSerializer(EhealthCertificateIdentifier.class, ehealthCertificateIdentifierSerializer);
        // Reusing the registered quality serializer means a quality nested in an actor reference
        // produces the same JSON, including the locale-dependent label, as a standalone one.
        serializers.addSerializer(EhealthActorReference.class, new EhealthActorReferenceSerializer(identifyingEhealthQualitySerializer));
        serializers.addSerializer(VatNumber.class, new TypeSerializer(VAT_NUMBER));
        serializers.addSerializer(GlobalLocationNumber.class, new TypeSerializer(GLOBAL_LOCATION_NUMBER));

        // Both providers are registered only after they are fully populated.
        context.addSerializers(serializers);
    }
}
