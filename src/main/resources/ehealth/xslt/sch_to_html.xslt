<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows the SVRL of a Schematron validation as an HTML page: the report of sch_to_xml.xslt, laid out as in the message views -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="kmehr_to_html.xslt"/>
  <xsl:import href="sch_to_xml.xslt"/>
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <xsl:variable name="report">
      <xsl:call-template name="xml-report"/>
    </xsl:variable>
    <xsl:call-template name="page">
      <xsl:with-param name="report" select="$report/report"/>
      <xsl:with-param name="message" select="()"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
