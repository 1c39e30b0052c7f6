/*
 * Builds the display items, and optional stored values, of a combo box from numbered resource
 * strings under one key. The constructor locates the resource file once, through the key's count
 * entry. load reads the count and the numbered entries and rebuilds both lists, which getItems and
 * getValues return directly.
 */
package com.beltavia.app.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AppConfig;
import unnamed.ResourceLookup;
import unnamed.Resources;

public class ResourceComboBoxItems
{
	private static final Logger logger = Logger.getLogger( ResourceComboBoxItems.class.getName() );

	private ResourceLookup resources;

	private String resourceKey;

	private String resourceFile;

	private boolean addEmptyItem = false;

	private List<String> items;
	private List<String> values;


	public ResourceComboBoxItems(String resourceKey, boolean addEmptyItem)
	{
		super();
		this.items = new ArrayList<String>();
		this.values = new ArrayList<String>();
		this.resourceKey = resourceKey;
		this.addEmptyItem = addEmptyItem;
		this.resources = createResources();
		locateResourceFile ();
	}

	/**
	 * Called from the constructor before locateResourceFile, so an override must not rely on
	 * subclass fields.
	 */
	protected ResourceLookup createResources()
	{
		return Resources.getDefault();
	}

	public List<String> getItems()
	{
		return items;
	}

	public List<String> getValues()
	{
		return values;
	}

	public void dispose()
	{
		items.clear();
		values.clear();
		items = null;
		values = null;
		resources = null;
	}

	public boolean hasResourceFile()
	{
		return resourceFile != null;
	}

	public void load()
	{
		this.items.clear();
		this.values.clear();
		
		// With no resource file or no count entry, load returns with both lists empty and without
		// the optional empty item.
		if (!hasResourceFile()) return;

		String countResourceString = resources.getString( this.resourceKey + ".count" );
		if ( countResourceString == null )
			return;

		int countOfItemsInCombo = 0;
		try
		{
			// A count that fails to parse is logged and stays 0, so no entries are read and the
			// mismatch check below stays silent.
			countOfItemsInCombo = Integer.valueOf( countResourceString );
		}
		catch ( NumberFormatException exc )
		{
			logger.log( Level.WARNING, "Wrong combobox resource definition. Could not parse count of resource '"
					+ this.resourceKey + "' in file '" + resourceFile + "'." );
		}

		items.clear();
		values.clear();

		for ( int i = 0; i < countOfItemsInCombo; i++ )
		{
			// Entries are numbered from 1: for key k and a count of 2, they are k.1 and k.2.
			String item = resources.getString( this.resourceKey + "." + String.valueOf( i + 1 ) );
			if ( item == null )
				logger.log( Level.WARNING, "Resource '" + this.resourceKey + "' not found in file '" + resourceFile + "'." );
			else
			{
				// An entry containing the separator splits into a value before it and an item
				// after it, both trimmed; an empty part becomes a single space.
				int sepChar = item.indexOf( "\u00A6" );
				if ( sepChar == -1 )
				{
					if ( item.length () == 0 )
					{
						item = " ";
					}
					items.add( item );
				}
				else
				{
					String value = item.substring( 0, sepChar ).trim ();
					String index = item.substring( sepChar + 1 ).trim ();
					if ( value.length () == 0 ) value = " ";
					if ( index.length () == 0 ) index = " "; 
					values.add( value );
					items.add( index);
				}
			}
		}

		// For example, a count of 3 with k.2 missing leaves 2 items and triggers the message, and
		// so does a mix of entries with and without the separator.
		if (  ( ( items.size() != countOfItemsInCombo ))
				|| ( (values.size() > 0 ) && ( values.size() != items.size ()) ) )
		{
			String msg = "Count does not match number of items/values for resource '" + this.resourceKey + "' in file "
					+ resourceFile;
			if ( AppConfig.isDebugMode() )
			{
				ErrorDialogs.showMessage( msg );
			}
			else
			{
				logger.log( Level.WARNING, msg );
			}
		}

		if (addEmptyItem)
		{
			// The empty entry goes to index 0 of both lists, after the checks have run.
			items.add( 0, "" );
			values.add( 0, "" );
		}
	}

	private void locateResourceFile ()
	{
		resourceFile = resources.getResourceFile( this.resourceKey + ".count" );
	}
}
