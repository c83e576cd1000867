<?xml version="1.0" encoding="UTF-8"?>
<!-- The medication scheme (MedicationSchemePrintData) on A4 landscape: a table for the chronic, the acute and the
     if-needed medications, a row a posology line with its moments of the day, then the footer lines -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:variable name="moments" select="'frequency=frequencyLabel*16 startDate=startLabel*15 endDate=endLabel*15 adminUnit=adminUnitLabel*21 sober=soberLabel*9 beforeBreakfast=breakfastLabel*10 duringBreakfast=-*10 afterBreakfast=-*10 period10h=period10hLabel*11 beforeLunch=lunchLabel*10 duringLunch=-*10 afterLunch=-*10 period16h=period16hLabel*11 beforeDinner=dinnerLabel*10 duringDinner=-*10 afterDinner=-*10 period20h=period20hLabel*11 beforeSleep=eveningLabel*8 realTimesText=-*10'"/>
  <xsl:variable name="meals" select="'x=- x=- x=- x=- x=- b=beforeLabel d=duringLabel a=afterLabel x=- b=beforeLabel d=duringLabel a=afterLabel x=- b=beforeLabel d=duringLabel a=afterLabel x=- x=- x=-'"/>

  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="width" select="'297mm'"/>
      <xsl:with-param name="height" select="'210mm'"/>
      <xsl:with-param name="margin" select="'10mm'"/>
      <xsl:with-param name="body">
        <xsl:call-template name="line"><xsl:with-param name="value" select="concat(authorName, ' - ', printingDate)"/></xsl:call-template>
        <xsl:call-template name="scheme"><xsl:with-param name="data" select="medicationSchemeData/chronicMedicationsData"/><xsl:with-param name="label" select="chronicLabel"/></xsl:call-template>
        <xsl:call-template name="scheme"><xsl:with-param name="data" select="medicationSchemeData/acuteMedicationsData"/><xsl:with-param name="label" select="acuteLabel"/></xsl:call-template>
        <xsl:call-template name="scheme"><xsl:with-param name="data" select="medicationSchemeData/oneShotMedicationsData"/><xsl:with-param name="label" select="oneshotLabel"/></xsl:call-template>
        <fo:block font-size="7pt" linefeed-treatment="preserve" space-before="3mm">
          <xsl:for-each select="footerText | versionLabel | lastModifiedByLabel | lastModifiedAtLabel | printedByLabel | printedAtLabel">
            <xsl:if test="normalize-space(.)"><xsl:value-of select="."/><xsl:text>&#10;</xsl:text></xsl:if>
          </xsl:for-each>
        </fo:block>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <xsl:template name="scheme">
    <xsl:param name="data"/>
    <xsl:param name="label"/>
    <xsl:if test="$data/medications">
      <fo:table table-layout="fixed" width="100%" space-before="2mm" space-after="4mm" font-size="7pt">
        <fo:table-column column-width="proportional-column-width(38)"/>
        <xsl:call-template name="columns"><xsl:with-param name="cols" select="$moments"/></xsl:call-template>
        <fo:table-column column-width="proportional-column-width(22)"/>
        <fo:table-header font-weight="bold">
          <fo:table-row>
            <fo:table-cell padding="0.5mm"><fo:block font-size="9pt"><xsl:value-of select="$label"/></fo:block></fo:table-cell>
            <xsl:call-template name="cells"><xsl:with-param name="cols" select="$moments"/><xsl:with-param name="row" select="/*"/><xsl:with-param name="heading" select="true()"/></xsl:call-template>
            <fo:table-cell padding="0.5mm"><fo:block><xsl:value-of select="/*/remarksLabel"/></fo:block></fo:table-cell>
          </fo:table-row>
          <fo:table-row border-bottom="0.5pt solid black">
            <fo:table-cell><fo:block/></fo:table-cell>
            <xsl:call-template name="cells"><xsl:with-param name="cols" select="$meals"/><xsl:with-param name="row" select="/*"/><xsl:with-param name="heading" select="true()"/></xsl:call-template>
            <fo:table-cell><fo:block/></fo:table-cell>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="$data/medications">
            <xsl:variable name="medication" select="."/>
            <xsl:for-each select="schemeSubRecords | self::*[not(schemeSubRecords)]">
              <fo:table-row border-bottom="0.2pt solid silver" keep-together.within-page="always">
                <fo:table-cell padding="0.5mm"><fo:block font-weight="bold"><xsl:if test="position() = 1"><xsl:value-of select="$medication/name"/></xsl:if></fo:block></fo:table-cell>
                <xsl:call-template name="cells"><xsl:with-param name="cols" select="$moments"/><xsl:with-param name="row" select="self::schemeSubRecords"/></xsl:call-template>
                <fo:table-cell padding="0.5mm">
                  <fo:block linefeed-treatment="preserve">
                    <xsl:if test="position() = 1"><xsl:value-of select="$medication/remarks"/></xsl:if>
                    <xsl:value-of select="normalize-space(concat(self::schemeSubRecords/content, ' ', self::schemeSubRecords/stopReason))"/>
                  </fo:block>
                </fo:table-cell>
              </fo:table-row>
            </xsl:for-each>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
