/*
 * Gives XML readers a shared helper for reading the text of a named element.
 */
package unnamed;

import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Basisklasse fuer XML-Reader.
 * 
 */
public abstract class XmlReaderBase
{
// Konstanten/Klassenvariable -----------------------------------------------
	
	/**
	 * Logger.
	 */
	private final static Logger log = Logger.getLogger( XmlReaderBase.class.getName() );

// Memberdaten --------------------------------------------------------------

// Methoden -----------------------------------------------------------------

	protected String readElementText( Element element, String name )
	{
		// Delegates the whole lookup to XmlUtils.getText, so missing elements are handled however
		// that utility handles them.
		return com.beltavia.app.tool.XmlUtils.getText( element, name );
	}

	
}
