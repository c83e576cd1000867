<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML view of a sumehr 2.0 with its validation report; its words are in sumehr_visualization_translation.xml beside it -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../kmehr_to_html.xslt"/>
</xsl:stylesheet>
