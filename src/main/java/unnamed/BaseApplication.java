/*
 * Sets up the shared AppConfig settings when the object is built, then boots and launches the main
 * frame and main module along one of three paths: standalone, bulk or standard. The constructor
 * fills the AppConfig singleton. The later launch methods, the app-name methods and the command
 * handlers all read that singleton, so construction must come before boot. Hosts start the editor
 * through editDocument or viewDocument, both of which boot it, and then drive it with string
 * commands in callDocumentEditor2 and with performAction. Subclasses supply the kanton app name
 * and the module specifics, and may override the splash, locale, welcome and kanton hooks.
 */
package unnamed;

import com.jgoodies.splash.Splash;
import com.jgoodies.swing.application.OSXApplicationMenu;
import com.beltavia.app.tool.ApplicationDescription;
import com.beltavia.app.tool.ComboBoxListContext;
import com.beltavia.app.tool.InputAlerts;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.StreamUtils;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IDocumentViewListener;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseApplication extends ApplicationFramework {
   private static final Logger LOGGER = Logger.getLogger(BaseApplication.class.getName());
   /**
    * Holds 72, the action code that performAction compares against as a literal.
    */
   private static final int COLLECT_TAX_DATA_ACTION = 72;
   protected boolean m_createNewDeclaration = true;
   /**
    * Version and build string are kept for boot, which shows them both alone and combined.
    */
   private final String m_version;
   private final String m_buildDateString;

   /**
    * AppConfig.initialize must run first, because every following line reads or writes the
    * singleton it sets up. Formats A to C, help, trace, print preview and demo mode all simply
    * copy isNewFormat. Debug logging follows isKanton.
    */
   public BaseApplication(byte productId, StartupOptions startupOptions, boolean configFlag, String version, String buildDateString, boolean silent) {
      this.m_version = version;
      this.m_buildDateString = buildDateString;
      AppConfig.initialize(version, configFlag, productId, 1, 2012);
      AppConfig config = AppConfig.getInstance();
      config.setFormatA(config.isNewFormat());
      config.setFormatB(config.isNewFormat());
      config.setFormatC(config.isNewFormat());
      config.setEnabled(true);
      config.setStartupOptions(startupOptions);
      config.setModuleInfo(ModuleInfo2.getInstance());
      config.setUseCommonModules(this.isUsingCommonModules());
      config.setVendorCode("EG");
      config.setCountryCode("CHE");
      config.setProductInfo(ProductLookup.find(productId));
      config.setNoPrompt(true);
      config.setSilent(silent);
      config.setUnterjaehrigOnly(this.isUnterjaehrigOnly());
      config.setDebug(false);
      config.setStartupPage(0);
      config.setHelpEnabled(config.isNewFormat());
      config.setTrace(config.isNewFormat());
      config.setPrintPreview(config.isNewFormat());
      // Because && binds tighter than ||, this reads as isKanton || (isNewFormat && isTestData),
      // so kanton builds are always kanton-specific.
      config.setKantonSpecific(config.isKanton() || config.isNewFormat() && config.isTestData());
      config.setLocales(this.getSupportedLocales());
      config.setDemoMode(config.isNewFormat());
      AppSettings.getInstance().setDebugLogging(config.isKanton());
      this.loadDebugProperties(config);
   }

   @Override
   protected InstanceContext createInstanceContext() {
      return new ComboBoxListContext();
   }

   protected Locale[] getSupportedLocales() {
      return new Locale[]{new Locale("de")};
   }

   protected void configureKantonSplash() {
   }

   @Override
   protected void configureSplash() {
      // Standalone builds use the kanton splash hook, which is empty by default. All other builds
      // route the splash into the main frame.
      if (AppConfig.getInstance().isStandalone()) {
         this.configureKantonSplash();
      } else {
         this.configureDefaultSplash();
      }
   }

   protected void configureDefaultSplash() {
      try {
         Splash.setProvider(new MainFrameSplashProvider(this.getMainFrame()));
      } catch (Exception e) {
         // If the provider cannot be installed, the error is printed to stderr and startup goes on
         // without a splash provider.
         e.printStackTrace(System.err);
      }
   }

   protected void launchStandaloneApplication() {
      // The test-version flag is copied into AppConfig before the data store is opened with the
      // capacity from getNumberOfTaxDeclaration.
      AppConfig.getInstance().setTestVersion(this.isTestVersion());
      if (AppConfig.getInstance().isH2Storage()) {
         H2DataStore dataStore = H2DataStore.open(this.getContext(), this.getNumberOfTaxDeclaration());
         // If the H2 store fails to load, a startup failure alert is shown and launch stops here.
         // The module then has no data store and is never marked ready.
         if (!dataStore.load()) {
            InputAlerts.showStartupFailure();
            return;
         }

         this.getMainModule().setDataStore(dataStore);
      } else {
         LOGGER.warning("2010-06-10 dev: unexpected, since all NP/JP modules are supposed to use H2 data storage");
         // The non-H2 path logs a warning but still attaches a plain DataStorage with the same
         // declaration count.
         this.getMainModule().setDataStore(new DataStorage(this.getContext(), this.getNumberOfTaxDeclaration()));
      }

      // The data store is attached before tables, listeners, menus, toolbar and actions are set
      // up. The frame is laid out and its state restored before the module builds its layout and
      // views.
      this.getMainModule().initTables();
      this.getMainModule().initListeners();
      this.getMainModule().initMenus();
      this.getMainModule().initToolbar();
      this.getMainModule().initActions();
      this.setModuleSpecifics();
      if (AppConfig.getInstance().isKanton()) {
         this.setKantonVersionSpecifics();
      }

      this.getMainFrame().setSplashVisible(false);
      this.getMainFrame().layoutComponents();
      this.getMainFrame().refreshMenus();
      this.getMainFrame().restoreState();
      this.getMainModule().initLayout();
      this.getMainModule().initViews();
      this.getMainFrame().showMainPanel();
      this.getMainFrame().finishLaunch();
      if (AppConfig.getInstance().isKanton()) {
         this.showWelcomeDialog();
      }

      // The module is marked ready only after the frame has finished launching and the welcome
      // hook has run.
      this.getMainModule().setReady(true);
      if (AppConfig.getInstance().isKanton()) {
         this.getMainModule().showTips();
      }

   }

   /**
    * Unlike the standalone path, this one prepares the frame first, shows the splash and attaches
    * no data store here. Once the views exist, a declaration is created, restored or imported, and
    * the window title is taken from that document model. Any exception is logged and closes the
    * document instead of reaching the caller.
    */
   protected void launchStandardApplication() {
      try {
         this.getMainFrame().prepare(false);
         this.getMainModule().initTables();
         this.getMainModule().initListeners();
         this.getMainModule().initMenus();
         this.getMainModule().initToolbar();
         this.getMainModule().initActions();
         this.setModuleSpecifics();
         this.getMainFrame().setSplashVisible(true);
         this.getMainFrame().layoutComponents();
         this.getMainModule().initLayout();
         this.getMainModule().initViews();
         this.createRestoreOrImportTaxDeclaration();
         this.getMainFrame().setTitle(this.getMainModule().getDocumentModel().getTitle());
         this.getMainFrame().showWindow();
         this.getMainFrame().finishLaunch();
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, "Exception during launch -> closing module.", e);
         this.closeDocument();
      }

   }

   private void launchBulkApplication() {
      // Bulk mode only prepares the frame and applies the module specifics. No tables, views or
      // window are built, and an exception closes the document.
      try {
         this.getMainFrame().prepare(false);
         this.setModuleSpecifics();
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, "Exception during launch -> closing module.", e);
         this.closeDocument();
      }

   }

   @Override
   protected final void launchApplication() {
      AppSettings.getInstance().setThreshold(0.95);
      AppSettings.getInstance().setUseCache(true);
      ObserverRegistry.register(new ModuleObserver(this.getMainModule()));
      ((ComboBoxListContext)this.getContext()).setTaskContext(new ModuleTaskContext(ObserverRegistry.getActive(), AppConfig.getInstance().getModuleName()));
      this.getContext().getFormulaEngine().register(new FormulaFunctions().getFunctions());
      if (AppConfig.getInstance().isStandalone()) {
         this.launchStandaloneApplication();
      } else if (AppConfig.getInstance().isBulkMode()) {
         this.launchBulkApplication();
      } else {
         this.launchStandardApplication();
      }

   }

   /**
    * Returns true only when the first argument is the new-data-file command and a fresh H2 store
    * was created. No arguments, or any other first argument, return false. Non-H2 storage throws a
    * RuntimeException.
    */
   protected boolean processArguments(String[] args) {
      if (args.length == 0) {
         return false;
      } else if ("new_data_file_please".equals(args[0])) {
         if (AppConfig.getInstance().isH2Storage()) {
            H2DataStore.create(this.getContext());
         } else {
            throw new RuntimeException("data storage is supposed to be H2 based for NP/JP");
         }

         return true;
      } else {
         return false;
      }
   }

   protected abstract String getKantonAppName();

   protected String getDefaultAppName() {
      // Joins a fixed product prefix, the module name, "NP" and the NP version, separated by
      // single spaces.
      return "Dr. Tax " + AppConfig.getInstance().getModuleName() + " " + "NP" + " " + AppConfig.getInstance().getNpVersion();
   }

   protected String getAppName() {
      if (AppConfig.getInstance().isKanton()) {
         return this.getKantonAppName();
      } else {
         return this.getDefaultAppName();
      }
   }

   protected String getAppPrefix() {
      // Defaults to the app name; boot passes the result as the description's prefix.
      return this.getAppName();
   }

   /**
    * Sets the macOS About-menu name, then gives the framework an ApplicationDescription that
    * carries the version both alone and as "version (build)". For example, version 1.2 with build
    * string b7 gives "1.2 (b7)".
    */
   protected void boot() {
      String appName = this.getAppName();
      String appPrefix = this.getAppPrefix();
      OSXApplicationMenu.setAboutName(appName);
      super.boot(new ApplicationDescription(appName, appPrefix, this.m_version, this.m_version + " " + "(" + this.m_buildDateString + ")", appName, this.getCopyrightPrefix(), this.getVendorName(), "com/beltavia/app/", "docs/help/global/Help.hs", "docs/help/tips/index.txt", "http://www.vendor.example/", "info@vendor.example"));
   }

   public void editDocument(IDocumentListener listener) {
      // The listener is stored before boot starts, so it is already in place for the whole launch.
      this.setDocumentListener(listener);
      this.boot();
   }

   public void viewDocument(IDocumentViewListener listener) {
      // Turns on view mode globally, then reuses the edit path. The cast needs the view listener
      // to also be an IDocumentListener, or a ClassCastException results.
      AppConfig.getInstance().setViewMode(true);
      this.editDocument((IDocumentListener)listener);
   }

   public void setEditorDirectory(File file) {
      // Stores the folder that contains the file, not the file itself. This needs a file with a
      // parent, because getParentFile returns null otherwise.
      String absolutePath = file.getParentFile().getAbsolutePath();
      AppConfig.getInstance().setCurrentDirectory(absolutePath);
   }

   public void activateEditorWindow() {
      int extendedState = this.getMainFrame().getExtendedState();
      // Bit 0 of the extended state is Frame.ICONIFIED, and -2 has every bit set except that one.
      // So state 7 (iconified plus both maximized bits) becomes 6, which keeps the window
      // maximized.
      if ((extendedState & 1) != 0) {
         // clear the iconified bit of the frame state
         this.getMainFrame().setExtendedState(extendedState & -2);
      }

      this.getMainFrame().setVisible(true);
      this.getMainFrame().requestFocus();
   }

   /**
    * Only action 72 is handled: a collector is created for the current module and its byte[]
    * result is returned. A missing collector, a null result or any other action returns the string
    * "Unknown Action", so callers must check the type of the result.
    */
   public Object performAction(int action, Object argument) {
      if (action == 72) {
         ActionHandler handler = TaxDataFactory.createCollector(AppConfig.getInstance().getModuleName());
         if (handler != null) {
            byte[] result = handler.execute(this.getMainModule().getAppContext(), argument);
            if (result != null) {
               return result;
            }
         }
      }

      return "Unknown Action";
   }

   @Override
   protected final Object callDocumentEditor2(String command, Object[] args) throws Exception {
      if ("startup.silent".equals(command)) {
         // Silent startup sets the flag before boot so that the launch sees it, then follows the
         // same steps as editDocument.
         AppConfig.getInstance().setStartupSilent(true);
         this.setDocumentListener((IDocumentListener)args[0]);
         this.boot();
         return null;
      } else if ("shutdown.silent".equals(command)) {
         this.getMainFrame().hideWindow();
         return null;
      } else if ("document.new".equals(command)) {
         this.getMainModule().resetDocument();
         this.getMainModule().refreshViews();
         return null;
      } else {
         byte[] data;
         if ("document.load".equals(command)) {
            data = StreamUtils.readFully((InputStream)args[0]);
            // A null or empty stream is rejected before restoring, and a null restorer also raises
            // a checked Exception to the host.
            if (data != null && data.length > 0) {
               TaxDeclarationRestorer restorer = TaxDeclarationRestorer.restore(this.getContext(), data, false);
               if (restorer == null) {
                  throw new Exception("restore failed");
               } else {
                  this.getMainModule().loadDeclaration(restorer);
                  this.getMainModule().refreshViews();
                  return null;
               }
            } else {
               throw new Exception("Failed to create tax decalaration.");
            }
         } else if ("get.vertreter.properties".equals(command)) {
            IPropertyBag bag = (IPropertyBag)args[0];
            // Fills the bag the caller passed in; nothing is returned.
            this.getContext().getMainModule().getAppContext().fillRepresentative(bag);
            return null;
         } else if ("get.mandant.properties".equals(command)) {
            IPropertyBag bag = (IPropertyBag)args[0];
            this.getContext().getMainModule().getAppContext().fillClient(bag);
            return null;
         } else if ("get.steuerdomizile".equals(command)) {
            AppContext appContext = this.getContext().getMainModule().getAppContext();
            // The list starts with the primary domicile, followed by any additional ones. A
            // context that does not implement SteuerdomizilProvider logs a warning and returns
            // null.
            if (appContext instanceof SteuerdomizilProvider) {
               SteuerdomizilProvider provider = (SteuerdomizilProvider)appContext;
               ArrayList domiciles = new ArrayList();
               domiciles.add(provider.getPrimaryDomicile());
               List additional = provider.getAdditionalDomiciles();
               if (additional != null) {
                  domiciles.addAll(additional);
               }

               return domiciles;
            } else {
               LOGGER.log(Level.WARNING, "Unexpected.", new Exception("Interface 'ISteuerdomizilInfoProvider' is not implemented."));
               return null;
            }
         } else if ("document.close".equals(command)) {
            LOGGER.log(Level.INFO, "closing document " + AppConfig.getInstance().getModuleName());
            this.getMainModule().closeModule();
            return null;
         } else if ("document.import.from.vb".equals(command)) {
            if (args.length < 2) {
               LOGGER.log(Level.WARNING, "Unexpected.", new Exception("Incorret number of parameters."));
            }

            InputStream stream = (InputStream)args[0];
            PropertyBag bag = (PropertyBag)args[1];
            data = StreamUtils.readFully(stream);
            FormViewListener importOptions = new FormViewListener();
            IProperty realEstateIncome = bag.getProperty("Import.Ertrag.Liegenschaften");
            IProperty debtAmount = bag.getProperty("Import.Schuld.Betrag");
            // Each import option is set only when its property is present, so absent keys keep the
            // FormViewListener defaults.
            if (realEstateIncome != null) {
               importOptions.getRealEstateIncomeOption().setValue(realEstateIncome.getBooleanValue());
            }

            if (debtAmount != null) {
               importOptions.getDebtAmountOption().setValue(debtAmount.getBooleanValue());
            }

            this.createRestoreOrImportTaxDeclaration(data, importOptions);
            // After the import, the current document is serialized and returned to the caller.
            return this.getMainModule().getDocumentModel().serialize(this.getMainModule().getDocumentData());
         } else if ("update.mandant.properties".equals(command)) {
            IPropertyBag bag = (IPropertyBag)args[0];
            this.getMainModule().getAppContext().fillClient(bag);
            return null;
         } else if ("document.new.with.test.data".equals(command)) {
            // Creates an empty declaration without prompting, fills it with test data, then
            // refreshes everything.
            this.makeNewTaxDeclarationSilently(null);
            this.getMainModule().createTestData();
            this.getMainModule().refreshAll();
            return null;
         } else {
            throw new UnsupportedOperationException(command);
         }
      }
   }

   protected boolean isUsingCommonModules() {
      return false;
   }

   protected int getNumberOfTaxDeclaration() {
      // Kanton builds return 5 unless RuntimeSettings marks a test version or test data is on, in
      // which case they return 50; other builds always return 50. For example, a kanton build with
      // TEST_VERSION=false and no test data gives 5.
      if (AppConfig.getInstance().isKanton()) {
         return !this.isTestVersion() && !AppConfig.getInstance().isTestData() ? 5 : 50;
      } else {
         return 50;
      }
   }

   protected abstract void setModuleSpecifics();

   protected void setKantonVersionSpecifics() {
   }

   protected void showWelcomeDialog() {
   }

   protected final boolean isTestVersion() {
      // Reads TEST_VERSION from the module's RuntimeSettings.properties resource. A missing
      // resource, a missing key or a load error is logged and gives false. Boolean.parseBoolean
      // also gives false for any value other than "true" in any case.
      boolean result = false;

      try {
         String path = "/com/beltavia/module/" + AppConfig.getInstance().getModuleName() + "/" + "app" + "/" + "RuntimeSettings" + ".properties";
         InputStream resourceAsStream = this.getClass().getResourceAsStream(path);
         if (resourceAsStream == null) {
            throw new Exception("expected runtime setttings file: " + path);
         }

         Properties properties = new Properties();
         properties.load(resourceAsStream);
         String property = properties.getProperty("TEST_VERSION");
         if (property == null) {
            throw new Exception("expected property 'TEST_VERSION' in runtime setttings file: " + path);
         }

         result = Boolean.parseBoolean(property);
      } catch (Throwable e) {
         LOGGER.log(Level.WARNING, "unexpected", e);
      }

      return result;
   }

   protected final boolean isUnterjaehrigOnly() {
      // Does the same lookup as isTestVersion for UNTERJAEHRIG_ONLY, with the same false default
      // on failure. The stream is closed once it is loaded, even if loading fails.
      boolean result = false;

      try {
         String path = "/com/beltavia/module/" + AppConfig.getInstance().getModuleName() + "/" + "app" + "/" + "RuntimeSettings" + ".properties";
         InputStream resourceAsStream = this.getClass().getResourceAsStream(path);
         if (resourceAsStream == null) {
            throw new Exception("expected runtime setttings file: " + path);
         }

         Properties properties = new Properties();
         try {
            properties.load(resourceAsStream);
         } finally {
            resourceAsStream.close();
         }
         String property = properties.getProperty("UNTERJAEHRIG_ONLY");
         if (property == null) {
            throw new Exception("expected property 'UNTERJAEHRIG_ONLY' in runtime setttings file: " + path);
         }

         result = Boolean.parseBoolean(property);
      } catch (Throwable e) {
         LOGGER.log(Level.WARNING, "unexpected", e);
      }

      return result;
   }
}
