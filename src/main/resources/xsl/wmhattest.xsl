<?xml version="1.0" encoding="UTF-8"?>
<!-- The certificate for the maximum billing (WMHPrintData): the provision and its types to tick, the patient,
     the caregiver, the date and room to sign -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="title"/>
      <xsl:with-param name="body">
        <fo:block font-weight="bold" space-after="2mm"><xsl:value-of select="provisionLabel"/></fo:block>
        <xsl:call-template name="line"><xsl:with-param name="label" select="beginDateLabel"/><xsl:with-param name="value" select="beginDate"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="typeLabel"/></xsl:call-template>
        <xsl:for-each select="typeLabels"><fo:block start-indent="5mm">[  ] <xsl:value-of select="."/></fo:block></xsl:for-each>
        <xsl:call-template name="line"><xsl:with-param name="label" select="remarksLabel"/></xsl:call-template>
        <fo:block font-weight="bold" space-before="4mm" space-after="2mm"><xsl:value-of select="patientinfoLabel"/></fo:block>
        <xsl:call-template name="line"><xsl:with-param name="label" select="inszLabel"/><xsl:with-param name="value" select="ssin"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="patientNameLabel"/><xsl:with-param name="value" select="concat(lastName, ' ', firstName)"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="birthdayLabel"/><xsl:with-param name="value" select="birthdayDate"/></xsl:call-template>
        <fo:block font-weight="bold" space-before="4mm" space-after="2mm"><xsl:value-of select="caregiverinfoLabel"/></fo:block>
        <xsl:call-template name="line"><xsl:with-param name="label" select="rizivLabel"/><xsl:with-param name="value" select="nihii"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="caregiverNameLabel"/><xsl:with-param name="value" select="concat(nameCaregiver, ' ', firstNameCaregiver)"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="attestDateLabel"/><xsl:with-param name="value" select="attestDate"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="signatureLabel"/></xsl:call-template>
        <fo:block space-before="15mm"><xsl:value-of select="concat(stickPatientLabel, '    ', stickCaregiverLabel)"/></fo:block>
        <fo:block space-before="4mm" font-size="8pt"><xsl:value-of select="extraInfoLabel"/></fo:block>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
