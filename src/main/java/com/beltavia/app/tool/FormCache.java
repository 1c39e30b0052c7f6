/*
 * Loads form templates from form files on demand and keeps them under their form id and name,
 * compared without regard to case; it also keeps one editor instance per form, built on those
 * templates. Lookups go through the form list of the instance context. cacheItem loads a form
 * together with all its child forms into one of four maps, chosen by paper-size variant and by
 * whether the form is a parent form. The first template loaded becomes the current form, which
 * every later load receives. reset and clear dispose what was loaded and leave the cache usable,
 * while close and dispose also drop the context, so later lookups through the form list cannot
 * work.
 */
package com.beltavia.app.tool;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AppConfig;
import unnamed.Form;
import unnamed.FormLayout2;
import unnamed.FormResourceCache;
import unnamed.FormTemplate;
import unnamed.PaperSize;

public class FormCache
{
	private static final Logger logger = Logger.getLogger( FormCache.class.getName() );

	/**
	 * Holds the default templates; formIterator walks only this map, and getDocument stores blank
	 * templates here.
	 */
	private Map<QualifiedFormName, FormTemplate> mainForms = new HashMap<QualifiedFormName, FormTemplate>();
	/**
	 * Holds the templates of parent forms, which selectMap chooses when no A3 or A4 variant
	 * applies.
	 */
	private Map<QualifiedFormName, FormTemplate> parentForms = new HashMap<QualifiedFormName, FormTemplate>();
	/**
	 * Holds the A4 variants of forms that declare paper-size variants.
	 */
	private Map<QualifiedFormName, FormTemplate> secondaryForms = new HashMap<QualifiedFormName, FormTemplate>();
	/**
	 * Holds the A3 variants of forms that declare paper-size variants.
	 */
	private Map<QualifiedFormName, FormTemplate> primaryForms = new HashMap<QualifiedFormName, FormTemplate>();
	/**
	 * The first template loaded after a reset; it is handed to FormTemplate.load on every later
	 * load.
	 */
	private FormTemplate currentForm = null;
	private InstanceContext formContext;
	/**
	 * Passed to AppConfig when building the path of ordinary form files; device-specific forms
	 * ignore it.
	 */
	private boolean useUserDir = false;
	
	public FormCache (InstanceContext context, boolean userDir)
	{
		super();
		this.formContext = context;
		this.useUserDir = userDir;
	}
	
	public void reset() {
		// Cleared before disposal so that the next load starts a new current form.
		currentForm = null;
		disposeAll();
	}
	
	public void close() {
		reset();
		this.formContext = null;
	}
	
	private FormLayout2 getFormList() {
		return formContext.getFormListHolder().getFormList ();
	}
	
	private void disposeAll() {
		// This clears the FormResourceCache instance returned by getInstance, not only the entries
		// that came from this cache.
		FormResourceCache.getInstance ().clear ();	
		disposeMap(mainForms);
		disposeMap(parentForms);
		disposeMap(secondaryForms);
		disposeMap(primaryForms);
	}
	
	private void disposeMap(Map<QualifiedFormName, FormTemplate> map) {
		if(map == null){
			return;
		}
		Iterator<FormTemplate> iter = map.values ().iterator ();
		while ( iter.hasNext () )
		{
			FormTemplate form = iter.next ();
			form.dispose ();
		}		
		map.clear ();
	}
	
	private File getFormFile(String file, boolean deviceSpecific) {
		if (deviceSpecific)
			return new File( AppConfig.getInstance ().getDeviceFormsPath () + file);
		return new File (AppConfig.getInstance ().getFormsPath (useUserDir) + file);		
	}
	
	public Iterator<FormTemplate> formIterator() {
		return mainForms.values ().iterator ();
	}
			
	public FormTemplate getForm(String formId, String formName) {
		QualifiedFormName key = new QualifiedFormName (formId, formName);	
		// A form missing from the list is logged, and cacheItem then rejects the null with
		// IllegalArgumentException.
		if (!mainForms.containsKey (key)) {
			Form form = getFormList ().findForm (formId, formName);
			if (form == null)
				logger.log (Level.WARNING, "Unexpected", 
						   new Exception ("Unable to find FormListItem for key: " + key));
			cacheForm (form);
		}
		return mainForms.get (key);
	}

	public FormTemplate getForm(Form form) {
		if (form == null) {
			logger.log (Level.WARNING, "Unexpected.", 
				   new IllegalArgumentException("FormListItem is null."));		
			return null;
		}
		QualifiedFormName key = new QualifiedFormName (form.getFormId (), form.getFormName ());
		if (!mainForms.containsKey (key)) {
			cacheForm (form);
		}
		return mainForms.get (key);
	}
	
	public FormTemplate getFormVariant(String formId, String formName, PaperSize paperSize) {
		Form form =  getFormList ().findForm (formId, formName);
		// Which map is used depends on the form's variants, so the same key can hold a different
		// template in each map.
		Map<QualifiedFormName, FormTemplate> map = selectMap (form, paperSize);
		QualifiedFormName key = new QualifiedFormName (formId, formName);	
		if (!map.containsKey (key)) {
			cacheVariant (form, paperSize);
		}
		// Without its template file the form prints as its blank pages (see getDocument).
		return map.containsKey (key) ? map.get (key) : getDocument (form);
	}
	
	/**
	 * bOptional is passed on to findForm; a null result returns null without caching or logging.
	 */
	public FormTemplate getFormOptional(String formId, String formName, boolean bOptional) {
	    Form form =  getFormList ().findForm (formId, formName, bOptional);
	    if (form != null)
     	{
	    	QualifiedFormName key = new QualifiedFormName (form.getFormId (), form.getFormName ());
	    	if (!mainForms.containsKey (key)) {
	    		cacheForm (form);
	    	}
	    	return mainForms.get (key);
	    }
	    return null;
	}
	
	public FormTemplate getDefaultForm() {
		Form form =  getFormList().getDefaultForm();
		if (form != null) {
			QualifiedFormName key = new QualifiedFormName(form.getFormId(), form.getFormName ());
			if (!mainForms.containsKey(key)) {
				cacheForm (form);
			}
			return mainForms.get (key);
		}
		return null;
	}
	
	private void cacheForm(Form form) {
		cacheItem(mainForms, form, false, null);
	}
	
	private void cacheVariant(Form form, PaperSize paperSize) {		
		cacheItem(selectMap(form, paperSize), form, true, paperSize);
	}
	
	/**
	 * For example, an A3 request for a form with variants goes to primaryForms. An A3 request for
	 * a form without variants, or any other paper size, falls back to parentForms or mainForms
	 * depending on isParentForm.
	 */
	private Map<QualifiedFormName, FormTemplate> selectMap(Form form, PaperSize paperSize) {		
		if (paperSize != null) {
			if (form.hasPaperSizeVariants ()) {
				switch (paperSize) {
				case A3:
					return primaryForms;
				case A4: 
					return secondaryForms;				
				default:
					break;
				}
			}
		}
		if (form.isParentForm ())
			return parentForms;
		else 
			return mainForms;
	}
	
	/**
	 * Loads the form into the map unless its key is already there, then recurses into every child
	 * with the same map and variant settings; as a result, children are cached even when the
	 * parent was cached earlier.
	 */
	private void cacheItem(Map<QualifiedFormName, FormTemplate> map, Form form, boolean variant, PaperSize noVariant) 
	{
		if (form == null)
			throw new IllegalArgumentException ("item may not be null");

		QualifiedFormName key = new QualifiedFormName (form.getFormId (), form.getFormName ());
		if (!map.containsKey (key)) 
		{
			String file = form.getFileName(variant, noVariant);
			FormTemplate ft = null;
			
			if (form.isInherited() && form.hasOwnFile() == false) {
				if (form.getParent() == null)
					logger.warning ("Form list item '" + form.getFormName() + "' has no parent.");				
				ft = map.get(key);
				if (ft != null) {
					ft = (FormTemplate)ft.clone();
				} else {
					// use the file of the nearest ancestor that declares one
					Form f = form.getParent();	
					file = f.getFileName(variant, noVariant);
					// An empty name moves the search one level up; the loop stops at the first
					// non-empty name or when the chain of parents runs out.
					while (file.length() == 0 && f != null) {
						f = f.getParent();
						if (f != null)
							file = f.getFileName(variant, noVariant);
					}
				}
			}		
			
			if (ft == null) {
				// The loaded template's page count is compared with the count declared for the
				// form, or for its paper-size variant when getVariant returns one; a difference is
				// only logged.
				ft = FormTemplate.load(getFormFile(file, form.isDeviceSpecific ()), getCurrentForm());
				if (ft != null) {
					int pages = form.getPageCount ();
					Form var = form.getVariant(noVariant);
					if (var != null)
						pages = var.getPageCount ();
					
					if ( pages != ft.getPageCount()) {
						logger.warning("Form '" + file + "' has differnt number of pages than declared in XML file. Please check.");
					}
				}
			}
			
			if (ft != null) {
				ft.setFormName (form.getFormName ());
				ft.setTitle(form.getTitle());
				ft.getFormData().setContext(formContext);
				map.put(key, ft);
				// The first template put into any map becomes the current form.
				if (getCurrentForm () == null)
					setCurrentForm (ft);
				// Layout info flows from the template back to the form only when the form has none
				// yet.
				if (form.hasLayoutInfo() == false)
					form.setLayoutInfo(ft.getFormData().getLayoutInfo());			
			}
			ft = null;

			for (int i = 0; i < form.getChildCount(); i++)
				cacheItem (map, form.getChild(i), variant, noVariant);
		}
		else 
		{
			for (int i = 0; i < form.getChildCount(); i++)
				cacheItem (map, form.getChild(i), variant, noVariant);
			
		}
	}	
	
	private FormTemplate getCurrentForm() {
		return currentForm;
	}
	
	private void setCurrentForm(FormTemplate ft) {
		currentForm = ft;
	}

	// The form instances the module's editor shows, by form key, made from the cached templates.

	private final Map<String, unnamed.FormInstance> documents = new java.util.LinkedHashMap<String, unnamed.FormInstance>();

	/**
	 * @return the instance of the form with the name and index ("" for none), or null. A form
	 * asked by its id and name (findDocumentDefault) is found too.
	 */
	public unnamed.FormInstance getDocument(String formName, String formIndex) {
		// This is a linear search. The name must match ignoring case, and a null or empty index
		// takes the first form with that name. Otherwise the index must equal the form's index
		// string or, ignoring case, its form name.
		for (Form form : getFormList().getForms()) {
			if (form.getName().equalsIgnoreCase(formName)
					&& (formIndex == null || formIndex.length() == 0 || formIndex.equals(form.getIndexString())
						|| formIndex.equalsIgnoreCase(form.getFormName()))) {
				return getDocument(form);
			}
		}
		logger.log(Level.WARNING, "No form '" + formName + "' with index '" + formIndex + "'.");
		return null;
	}

	public unnamed.FormInstance getDocument(Form form) {
		if (form == null) {
			return null;
		}
		// Instances are keyed by form.getKey(), so each form keeps one instance until clear is
		// called.
		unnamed.FormInstance instance = documents.get(form.getKey());
		if (instance == null) {
			FormTemplate template = getForm(form);
			// A missing template, or one without form data, is replaced by a blank one stored in
			// mainForms, so later getForm calls return it as well.
			if (template == null || template.getFormData() == null) {
				template = blankTemplate(form);
				mainForms.put(new QualifiedFormName(form.getFormId(), form.getFormName()), template);
			}
			instance = new unnamed.FormInstance(template, form);
			documents.put(form.getKey(), instance);
		}
		return instance;
	}

	/** Like getDocument; the listener hears when the document is ready. */
	public unnamed.FormInstance getDocument(String formName, String formIndex, unnamed.DocumentLoadListener listener) {
		unnamed.FormInstance instance = getDocument(formName, formIndex);
		if (instance != null && listener != null) {
			listener.documentLoaded(instance);
		}
		return instance;
	}

	/** Like getDocument; with showDialog a missing form is told to the user. */
	public unnamed.FormInstance getDocument(String formName, String formIndex, boolean showDialog) {
		unnamed.FormInstance instance = getDocument(formName, formIndex);
		if (instance == null && showDialog) {
			ErrorDialogs.showMessage(unnamed.Messages.getText("Framework", "Message.FormNotFound.text") + " " + formName);
		}
		return instance;
	}

	/**
	 * The template of a form whose file is missing: blank A4 pages named like the form's pages.
	 */
	private FormTemplate blankTemplate(Form form) {
		// A chapter starts with one page; it gets one more for each further page of the form.
		unnamed.Chapter chapter = new unnamed.Chapter(Math.max(1, form.getPageCount()) - 1);
		chapter.setTitle(form.getTitle());
		chapter.setContext(formContext);
		// For example, a form declaring 3 pages gives Chapter(2), which holds 3 pages, while a
		// count of 0 still yields one page.
		for (int i = 0; i < chapter.getPageCount(); i++) {
			unnamed.Page2 page = chapter.getPage(i);
			page.setHeading(form.getPageTitle(i));
			// 595 by 842 points is the A4 page size in PostScript points.
			page.setPageWidth(595f);
			page.setPageHeight(842f);
		}
		FormTemplate template = new FormTemplate(chapter);
		template.setFormName(form.getFormName());
		template.setTitle(form.getTitle());
		return template;
	}

	public unnamed.FormInstance getDefaultDocument() {
		return getDocument(getFormList().getDefaultForm());
	}

	public Iterator<unnamed.FormInstance> documentIterator() {
		return documents.values().iterator();
	}

	/** Forgets the instances and templates; the cache stays usable. */
	public void clear() {
		// Instances are disposed before reset disposes the templates they were built on.
		for (unnamed.FormInstance instance : documents.values()) {
			instance.dispose();
		}
		documents.clear();
		reset();
	}

	public void dispose() {
		clear();
		// close runs after clear, so the context is dropped only once everything has been
		// disposed.
		close();
	}
}
