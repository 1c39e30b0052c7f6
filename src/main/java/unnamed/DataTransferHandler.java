/*
 * Moves tax declarations between the running application and files, and loads previous-year data
 * into a fresh declaration. Export and import each use a declaration selection dialog and a file
 * chooser, and each remembers its last-used folder in preferences. The import of the chosen
 * declarations runs inside ImportProgressTask, which calls back into importDeclarations. The
 * legacy flag given to the constructor fixes both which DataSource is built and which
 * previous-year import path runs. The main module's navigation is switched off while an import
 * runs and switched back on afterwards.
 */
package unnamed;

import com.beltavia.app.tool.ApplicationSettings;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.TextUtil;
import com.beltavia.app.tool.WaitCursorManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JProgressBar;

public final class DataTransferHandler
{
	private static final Logger LOGGER = Logger.getLogger(DataTransferHandler.class.getName());
	
	/**
	 * Set once in the constructor; importLegacy casts format to VbDataImporter, which matches the
	 * object built only when this flag is true.
	 */
	private final boolean legacy;
	/**
	 * Built for the current year; it serves as the chooser filter, the default export name suffix
	 * and the suffix appended to chosen paths.
	 */
	private String fileExtension;
	private final DataSource format;
	private InstanceContext context;
	private boolean includeHistory;
	
	public DataTransferHandler(InstanceContext context, boolean legacy, boolean includeHistory)
	{
		this.context = context;
		this.legacy = legacy;
		this.includeHistory = includeHistory;
		this.fileExtension = buildExtension(false);
		
		if(legacy)
		{
			format = new VbDataImporter();
		}
		else
		{
			format = new DataImporter(this.context, includeHistory);
		}
	}
	
	/**
	 * Concatenates ".", the product code and the variant code, then, when the year suffix is
	 * enabled, the configured year N, or N-1 when isPreviousYear is true; with codes "P" and "V"
	 * and no suffix the result is ".PV".
	 */
	public static String buildExtension(boolean isPreviousYear)
	{
		StringBuffer fileExtension = new StringBuffer();
		fileExtension.append(".");
		
		fileExtension.append(AppConfig.getInstance().getProductCode());
		fileExtension.append(AppConfig.getInstance().getVariantCode());

		if(AppConfig.getInstance().hasYearSuffix())
		{
			int year = AppConfig.getInstance().getYear();
			
			if(isPreviousYear)
			{
				year--;
			}
			
			fileExtension.append(year);
		}
		
		return fileExtension.toString();
	}

	public void checkPreviousYear(boolean f)
	{
		runPreviousYearDialog(format, f);
	}

	/** Offers the previous year's data for the declaration; quiet skips the fallback questions. */
	public void execute(boolean quiet)
	{
		checkPreviousYear(quiet);
	}

	/**
	 * The finally block turns navigation back on even if an import step throws; the timing line is
	 * only logged when the import completes normally.
	 */
	public void importPreviousYear(byte[] data, FormViewListener formViewListener)
	{
		long timerStart = System.currentTimeMillis();
		LOGGER.info("importPreviousYear start");

		try
		{
			currentModule().setNavigationAllowed(false);
			
			if(legacy)
			{
				importLegacy(data, formViewListener);
			}
			else
			{
				importCurrent(data, formViewListener);
			}
		}
		finally
		{
			currentModule().setNavigationAllowed(true);
		}
		


		LOGGER.info("importPreviousYear end: " + (System.currentTimeMillis() - timerStart) / 1000.0 + " s");
	}

	/**
	 * Parses the XML into the legacy importer, builds a new declaration of the first item's type,
	 * installs it in the main module and prepares its forms, then imports the parsed event into it
	 * through a wrapped listener.
	 */
	private void importLegacy(byte[] data, FormViewListener formViewListener)
	{
		int i;

		((VbDataImporter) format).importXml(data);
		// Only the first parsed item is used; its declaration type decides the new declaration's
		// type.
		FormEvent res = ((VbDataImporter) format).getItem(0);
		
		TaxDeclarationRestorer del = TaxDeclarationRestorer.create(context, includeHistory, res.getDeclarationType(), true);
		AppContext newPY = del.getAppContext();
		currentModule().setDeclaration(del);
		currentModule().preloadForms(newPY);

		newPY.prepare();
		newPY.refresh();
		SteType[] stes = newPY.getSteTypes(new DeclarationType[]{newPY.getDeclarationType()});

		// Collects one code byte per SteType of the declaration's type; ii advances in step with
		// i, so the array is filled exactly.
		byte[] steData = new byte[stes.length];
		int ii = 0;
		for(i = 0; i < stes.length; i++)
			steData[ii++] = stes[i].getCode();

		FormViewListener fvl = newPY.wrapListener(formViewListener);

		del.getAppContext().importFromLegacy(steData, res, fvl);
		res.finish();
		newPY.finishImport();
		// Saving the SteType to the manager is skipped when the configuration disables it;
		// importCurrent has no such check.
		if(!AppConfig.getInstance().isSteTypeSavingDisabled())
		{
			currentModule().saveSteTypeToManager();
		}
		currentModule().setTaxDataPreference(newPY);
	}
	
	/**
	 * Restores the previous-year bytes into a standalone declaration only to read its type and CF
	 * data, creates a new declaration of that type with a CF preview, then copies from the
	 * restored one through importFromPrevious.
	 */
	private void importCurrent(byte[] data, FormViewListener formViewListener)
	{
		int i;
		
		TaxDeclarationRestorer lowlevel = TaxDeclarationRestorer.fromData(context, data, true);
		AppContext previousYearLoader = lowlevel.getAppContext();
		
		TaxDeclarationRestorer del = TaxDeclarationRestorer.create(context, includeHistory, previousYearLoader.getDeclarationType(), true);
		AppContext newPY = del.getAppContext();
		
		CfPreview cfPreview = new CfPreview(previousYearLoader.getCfData());
		newPY.setCfPreview(cfPreview);
		currentModule().setDeclaration(del);
		currentModule().preloadForms(newPY);

		newPY.prepare();
		newPY.refresh();
		SteType[] stes = newPY.getSteTypes(new DeclarationType[]{newPY.getDeclarationType()});

		byte[] steData = new byte[stes.length];
		int ii = 0;
		for(i = 0; i < stes.length; i++)
			steData[ii++] = stes[i].getCode();

		FormViewListener fvl = newPY.wrapListener(formViewListener);

		newPY.importFromPrevious(steData, previousYearLoader, fvl);
		newPY.finishImport();
		
		currentModule().loadDocumentProperties();
		
		currentModule().saveSteTypeToManager();
		currentModule().setTaxDataPreference(newPY);
	}

	/**
	 * If the dialog reports it should show, it is shown regardless of quiet; otherwise, when not
	 * quiet and previous-year data exists, a confirmed import shows the dialog and an unconfirmed
	 * one starts empty; in every case the dialog is disposed.
	 */
	private void runPreviousYearDialog(DataSource dataSource, boolean quiet)
	{
		PreviousYearDialog d = new PreviousYearDialog(context, dataSource, includeHistory);
		if(d.shouldShow())
		{
			d.showDialog();
		}
		else if(!quiet)
		{
			if(d.hasPreviousYear())
			{
				if(d.isImportConfirmed())
					d.showDialog();
				else
					d.startEmpty();
			}
		}
		d.dispose();
	}

	/**
	 * Lets the user pick declarations and a target file, copies the selected ones into a new
	 * DataStorage, applies the list's password if any, saves it, and reports success or failure.
	 */
	public void exportData(ItemList documents)
	{
		DeclarationSelectionDialog sd = new DeclarationSelectionDialog(this.context, documents);

		sd.getHeader().setTitle(localize("dlgExport"));
		sd.getHeader().setIcon(ResourceBundles.getIcon("Resource", "dlgExport.icon"));
		sd.showDialog();
		
		if(sd.isCancelled())
		{
			return;
		}

		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(localize("dlgExport"));
		chooser.setCurrentDirectory(lastExportFolder());
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new ExportFileFilter(fileExtension));
		SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
		// The default name is "export_" plus the current day, month and year separated by
		// underscores, then the extension.
		String filename = "export_" + sdf.format(new Date()) + fileExtension;
		chooser.setSelectedFile(new File(filename));
		int ret = chooser.showSaveDialog(context.getMainFrame());
		
		if(ret == JFileChooser.APPROVE_OPTION)
		{
			String path = chooser.getSelectedFile().getAbsolutePath();
			if(!path.endsWith(fileExtension))
			{
				path += fileExtension;
			}
			
			if(new File(path).exists())
			{
				// The localized text is split on "%", and the path is placed between the first two
				// pieces.
				String s[] = localize("FileAlreadyExists").split("%");
				// A confirm result of 1 ends the export without writing anything.
				if(1 == com.beltavia.app.tool.MessageBox.confirm(s[0] + path + s[1], 0))
					return;
			}

			boolean ok = false;

			WaitCursorManager.showWaitCursor();
		
			if(!path.endsWith(fileExtension))
			{
				path += fileExtension;
			}

			// normalize the path
			try
			{
				// If canonicalization fails, the absolute path is kept unchanged.
				path = new File(path).getCanonicalPath();
			}
			catch(IOException e)
			{
			}

			try
			{
				// A failed copy throws an Error, which the Throwable handler below only logs, so
				// ok stays false and the failure message appears.
				DataStorage expStorage = DataStorage.create(this.context, false);
				for(int i = 0; i < documents.size(); i++)
				{
					if(documents.isSelected(i))
					{
						if(!expStorage.copyDeclaration(documents, i))
						{
							throw new Error("Unable to copy declaration");
						}
					}
				}
				if(documents.isPasswordProtected())
				{
					expStorage.setPassword(documents.getPassword());
				}
				ok = expStorage.save(path, false);
			}
			catch(OutOfMemoryError e)
			{
				// After running out of memory a license check is scheduled; ok is still false, so
				// the failure message is shown.
				currentModule().scheduleLicenseCheck();
			}
			catch(Throwable e)
			{
				LOGGER.info("debug: " + e.toString());
			}
			finally
			{
				// Runs after every outcome: it hides the wait cursor, stores the chosen file's
				// folder and reports ok.
				WaitCursorManager.hideWaitCursor();
				rememberExportFolder(chooser.getSelectedFile());
		
				if(ok)
				{
					com.beltavia.app.tool.MessageBox.showInfo(localize("ExportOK"));
				}
				else
				{
					com.beltavia.app.tool.MessageBox.showError(localize("ExportFailed"));
				}
			}
		}
	}

	/**
	 * Loads the chosen file into a DataStorage, asks for the password if it is protected, lets the
	 * user pick declarations, then runs the import in a progress dialog.
	 */
	public void importData(com.beltavia.app.tool.MainModule docModule)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(localize("dlgImport"));
		chooser.setCurrentDirectory(lastImportFolder());
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new ExportFileFilter(fileExtension));

		int ret = chooser.showOpenDialog(context.getMainFrame());
		if(ret == JFileChooser.APPROVE_OPTION)
		{
			DataStorage dataStorage;
		
			WaitCursorManager.showWaitCursor();
			try
			{
				String path = chooser.getSelectedFile().getAbsolutePath();
				// normalize the path
				try
				{
					path = new File(path).getCanonicalPath();
				}
				catch(IOException e)
				{
				}

				dataStorage = DataStorage.create(this.context, AppConfig.getInstance().getImportStorageFlag());
				dataStorage.loadFromFile(path);
			}
			catch(OutOfMemoryError e)
			{
				currentModule().scheduleLicenseCheck();
				return;
			}
			catch(Throwable e)
			{
				com.beltavia.app.tool.MessageBox.showException(this.context.getMainFrame(), localize("ImportFailed"), e, true);
				return;
			}
			finally
			{
				// Loading errors return early, but the cursor is hidden first; the import folder
				// is remembered only after a successful load.
				WaitCursorManager.hideWaitCursor();
			}
		
			rememberImportFolder(chooser.getSelectedFile());
			
			if(dataStorage.isPasswordProtected())
			{
				// Asks again after each wrong password; cancelling ends the import.
				while(true)
				{
					PasswordDialog spwd = new PasswordDialog(context.getMainFrame(), false);
					spwd.showDialog();
					if(spwd.isCancelled())
					{
						return;
					}
					else if(dataStorage.checkPassword(spwd.getPassword()))
					{
						break;
					}
					else
					{
						com.beltavia.app.tool.MessageBox.showError(ResourceBundles.getMessage("Framework", "DataStorage.WrongPassword.text"));
					}
				}
			}

			DeclarationSelectionDialog dld = new DeclarationSelectionDialog(this.context, dataStorage);
			dld.getHeader().setTitle(localize("dlgImport"));
			dld.getHeader().setIcon(ResourceBundles.getIcon("Resource", "dlgImport.icon"));
			dld.setImportMode(true);
			dld.showDialog();
			if(dld.isCancelled())
			{
				return;
			}
			
			JProgressBar pb = null;
			// The bar exists only when more than one entry is selected, with the selected count as
			// its maximum: three stored and two selected gives 0 to 2; with one selected p stays
			// null.
			if(dataStorage.size() > 1)
			{
				// count the selected declarations
				int selected = 0;
				for(int i = 0; i < dataStorage.size(); i++)
				{
					if(dataStorage.isSelected(i))
					{
						selected++;
					}
				}
				
				// If more than one declaration was selected 
				// we will setup progress bar to indicate the 
				// progress - simple percentage completion
				if(selected > 1)
				{
					pb = new JProgressBar();
					pb.setMinimum(0);
					pb.setMaximum(selected);
				}
			}

			// Import declarations
			ImportProgressTask task = new ImportProgressTask(this, docModule, dataStorage, pb);
			task.showDialog();
			task.dispose();
			pb =null;
		}
	}

	// package access so the ImportProgressTask can call this method
	final void importDeclarations(com.beltavia.app.tool.MainModule docModule, DataStorage dataStorage, JProgressBar p)
	{
		// For each selected entry, creates a declaration of the same type in the module, copies
		// the stored data in, prepares its forms, then merges the data again so it lands on the
		// prepared forms.
		try
		{
			docModule.setNavigationAllowed(false);

			AppContext importModule = null;
			TaxDeclarationRestorer dataLoader = null;
			
			for(int i = 0; i < dataStorage.size(); i++)
			{
				if(dataStorage.isSelected(i))
				{
					AppContext dat = dataStorage.getDeclaration(i);

					if(docModule.createDeclaration(dat.isUJ(), dat.getDeclarationType(), false))
					{
						AppContext tdc = docModule.getCurrentDeclaration();

						boolean wasForProcess = false;

						// The for-process flag is read before copying and reapplied after the
						// merge through markForProcess.
						if(dat.isForProcess())
						{
							wasForProcess = true;
							dat.setForProcess(true);
						}

						tdc.copyFrom(dat);

						docModule.preloadForms(tdc);
						tdc.prepare();
						tdc.refresh();

						tdc.mergeFrom(dat);

						if(wasForProcess)
							tdc.markForProcess();

						docModule.setTaxDataPreference(tdc);

						// Only import attachments if the configuration allows it
						if(AppConfig.getInstance().isAttachmentImportEnabled())
						{
							ItemList ad = docModule.getDeclarationList();
							// The new declaration is taken to be the last entry of the list, so
							// its attachments go to index count minus 1.
							int num = ad.getDeclarationCount() - 1;
							ad.addAttachments(dataStorage.getAttachments(i), num);
							ad.addAttachments(dataStorage.getAttachmentInfo(i), num);
							
							docModule.discardChanges();
							
							if(docModule.getDeclarationList().isMarkedForProcess())
							{
								tdc.markForProcess();
							}

							if(ad instanceof AttachmentSource)
							{
								((AttachmentSource)ad).importAttachments(dataStorage, tdc.getStorageId(), tdc.getStorageName());
							}
							
							ad.refresh();
						}

					}
					if(p != null)
					{
						// The bar advances once per selected entry, even when creating the
						// declaration failed, so it ends at its maximum.
						p.setValue(p.getValue() + 1);
					}
				}
			}

			docModule.resetFormState();
			docModule.flushData();

			docModule.setNavigationAllowed(true);

			com.beltavia.app.tool.MessageBox.showInfo(localize("ImportOK"));

		}
		catch(Throwable e)
		{
			// Any failure re-enables navigation and shows the error; declarations imported before
			// the failure are kept.
			docModule.setNavigationAllowed(true);
			com.beltavia.app.tool.MessageBox.showException(context.getMainFrame(), localize("ImportFailed"), e, true);
		}
	}

	static final String localize(String id)
	{
		// For example, id "ExportOK" reads key "DataImport.ExportOK.text" from the Framework
		// bundle.
		return ResourceBundles.getString("Framework", "DataImport." + id + ".text");
	}

	private void rememberExportFolder(File file)
	{
		saveLastFolder(file, "PATH_EXPORT");
	}
	
	private void rememberImportFolder(File file)
	{
		saveLastFolder(file, "PATH_IMPORT");
	}
	
	/**
	 * Stores the canonical path of the file's parent folder, or of the file itself when it has no
	 * parent; any exception is logged as a warning and not rethrown.
	 */
	private void saveLastFolder(File file, String item)
	{
		try
		{
			File folder = file.getParentFile();
			if(folder == null)
			{
				folder = file;
			}
			String path = folder.getCanonicalPath();
			ApplicationSettings.getPreferences().put(item, path);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "failed to save last used folder: " + file, e);
		}
	}
	
	private File lastExportFolder()
	{
		return readLastFolder("PATH_EXPORT");
	}
	
	private File lastImportFolder()
	{
		return readLastFolder("PATH_IMPORT");
	}
	
	private File readLastFolder(String item)
	{
		// A missing or empty entry yields null, and the chooser then opens its default directory.
		String path = ApplicationSettings.getPreferences().get(item, "");
		if(TextUtil.hasText(path))
		{
			return new File(path);
		}
		return null;
	}
	
	private com.beltavia.app.tool.MainModule currentModule()
	{
		return context.getMainModule();
	}
}
