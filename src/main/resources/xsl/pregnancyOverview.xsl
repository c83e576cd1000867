<?xml version="1.0" encoding="UTF-8"?>
<!-- A pregnancy (PregnancyPrintData): the mother, the father and the dates, then a child at a time its follow-up,
     a row a visit -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="pregnancyLabel"/>
      <xsl:with-param name="body">
        <xsl:call-template name="line"><xsl:with-param name="label" select="motherLabel"/><xsl:with-param name="value" select="nameMother"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="fatherLabel"/><xsl:with-param name="value" select="nameFather"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="bloodgroupLabel"/><xsl:with-param name="value" select="bloodgroupMother"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="rhLabel"/><xsl:with-param name="value" select="rhMother"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="hivLabel"/><xsl:with-param name="value" select="hivMother"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="lastMensesLabel"/><xsl:with-param name="value" select="lastMenses"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="dueDateLabel"/><xsl:with-param name="value" select="dueDate"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="value" select="normalize-space(concat(startDate, ' - ', endDate))"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="endReasonLabel"/><xsl:with-param name="value" select="endReason"/></xsl:call-template>
        <xsl:for-each select="childeren">
          <fo:block font-weight="bold" space-before="4mm"><xsl:value-of select="name"/></fo:block>
          <xsl:call-template name="table">
            <xsl:with-param name="rows" select="followUpEntries"/>
            <xsl:with-param name="cols" select="'date=-*2 week=weekLabel gender=genderLabel echo=echoLabel*2 movements=movementLabel*2 hearttones=hearttonesLabel*2 position=positionLabel*2 remarks=remarksLabel*3'"/>
          </xsl:call-template>
        </xsl:for-each>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
