package com.beltavia.tax.metadata.provider.module.NE;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ActionHandler;
import unnamed.AppContext;

/**
 * Collects the data of the NE declaration for the host (action 72): the declaration in its
 * serialized form, as AppContext.writeTo writes it.
 */
public class TaxDataCollector implements ActionHandler {
	private static final Logger LOGGER = Logger.getLogger(TaxDataCollector.class.getName());

	public TaxDataCollector() {
	}

	public byte[] execute(AppContext context, Object argument) {
		if (context == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			context.writeTo(out);
			out.flush();
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "failed to collect the tax data", e);
			return null;
		}
		return bytes.toByteArray();
	}
}
