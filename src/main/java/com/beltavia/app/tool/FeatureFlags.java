/*
 * Reports a single feature switch that, as written, always returns false.
 */
package com.beltavia.app.tool;

import java.util.logging.Logger;

public final class FeatureFlags
{
	private static final Logger logger = Logger.getLogger( FeatureFlags.class.getName() );

	public static boolean isFeatureEnabled()
	{
		return false;
	}
}
