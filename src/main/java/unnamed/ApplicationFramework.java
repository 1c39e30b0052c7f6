package unnamed;

import com.beltavia.app.tool.ApplicationDescription;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainFrame;
import com.beltavia.app.tool.MainModule;
import com.beltavia.dm.model.IDocumentListener;
import com.jgoodies.splash.Splash;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Base of the module applications: boot builds the instance context, the main module and the main
 * window, shows the splash and runs the launch of the subclass on the event thread. A host (the
 * document manager) reaches the module through callDocumentEditor.
 */
public abstract class ApplicationFramework {
	private static final Logger LOGGER = Logger.getLogger(ApplicationFramework.class.getName());

	private ApplicationDescription description;
	private InstanceContext context;
	private MainModule mainModule;
	private MainFrame mainFrame;
	private IDocumentListener documentListener;

	protected abstract InstanceContext createInstanceContext();

	protected abstract void launchApplication();

	protected abstract Object callDocumentEditor2(String command, Object[] args) throws Exception;

	protected void configureSplash() {
	}

	/**
	 * Entry point of a host: runs one of the host commands on the event thread and returns its answer.
	 */
	public Object callDocumentEditor(final String command, final Object[] args) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return callDocumentEditor2(command, args);
		}
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = callDocumentEditor2(command, args);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return result[0];
	}

	/**
	 * Builds context, module and window, then launches. Without a host the program runs standalone.
	 */
	protected void boot(ApplicationDescription pDescription) {
		this.description = pDescription;
		AppConfig.getInstance().setStandalone(documentListener == null);
		AppConfig.getInstance().setTaxManagerMode(documentListener != null);
		if (SwingUtilities.isEventDispatchThread()) {
			start();
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						start();
					}
				});
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "start failed", e);
			}
		}
	}

	private void start() {
		context = createInstanceContext();
		context.setTaxManager(documentListener);
		context.setActionManager(new ActionManager());
		mainModule = new MainModule(context);
		context.setMainModule(mainModule);
		mainFrame = new MainFrame(this, description);
		context.setMainFrame(mainFrame);
		context.setNavigator(new Navigator(context));
		configureSplash();
		Splash.open();
		try {
			launchApplication();
		} finally {
			Splash.close();
		}
	}

	public ApplicationDescription getDescription() {
		return description;
	}

	public InstanceContext getContext() {
		return context;
	}

	public MainModule getMainModule() {
		return mainModule;
	}

	public MainFrame getMainFrame() {
		return mainFrame;
	}

	public IDocumentListener getDocumentListener() {
		return documentListener;
	}

	public void setDocumentListener(IDocumentListener listener) {
		documentListener = listener;
		if (context != null) {
			context.setTaxManager(listener);
		}
	}

	/**
	 * Takes the settings of a "debug.properties" file in the working directory as settings of the
	 * configuration ("dm." system properties), unless already given on the command line.
	 */
	protected void loadDebugProperties(AppConfig config) {
		java.io.File file = new java.io.File("debug.properties");
		if (!file.isFile()) {
			return;
		}
		java.util.Properties properties = new java.util.Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(file)) {
			properties.load(in);
		} catch (java.io.IOException e) {
			LOGGER.log(Level.WARNING, "failed to read " + file.getAbsolutePath(), e);
			return;
		}
		for (String key : properties.stringPropertyNames()) {
			if (System.getProperty("dm." + key) == null) {
				System.setProperty("dm." + key, properties.getProperty(key));
			}
		}
		LOGGER.info("debug settings of module " + config.getModuleName() + " read from " + file.getAbsolutePath());
	}

	protected String getCopyrightPrefix() {
		return "Copyright ©";
	}

	protected String getVendorName() {
		return "Beltavia";
	}

	/**
	 * Closes the module and its window; a standalone program ends with it.
	 */
	public void closeDocument() {
		// read before closing: the closed module releases the configuration
		boolean standalone = AppConfig.getInstance().isStandalone();
		if (mainModule != null) {
			mainModule.closeModule();
		}
		if (standalone) {
			System.exit(0);
		}
	}

	/**
	 * Starts the declaration an embedded module shows: a new declaration of the current type.
	 */
	protected void createRestoreOrImportTaxDeclaration() {
		makeNewTaxDeclarationSilently(null);
		getMainModule().setMode((byte) 2);
	}

	/**
	 * Imports the declaration data handed by the host (legacy format) into a new declaration.
	 */
	protected void createRestoreOrImportTaxDeclaration(byte[] data, FormViewListener options) {
		new DataTransferHandler(getContext(), true, false).importPreviousYear(data, options);
		getMainModule().refreshViews();
	}

	/**
	 * Creates a new declaration without asking anything; a null type keeps the current type.
	 */
	protected void makeNewTaxDeclarationSilently(DeclarationType type) {
		MainModule module = getMainModule();
		if (type != null) {
			module.setSteType(type, module.getSteTypeNumber());
		}
		if (module.loadDeclaration()) {
			module.startNewDeclaration(false);
		} else {
			LOGGER.warning("Unable to create a new declaration.");
		}
	}
}
