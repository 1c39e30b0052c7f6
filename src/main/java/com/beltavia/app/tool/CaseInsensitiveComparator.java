/*
 * Orders strings while ignoring case, for use where a raw Comparator is expected; compare casts
 * both arguments to String, so any other type fails there.
 */
package com.beltavia.app.tool;

import java.util.Comparator;
import java.util.logging.Logger;

public final class CaseInsensitiveComparator implements Comparator
{
	private static final Logger logger = Logger.getLogger( CaseInsensitiveComparator.class.getName() );

	public int compareIgnoreCase(String s1, String s2)
	{
		int n1 = s1.length();
		int n2 = s2.length();
		for ( int i1 = 0, i2 = 0; (i1 < n1) && (i2 < n2); i1++, i2++ )
		{
			char ch1 = s1.charAt( i1 );
			char ch2 = s2.charAt( i2 );
			if ( ch1 == ch2 )
				continue;
			ch1 = Character.toUpperCase( ch1 );
			ch2 = Character.toUpperCase( ch2 );
			if ( ch1 != ch2 )
			{
				ch1 = Character.toLowerCase( ch1 );
				ch2 = Character.toLowerCase( ch2 );
				if ( ch1 != ch2 )
					return ch1 - ch2;
			}
		}
		// Every shared position matched, so the shorter string comes first; for example, 'ab'
		// against 'ABC' gives 2 - 3 = -1.
		return n1 - n2;
	}

	public int compare(Object o1, Object o2)
	{
		return compareIgnoreCase( (String) o1, (String) o2 );
	}
}
