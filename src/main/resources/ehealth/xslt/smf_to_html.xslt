<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML view of a software migration file (SMF) with its validation report; its words are in smf_visualization_translation.xml -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="kmehr_to_html.xslt"/>
</xsl:stylesheet>
