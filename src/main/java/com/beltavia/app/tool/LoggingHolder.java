/*
 * Declares only an unused logger and has no behavior.
 */
package com.beltavia.app.tool;

import java.util.logging.Logger;

public class LoggingHolder
{
	@SuppressWarnings("unused")
	private static final Logger logger = Logger.getLogger( LoggingHolder.class.getName() );
}
