package com.pelrafen.an3.model.axxonnext;

/**
 * Body of POST export/archive: the file format to export to (a MediaExport.ExportFormat name,
 * e.g. mp4) and the comment the server stores with the export.
 */
public class MediaExportParams {
    public String format;
    public String comment;
}
