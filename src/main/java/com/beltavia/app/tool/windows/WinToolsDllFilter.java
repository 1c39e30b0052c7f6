/*
 * Accepts file names that start with WinTools and end with .dll; the directory is ignored.
 */
package com.beltavia.app.tool.windows;

import java.io.File;
import java.io.FilenameFilter;

class WinToolsDllFilter implements FilenameFilter {
    public boolean accept( File dir, String name ) {
        return ( name.startsWith( "WinTools" ) && (name.endsWith( ".dll" )) );
    }
}// end: WinToolsDllFilter
