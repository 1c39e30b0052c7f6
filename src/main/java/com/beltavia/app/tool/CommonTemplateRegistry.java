/*
 * Keeps the common form templates of one FormLoader, keyed by ID. The first template added under
 * an ID wins, while later duplicates and lookups of unknown IDs are logged as warnings. A failed
 * lookup returns null.
 */
package com.beltavia.app.tool;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

class CommonTemplateRegistry
{
	private Map templates;
	final FormLoader owner;

	public CommonTemplateRegistry(FormLoader owner)
	{
		this.owner = owner;
		templates = new HashMap();
	}

	public void reset()
	{
		// Each stored template is released before the map is emptied, so a reset leaves no
		// template in use.
		for (CommonFormTemplate template : (Collection<CommonFormTemplate>) templates.values())
		{
			template.release();
		}
		templates.clear();
	}

	public void addTemplate(CommonFormTemplate template)
	{
		if (!templates.containsKey(template.getId()))
		{
			templates.put(template.getId(), template);
		}
		else
		{
			FormLoader.logger.log(Level.WARNING, "", new Exception(
					"Duplicate common form template. Form ID: " +
							template.getId()));
		}
	}

	public CommonFormTemplate getTemplate(String id)
	{
		if (templates.containsKey(id))
			return (CommonFormTemplate) templates.get(id);
		else
			FormLoader.logger.log(Level.WARNING, "", new Exception(
					"Unable to find common form template. Form ID: " +
							id));
		return null;
	}

}
