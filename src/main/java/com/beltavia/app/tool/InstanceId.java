package com.beltavia.app.tool;

import java.util.UUID;

/**
 * Identifier of one module instance; every new object carries a fresh random id.
 */
public final class InstanceId
{
	private final String id = UUID.randomUUID().toString();

	@Override
	public String toString()
	{
		return id;
	}
}
