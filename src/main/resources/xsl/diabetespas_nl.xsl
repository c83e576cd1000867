<?xml version="1.0" encoding="UTF-8"?>
<!-- The diabetes passport in Dutch (DiabetesPasData): the front page image, the patient and the therapy, the
     caregivers, the problems, a row a medication, the parameters by year and the notes; diabetespas_fr.xsl
     imports it with its own labels -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:variable name="labels">
    <birth>Geboortedatum</birth><diagnose>Leeftijd bij diagnose</diagnose><insulin>Insulinetherapie</insulin><since>sinds</since>
    <pen>Insulinepen</pen><needle>Naaldlengte</needle><meter>Glycemiemeter</meter><caregivers>Zorgverleners</caregivers>
    <generalPractitioner>Huisarts</generalPractitioner><internistOrDiabetologist>Internist of diabetoloog</internistOrDiabetologist>
    <diabetesNurse>Diabetesverpleegkundige</diabetesNurse><dietitian>Diëtist</dietitian><podologist>Podoloog</podologist>
    <pedicure>Pedicure</pedicure><homeNurse>Thuisverpleegkundige</homeNurse><pharmacist>Apotheker</pharmacist>
    <hospital>Ziekenhuis</hospital><emergency>Contactpersoon in nood</emergency><problems>Problemen</problems>
    <medication>Medicatie</medication><start>Start</start><end>Einde</end><remark>Opmerking</remark>
    <parameters>Parameters</parameters><target>Streefwaarde</target><notes>Notities</notes>
  </xsl:variable>

  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="body">
        <xsl:if test="normalize-space(firstPageImage)">
          <fo:block><fo:external-graphic src="url('{firstPageImage}')" content-width="80mm" scaling="uniform"/></fo:block>
        </xsl:if>
        <fo:block font-weight="bold" font-size="12pt" space-before="3mm" space-after="3mm"><xsl:value-of select="concat(person/lastName, ' ', person/firstName)"/></fo:block>
        <xsl:call-template name="line"><xsl:with-param name="value" select="concat(address/street, ' ', address/number, address/box, ', ', address/zip, ' ', address/municipality)"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/birth"/><xsl:with-param name="value" select="dateOfBirth"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/diagnose"/><xsl:with-param name="value" select="ageOfDiabetesDiagnose"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/insulin"/><xsl:with-param name="value" select="concat(insulinTherapy, ' ', $labels/since, ' ', insulinTherapySince)"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/pen"/><xsl:with-param name="value" select="insulinePen"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/needle"/><xsl:with-param name="value" select="needleLength"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/meter"/><xsl:with-param name="value" select="glycemiaMeter"/></xsl:call-template>

        <fo:block font-weight="bold" space-before="4mm" space-after="2mm"><xsl:value-of select="$labels/caregivers"/></fo:block>
        <xsl:for-each select="generalPractitioner | internistOrDiabetologist | diabetesNurse | dietitian | podologist | pedicure | homeNurse | pharmacist">
          <xsl:variable name="address" select="../*[local-name() = concat(local-name(current()), 'Address')]"/>
          <xsl:call-template name="line">
            <xsl:with-param name="label" select="$labels/*[local-name() = local-name(current())]"/>
            <xsl:with-param name="value" select="concat(lastName, ' ', firstName, ' ', $address/street, ' ', $address/number, ' ', $address/zip, ' ', $address/municipality, ' ', $address/fixedNumber)"/>
          </xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/hospital"/><xsl:with-param name="value" select="hospital/name"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="$labels/emergency"/><xsl:with-param name="value" select="concat(emergencyContactPerson/person/lastName, ' ', emergencyContactPerson/person/firstName, ' ', emergencyContactPersonAddress/fixedNumber, ' ', emergencyContactPersonAddress/cellPhoneNumber)"/></xsl:call-template>

        <fo:block font-weight="bold" space-before="4mm" space-after="2mm"><xsl:value-of select="$labels/problems"/></fo:block>
        <xsl:for-each select="episodes/episode"><fo:block><xsl:value-of select="title"/></fo:block></xsl:for-each>

        <fo:block font-weight="bold" space-before="4mm"><xsl:value-of select="$labels/medication"/></fo:block>
        <xsl:call-template name="table">
          <xsl:with-param name="rows" select="medicationsIntakeData/DiabetesPasMedicationPageData/DiabetesPasMedicationData"/>
          <xsl:with-param name="labels" select="$labels"/>
          <xsl:with-param name="cols" select="'medication=medication*4 startDate=start*2 endDate=end*2 remark=remark*4'"/>
        </xsl:call-template>

        <fo:block font-weight="bold" space-before="4mm"><xsl:value-of select="$labels/parameters"/></fo:block>
        <xsl:for-each select="parameters/DiabetesPasParameterPageData">
          <fo:block space-before="2mm" font-weight="bold"><xsl:value-of select="concat(year, ': ')"/><xsl:for-each select="parameterDate/value"><xsl:value-of select="concat(., '  ')"/></xsl:for-each></fo:block>
          <xsl:for-each select="DiabetesPasParameterPartData/DiabetesPasParameterValueData">
            <fo:block>
              <xsl:value-of select="concat(displayName, ' (', parameterUnit, ') ', $labels/target, ' ', targetValue, ': ')"/>
              <xsl:for-each select="actualValues/value"><xsl:value-of select="concat(., '  ')"/></xsl:for-each>
            </fo:block>
          </xsl:for-each>
        </xsl:for-each>

        <fo:block font-weight="bold" space-before="4mm"><xsl:value-of select="$labels/notes"/></fo:block>
        <xsl:for-each select="notes/DiabetesPasNotesPageData">
          <fo:block linefeed-treatment="preserve"><xsl:value-of select="column1"/></fo:block>
          <fo:block linefeed-treatment="preserve"><xsl:value-of select="column2"/></fo:block>
        </xsl:for-each>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
