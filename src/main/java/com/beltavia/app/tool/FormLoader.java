/*
 * Turns forms XML into a FormLayout2 of Form objects. A load reads the main document from a path
 * or a string. When library forms are enabled it then rebuilds the registry of common templates
 * from a localized library document. After that it parses the form elements recursively and, in
 * the Kanton version, appends admin forms. Reference elements are resolved against the registry,
 * so the registry has to be rebuilt before parseForms runs.
 */
package com.beltavia.app.tool;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import unnamed.AppConfig;
import unnamed.Element2;
import unnamed.Form;
import unnamed.FormLayout2;
import unnamed.PageControl;

public final class FormLoader
{
    /**
     * Shared with CommonTemplateRegistry, which logs its duplicate and lookup warnings through it.
     */
    static final Logger logger = Logger.getLogger(FormLoader.class.getName());
    /**
     * Stays null until a library document has been parsed. While it is null, tryAddCommonForms
     * returns false for every reference not skipped by its version flags.
     */
    private CommonTemplateRegistry commonTemplates = null;

    /**
     * Handed to each FormLayout2 that parseForms creates.
     */
    private InstanceContext context;

    public FormLoader(InstanceContext context)
    {
        this.context = context;
    }

    /**
     * Picks the locale for the localized library and admin documents. It uses the 'language'
     * attribute of the first 'forms' element when that is non-empty. Otherwise it takes the first
     * supported locale, and falls back to the configured default only when no supported locales
     * are declared.
     */
    private static Locale resolveLocale(Document doc)
    {
        try
        {
            Node formNode = doc.getElementsByTagName("forms").item(0);
            String language = XmlUtils.getAttribute(formNode, "language");
            if (StringUtils.isNotEmpty(language))
                return new Locale(language);
        }
        catch (Exception e)
        {
            // Any exception while reading the attribute is only logged, and the fallback below is
            // used.
            logger.log(Level.WARNING, "Unexpected.", e);
        }
        Locale locale = AppConfig.get().defaultLocale();

        if (AppConfig.get().supportedLocales().size() == 0)
        {
            logger.log(Level.WARNING, "Unexpected.", new Exception("Supported locales are not declared!"));
        }
        else
        {
            locale = (Locale) AppConfig.get().supportedLocales().get(0);
            // The warning is raised only when more than one locale is supported, since a single
            // supported locale leaves no choice.
            if (AppConfig.get().supportedLocales().size() > 1)
            {
                logger.warning("Attribute 'language' does not exist in main tag 'forms'. " +
                        "Using default language: " + locale.getLanguage());
            }
        }
        return locale;
    }

    public FormLayout2 loadForms(int dataId)
    {
        Document doc;
        String formPath = buildFormsPath(dataId);

        doc = XmlUtils.loadDocument(formPath);

        // An unreadable document ends the load with null before the template registry is touched.
        if (doc == null)
        {
            logger.log(Level.WARNING, "failed to read forms xml file for index: " + dataId);
            return null;
        }

        if (AppConfig.get().isLibFormsEnabled())
        {
            // Reset releases the templates of the previous load. If the library document then
            // fails to load, the emptied registry stays in place, so every reference lookup logs a
            // warning and falls back to normal parsing.
            if (commonTemplates != null)
                commonTemplates.reset();
            // Templates are registered before parseForms because parseForms resolves reference
            // elements against them.
            Document libDoc = XmlUtils.loadLocalized(buildLibFormsPath(), resolveLocale(doc));
            if (libDoc != null)
                commonTemplates = parseCommonTemplates(libDoc);
        }

        // resolveLocale is evaluated again here, so the admin forms follow the same locale rule as
        // the library document.
        return addAdminForms(parseForms(doc), resolveLocale(doc));
    }


    public FormLayout2 loadFormsFromString(String content)
    {
        Document doc;

        try
        {
            // The string is encoded as UTF-8 bytes before parsing. The steps after that match
            // loadForms.
            doc = XmlUtils.parseDocument(new ByteArrayInputStream(content.getBytes("UTF-8")), "forms xml string");
            if (AppConfig.get().isLibFormsEnabled())
            {
                if (commonTemplates != null)
                    commonTemplates.reset();
                Document libDoc = XmlUtils.loadLocalized(buildLibFormsPath(), resolveLocale(doc));
                if (libDoc != null)
                    commonTemplates = parseCommonTemplates(libDoc);
            }
            return addAdminForms(parseForms(doc), resolveLocale(doc));
        }
        catch (Exception e)
        {
            // Any failure, including a NumberFormatException from a missing or non-numeric pos, is
            // logged and becomes a null result.
            logger.log(Level.WARNING, "unexpected", e);
        }
        return null;
    }

    /**
     * Create the forms file path
     *
     * @param dataId index
     * @return path
     */
    private static String buildFormsPath(int dataId)
    {
        // For example, an app name of demo and dataId 4 give demo/config/forms_demo_4.
        StringBuffer buf = new StringBuffer();

        buf.append(AppConfig.get().getAppName());
        buf.append("/");
        buf.append("config");
        buf.append("/");
        buf.append("forms");
        buf.append("_");
        buf.append(AppConfig.get().getAppName());
        buf.append("_");
        buf.append(dataId);
        return buf.toString();
    }

    private static String buildLibFormsPath()
    {
        // The library path starts from the base path rather than the app name, e.g.
        // base/config/forms_lib.
        StringBuffer buf = new StringBuffer();


        buf.append(AppConfig.get().getBasePath());
        buf.append("/");
        buf.append("config");
        buf.append("/");
        buf.append("forms");
        buf.append("_");
        buf.append("lib");
        return buf.toString();
    }

    /**
     * @param doc  작업대상문서
     * @return the parsed form layout
     */
    private FormLayout2 parseForms(Document doc)
    {
        // Each call builds a fresh layout. The method is also used for admin documents through
        // loadAdminForms.
        FormLayout2 forms = new FormLayout2(context);

        // Normalizing merges adjacent text nodes so that values read from the elements are not
        // split.
        doc.getDocumentElement().normalize();

        Node formNode = doc.getElementsByTagName("forms").item(0);

        // Only the direct 'form' children of the first 'forms' element are top-level forms. Nested
        // forms are reached through parseSubForms.
        List<Element> formElms = (List<Element>) (List) XmlUtils.getChildrenByName(formNode, "form");

        for (Element formElm : formElms)
        {

            // A reference the template library handled, including one skipped for this app
            // version, is not parsed again. An unresolved reference falls through and is parsed as
            // an ordinary form.
            if (tryAddCommonForms(formElm, forms))
                continue;

            Form form = parseForm(formElm, null, false);
            // A form flagged for the Kanton or Professional version is left out when the app runs
            // that version, unless both the form and the app are test versions. For example, a
            // Kanton form in a Kanton test build is still added.
            boolean mayAdd = true;
            if (form.isKantonVersion() && AppConfig.get().isKantonVersion())
                mayAdd = false;

            if (form.isProfessionalVersion() && AppConfig.get().isProfessionalVersion())
                mayAdd = false;

            if (form.isTestVersion() && AppConfig.get().isTestVersion())
                mayAdd = true;

            if (mayAdd)
                forms.add(form);
        }

        // Printout flags are applied only after every top-level form is in the layout, because
        // applyPrintoutFlags looks printout forms up in that layout.
        for (Iterator i = forms.formIterator(); i.hasNext(); )
        {
            Form form = (Form) i.next();
            applyPrintoutFlags(form, forms);
        }

        forms.finish();
        return forms;
    }

    private void applyPrintoutFlags(Form form, FormLayout2 formLayout)
    {
        // Children are handled first, depth first, so printouts of nested forms are marked as
        // well.
        for (int i = 0; i < form.getChildCount(); i++)
        {
            Form subForm = form.getChild(i);
            applyPrintoutFlags(subForm, formLayout);
        }

        // Either of these two flags marks the form itself as printed.
        if (form.isPrintPriceAlways())
            form.setPrinted(true);

        if (form.isPrintWithSte())
            form.setPrinted(true);

        // Each printout position is looked up in the layout and the matching form is marked
        // printed. A position with no matching form is only logged.
        for (PageControl tablePrintout : (Collection<PageControl>) form.getPrintouts().values())
        {
            Form tablePrintForm = formLayout.findPrintoutForm(tablePrintout.getPosition());
            if (tablePrintForm != null)
            {
                tablePrintForm.setPrinted(true);
            }
            else
            {
                logger.warning("Unable to find printout by position '" +
                        tablePrintout.getPosition() +
                        "' for item '" + form.getName() + "'.");
            }
        }
    }

    /**
     * Writes the reference's values onto the template element itself and returns that same
     * element. The id comes from newId when non-empty, else from the reference. Positions combine
     * as reference pos times 1000 plus template pos: reference 3 and template 7 give 3007, while
     * an empty template pos keeps 3. print_order follows the same rule but is written only when
     * the reference has one.
     */
    private static Element mergeReferenceElement(Element referenceTag, Element template, String newId)
    {
        String referenceIdValue = XmlUtils.getValue(referenceTag, "id");
        String referencePos = XmlUtils.getValue(referenceTag, "pos");
        String referencePrintOrder = XmlUtils.getValue(referenceTag, "print_order");

        String templatePos = XmlUtils.getValue(template, "pos");
        String templatePrintOrder = XmlUtils.getValue(template, "print_order");

        if (StringUtils.isNotEmpty(newId))
            referenceIdValue = newId;

        XmlUtils.setAttribute(template, "id", referenceIdValue);
        // A missing or non-numeric reference pos makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        int finalPos = Integer.parseInt(referencePos);
        if (StringUtils.isNotEmpty(templatePos))
        {
            finalPos *= 1000;
            finalPos += Integer.parseInt(templatePos);
        }
        XmlUtils.setAttribute(template, "pos", String.valueOf(finalPos));
        if (StringUtils.isNotEmpty(referencePrintOrder))
        {
            int finalPrintOrder = Integer.parseInt(referencePrintOrder);
            if (StringUtils.isNotEmpty(templatePrintOrder))
            {
                finalPrintOrder *= 1000;
                finalPrintOrder += Integer.parseInt(templatePrintOrder);
            }
            XmlUtils.setAttribute(template, "print_order", String.valueOf(finalPrintOrder));
        }

        XmlUtils.copyChildren(referenceTag, template);

        return template;
    }

    /**
     * Returns true when the element is a reference that has been dealt with. That means it was
     * either skipped because its version flag matches the running app version, or expanded into
     * one form per template element. Returns false for a non-reference, a missing registry or an
     * unknown template, and the caller then parses the element as a normal form.
     */
    private boolean tryAddCommonForms(Element formTag, FormLayout2 forms)
    {
        String referenceAttr = XmlUtils.getAttribute(formTag, "reference");
        if (parseBoolean(referenceAttr))
        {
            String templateId = XmlUtils.getValue(formTag, "id");
            boolean versionProfessional = parseBoolean(XmlUtils.getAttribute(formTag, "versionProfessional"));
            boolean versionKanton = parseBoolean(XmlUtils.getAttribute(formTag, "versionKanton"));

            if (versionKanton && AppConfig.get().isKantonVersion())
                return true;

            if (versionProfessional && AppConfig.get().isProfessionalVersion())
                return true;

            if (commonTemplates != null)
            {
                CommonFormTemplate template = commonTemplates.getTemplate(templateId);
                if (template != null)
                {
                    // Each element of the template becomes a top-level form. It is parsed with
                    // subForm true so that its printout positions are offset by its merged pos.
                    for (Iterator<Element> i = template.getElements(); i.hasNext(); )
                    {
                        Element element = i.next();
                        element = mergeReferenceElement(formTag, element, template.getNewId());
                        Form form = parseForm(element, null, true);
                        // The version flags of the reference tag override the ones parsed from the
                        // template element.
                        form.setProfessional(versionProfessional);
                        form.setKanton(versionKanton);
                        forms.add(form);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads one form element into a Form under the given parent, then reads its pages, printouts
     * and sub-forms. subForm is true for forms built from common templates and is passed down to
     * sub-forms, so their printout positions get the offset too.
     */
    private Form parseForm(Element element, Form parent, boolean subForm)
    {
        String posStr = XmlUtils.getValue(element, "pos");
        String formId = XmlUtils.getValue(element, "id");
        String idAlias = XmlUtils.getValue(element, "idAlias");
        String printOrder = XmlUtils.getValue(element, "print_order");
        String dynIndex = XmlUtils.getValue(element, "dyn_index");
        String formName = XmlUtils.getValue(element, "name");
        // A missing name only logs a warning; the form is still built.
        if (!StringUtils.isNotEmpty(formName))
            logger.log(Level.WARNING, "Form ID: " + formId + ". Form name is missing! Is this a reference? ");
        String fullName = XmlUtils.getValue(element, "full_name");
        Node filePathNode = XmlUtils.getChildNode(element, "file_path");
        String filePath = XmlUtils.text(filePathNode);
        String common = XmlUtils.getAttribute(filePathNode, "common");
        String filePathForPrint = XmlUtils.getValue(element, "file_path_print");

        String alias = XmlUtils.getValue(element, "alias");
        Node varNameNode = XmlUtils.getChildNode(element, "var_name");
        String valName = XmlUtils.text(varNameNode);
        String shiftStr = XmlUtils.getAttribute(varNameNode, "shift");
        String steStr = XmlUtils.getValue(element, "ste");
        String berechnungStr = XmlUtils.getValue(element, "berechnung");
        String barcodeStr = XmlUtils.getValue(element, "barcode");
        String nonprintableStr = XmlUtils.getValue(element, "nonprintable");
        String printAlwaysStr = XmlUtils.getValue(element, "print_always");
        String printWithSteStr = XmlUtils.getValue(element, "print_with_ste");
        String printAloneStr = XmlUtils.getValue(element, "print_alone");
        String printOriginalPdf = XmlUtils.getValue(element, "print_original");
        String skipEmptyPages = XmlUtils.getValue(element, "skip_empty_pages");
        String separator = XmlUtils.getValue(element, "separator");
        String iconFullStr = XmlUtils.getValue(element, "iconFull");
        String iconEmptyStr = XmlUtils.getValue(element, "iconEmpty");
        String iconWarnStr = XmlUtils.getValue(element, "iconWarning");

        String ratatio = XmlUtils.getValue(element, "scale");
        String hidden = XmlUtils.getAttribute(element, "hidden");
        String extendsStammdata = XmlUtils.getAttribute(element, "extends-stammdata");
        String template = XmlUtils.getAttribute(element, "template");
        String useTemplate = XmlUtils.getValue(element, "use_template");
        String landscape = XmlUtils.getAttribute(element, "landscape");
        String notesEnabled = XmlUtils.getValue(element, "notes_enabled");
        String dirRoot = XmlUtils.getValue(element, "dir-root");
        String receipt = XmlUtils.getAttribute(element, "receipt");
        String versionProfessional = XmlUtils.getAttribute(element, "versionProfessional");
        String versionKanton = XmlUtils.getAttribute(element, "versionKanton");
        String testVersion = XmlUtils.getAttribute(element, "testVersion");
        String ignoreClip = XmlUtils.getValue(element, "ignore_clip");
        String listingsAfterPage = XmlUtils.getValue(element, "listings_after_page");

        // pos is required and must be numeric, or Integer.parseInt throws. The third argument is
        // the var_name text read as a boolean.
        Form form = new Form(parent, Integer.parseInt(posStr), parseBoolean(valName));
        // A non-empty idAlias replaces the id.
        form.setId(StringUtils.isNotEmpty(idAlias) ? idAlias : formId);
        form.setName(formName);
        form.setFullName(fullName);
        form.setFilePath(filePath);
        form.setFilePathPrint(filePathForPrint);
        form.setAlias(alias);
        form.setSte(parseBoolean(steStr));
        form.setBerechnung(parseBoolean(berechnungStr));
        form.setBarcode(parseBoolean(barcodeStr));
        form.setProfessional(parseBoolean(versionProfessional));
        form.setKanton(parseBoolean(versionKanton));
        form.setTestVersion(parseBoolean(testVersion));
        form.setIgnoreClip(parseBoolean(ignoreClip));
        form.setHidden(parseBoolean(hidden));
        form.setExtendsStammdata(parseBoolean(extendsStammdata));
        form.setListingsAfterPage(parseBoolean(listingsAfterPage));
        form.setNonprintable(parseBoolean(nonprintableStr));
        form.setPrintAlways(parseBoolean(printAlwaysStr));
        form.setPrintWithSte(parseBoolean(printWithSteStr));
        form.setPrintAlone(parseBoolean(printAloneStr));
        form.setDirRoot(parseBoolean(dirRoot));
        // Only forms that are not hidden can be marked restricted, decided by
        // Element2.isRestricted on the form name.
        if (!form.isHidden() && Element2.isRestricted(form.getName()))
            form.setRestricted(true);

        // print_original and notes_enabled are set only when present, so an absent value keeps the
        // Form's own default instead of false.
        if (StringUtils.isNotEmpty(printOriginalPdf))
            form.setPrintOriginal(parseBoolean(printOriginalPdf));

        form.setSkipEmptyPages(parseBoolean(skipEmptyPages));
        form.setSeparator(parseBoolean(separator));
        form.setIcons(iconEmptyStr, iconFullStr, iconWarnStr);

        if (StringUtils.isNotEmpty(notesEnabled))
            form.setNotesEnabled(parseBoolean(notesEnabled));

        if (StringUtils.isNotEmpty(shiftStr))
            form.setShift(Integer.parseInt(shiftStr));

        try
        {
            if (ratatio != null && ratatio.length() > 0)
                form.setScale(Double.parseDouble(ratatio));
        }
        catch (NumberFormatException ex)
        {
            logger.log(Level.WARNING, "FormListBuilder - Wrong scale ratio: " + ratatio);
        }

        // dyn_index is one-based in the XML and stored zero-based: dyn_index 2 is stored as 1.
        if (dynIndex != null && dynIndex.length() > 0)
            form.setDynIndex(Integer.parseInt(dynIndex) - 1);

        // A form is common when its file_path says so or when its parent is common. The parent's
        // flag already includes the flags of its own ancestors.
        boolean isCommon = parseBoolean(common);
        if (parent != null)
            isCommon |= parent.isCommon();
        form.setCommon(isCommon);

        if (printOrder.length() > 0)
            form.setPrintOrder(Integer.parseInt(printOrder));

        if (useTemplate.length() > 0)
        {
            form.setTemplateName(useTemplate);
        }

        if (parseBoolean(template))
        {
            form.setTemplate(true);
            if (parseBoolean(landscape))
                form.setLandscape(true);
        }

        if (parseBoolean(receipt))
            form.setReceipt(true);

        // parseSubForms relies on the print order and dyn index set above, since sub-forms add to
        // the print order and inherit the dyn index.
        parsePages(form, element);
        parsePrintouts(form, element, subForm);
        parseSubForms(form, element, subForm);

        form.finishSetup();
        // Only the first original_form_A4 and the first original_form_A3 child are used. Each
        // becomes a separate Form with the same pos and its own file path and pages.
        List<Node> original_form_a4 = XmlUtils.getChildrenByName(element, "original_form_A4");
        if (original_form_a4 != null && original_form_a4.size() > 0)
        {
            Element printForm = (Element) original_form_a4.get(0);
            Form printFormData = new Form(parent, form, Integer.parseInt(posStr));
            printFormData.setFilePath(XmlUtils.getValue(printForm, "file_path"));
            parsePages(printFormData, printForm);
            form.setOriginalA4(printFormData);
        }
        List<Node> original_form_a3 = XmlUtils.getChildrenByName(element, "original_form_A3");
        if (original_form_a3 != null && original_form_a3.size() > 0)
        {
            Element printForm = (Element) original_form_a3.get(0);
            Form printFormData = new Form(parent, form, Integer.parseInt(posStr));
            printFormData.setFilePath(XmlUtils.getValue(printForm, "file_path"));
            parsePages(printFormData, printForm);
            form.setOriginalA3(printFormData);
        }
        return form;
    }

    private void parsePages(Form form, Element element)
    {
        // Only the first 'pages' child is read. The page count equals the number of page elements,
        // and a page with empty text stays unset at its index.
        List<Node> pages_node = XmlUtils.getChildrenByName(element, "pages");
        if (pages_node.size() > 0)
        {
            List<Node> pageList = XmlUtils.getChildrenByName(pages_node.get(0), "page");

            form.setPageCount(pageList.size());
            for (int i = 0; i < pageList.size(); i++)
            {
                Node page = pageList.get(i);

                String value = XmlUtils.text(page);
                if (value.length() > 0)
                    form.setPage(i, value);

                String additionalPages = XmlUtils.getAttribute(page, "kursliste");
                if (additionalPages.length() > 0)
                    logger.log(Level.WARNING, "obsolete attribute: 'kursliste', item: " + form + ", form: " + element);

                // rotate 'right' stores 90 and 'left' stores 270. Any other value leaves the page
                // rotation unset.
                String rotate = XmlUtils.getAttribute(page, "rotate");
                if (StringUtils.equals(rotate, "right"))
                {
                    form.setRotation(i, 90);
                }
                else if (StringUtils.equals(rotate, "left"))
                {
                    form.setRotation(i, 270);
                }
            }
        }
    }

    private void parsePrintouts(Form form, Element element, boolean fromCommonTemplates)
    {
        List<Node> printouts_node = XmlUtils.getChildrenByName(element, "printouts");

        if (printouts_node.size() > 0)
        {
            List<Node> printoutList = XmlUtils.getChildrenByName(printouts_node.get(0), "printout");

            // Positions already seen in this form. A repeated position warns only when the
            // printout is not shared, and the printout is still added either way.
            List<String> knownPrintouts = new ArrayList<String>();
            for (Node printout : printoutList)
            {
                String tableId = XmlUtils.getAttribute(printout, "tableID");
                String sharedStr = XmlUtils.getAttribute(printout, "shared");
                boolean shared = parseBoolean(sharedStr);
                String position = XmlUtils.text(printout);

                int idx = knownPrintouts.indexOf(position);
                if (idx != -1)
                {
                    if (!shared)
                    {
                        logger.warning("Form '" + form.getName() + "'. Duplicate printout position '" + position + "'.");
                    }
                }
                else
                {
                    knownPrintouts.add(position);
                }

                // Printouts without a tableID are logged and dropped.
                if (StringUtils.isNotEmpty(tableId))
                {
                    // For template forms the position is offset by the element's pos. Printout 5
                    // on a form with merged pos 3007 becomes 5 + 3007000 = 3007005.
                    int positionValue = Integer.parseInt(position);
                    if (fromCommonTemplates)
                    {
                        String pos = XmlUtils.getValue(element, "pos");
                        positionValue += 1000 * Integer.parseInt(pos);
                    }
                    form.addPrintout(new PageControl(tableId, positionValue, shared));
                }
                else
                {
                    logger.warning("Form '" + form.getName() + "'. Printout without tableID.");
                }

            }
        }
    }

    private void parseSubForms(Form form, Element element, boolean fromCommonTemplates)
    {
        List<Node> forms_node = XmlUtils.getChildrenByName(element, "forms");

        if (forms_node.size() > 0)
        {
            // Each nested form is parsed through parseForm, which recurses into its own sub-forms.
            List<Element> formList = (List<Element>) (List) XmlUtils.getChildrenByName(forms_node.get(0), "form");

            for (Element formItem : formList)
            {
                Form subForm = parseForm(formItem, form, fromCommonTemplates);
                // A sub-form without its own dyn index inherits the parent's.
                if (form.hasDynIndex() && !subForm.hasDynIndex())
                {
                    subForm.setDynIndex(form.getDynIndex());
                }
                // A sub-form's print order is added to its parent's: parent 10 and sub-form 2 give
                // 12.
                subForm.setPrintOrder(form.getPrintOrder() + subForm.getPrintOrder());
                form.addSubForm(subForm);
            }
        }
    }

    private CommonTemplateRegistry parseCommonTemplates(Document doc)
    {
        // Templates flagged for the Kanton or Professional version are left out when the app runs
        // that version. The rest are registered by id, and for a duplicate id the first one is
        // kept.
        CommonTemplateRegistry result = new CommonTemplateRegistry(this);

        doc.getDocumentElement().normalize();

        Node formNode = doc.getElementsByTagName("forms-lib").item(0);

        List<Element> refsElms = (List<Element>) (List) XmlUtils.getChildrenByName(formNode, "form-template");

        for (Element element : refsElms)
        {
            String versionProfessionalAttr = XmlUtils.getAttribute(element, "versionProfessional");
            boolean versionProfessional = parseBoolean(versionProfessionalAttr);
            String versionKantonAttr = XmlUtils.getAttribute(element, "versionKanton");
            boolean versionKanton = parseBoolean(versionKantonAttr);
            if ((versionKanton && AppConfig.get().isKantonVersion()) ||
                    (versionProfessional && AppConfig.get().isProfessionalVersion()))
                continue;

            CommonFormTemplate template = new CommonFormTemplate(this, element);
            result.addTemplate(template);
        }
        return result;
    }

    private boolean parseBoolean(String str)
    {
        // Boolean.valueOf returns true only for 'true', ignoring case; null, empty or any other
        // text gives false.
        return Boolean.valueOf(str);
    }

    private static String buildAdminFormsPath()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(AppConfig.get().getBasePath());
        buf.append("/");
        buf.append("config");
        buf.append("/");
        buf.append("admin_forms");
        return buf.toString();
    }


    /**
     * Returns null when the admin document cannot be loaded. Reference elements in it resolve
     * against the current template registry.
     */
    public FormLayout2 loadAdminForms(Locale locale)
    {
        Document doc = XmlUtils.loadLocalized(buildAdminFormsPath(), locale);
        if (doc == null)
            return null;
        return parseForms(doc);
    }


    /**
     * Admin forms are added only in the Kanton version. Each one is marked admin and common and
     * appended to the main layout, which is then returned.
     */
    private FormLayout2 addAdminForms(FormLayout2 forms, Locale locale)
    {
        if (AppConfig.get().isKantonVersion())
        {
            FormLayout2 adminForms = loadAdminForms(locale);
            if (adminForms != null)
            {
                for (Iterator i = adminForms.formIterator(); i.hasNext(); )
                {
                    Form adminForm = (Form) i.next();
                    adminForm.setAdmin(true);
                    adminForm.setCommon(true);
                    forms.add(adminForm);
                }
            }
        }
        return forms;
    }
}
