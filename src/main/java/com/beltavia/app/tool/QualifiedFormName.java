/*
 * A map key for forms, made of a form id and a form name, that compares both parts ignoring case.
 * The constructor rejects a blank part with IllegalArgumentException.
 */
package com.beltavia.app.tool;

import java.util.Locale;

class QualifiedFormName {

	private String formId = "";
	private String formName = "";
	
	public QualifiedFormName(String id, String name) {
		// The fields are set before the checks, but a failed check throws, so such an object is
		// never handed out.
		formId = id;
		formName = name;
		if (DateFormats.isBlank(id))
			throw new IllegalArgumentException("Unable to build qualified form name. Form ID is empty.");
		if (DateFormats.isBlank(name))
			throw new IllegalArgumentException("Unable to build qualified form name. Form name is empty.");
	}

	public String getFormId() {
		return formId;
	}
	
	public String getFormName() {
		return formName;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append("Form ID: ");
		sb.append(formId);
		sb.append("; ");
		sb.append("Form Name: ");
		sb.append(formName);
		return sb.toString();
	}
	
	@Override
	public boolean equals(Object obj) {		
		if (obj == null)
			return false;
		
		if (obj instanceof QualifiedFormName == false)
			return false;
			
		QualifiedFormName qn = (QualifiedFormName)obj;		
		return (
				getFormId().equalsIgnoreCase(qn.getFormId()) && 
				getFormName().equalsIgnoreCase(qn.getFormName())
		);
	}
	
	/**
	 * The hash comes from the lower-cased toString, so ('F1', 'Tax') and ('f1', 'TAX') are equal
	 * and share a hash, which HashMap requires.
	 */
	@Override
	public int hashCode() {		
		// case-insensitive, like equals
		return toString().toLowerCase(Locale.ROOT).hashCode();
	}
}
