/*
 * Entry point and settings hooks for this canton module on top of BaseApplication. main builds the
 * instance, hands the command line to processArguments and calls boot only when that returns
 * false. The overridden hooks supply the single French locale, the splash screen, the displayed
 * application name and feature flags stored in the AppConfig and AppSettings singletons.
 * setModuleSpecifics and setKantonVersionSpecifics both write autoReload, so whichever of them
 * runs later decides its value.
 */
package com.beltavia.module.NE.app;

import com.jgoodies.splash.Splash;
import com.jgoodies.util.Utilities;
import com.beltavia.module.NE.tax.data.TaxDataFactory;

import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.BaseApplication;
import unnamed.ImageSplashProvider;
import unnamed.Messages;
import unnamed.PositionMode;

public final class StartupClass extends BaseApplication {
	
	private static final Logger LOGGER = Logger.getLogger(
		StartupClass.class.getName() );

	public static void main( final String[] args ) {
		final StartupClass mainApp = new StartupClass();
		// A true result ends main here, before boot runs.
		if ( mainApp.processArguments( args ) ) {
			return;
		}

		mainApp.boot();

	}

	private StartupClass() {
        // Both constructors mark the app as a canton module right after the base constructor, so
        // later AppConfig reads see the flag set.
        super( (byte) 13, TaxDataFactory.create(), true, "12.3.29", "14.03.2013 15:07", false );
        AppConfig.getInstance().setCantonModule( true );
    }

    /**
     * Differs from the private constructor only in passing false as the third base-class argument;
     * the dummy string is never read.
     */
    public StartupClass(final String dummy) {
        super( (byte) 13, TaxDataFactory.create(), false, "12.3.29", "14.03.2013 15:07", false );
        AppConfig.getInstance().setCantonModule( true );
    }

	@Override
	protected Locale[] getSupportedLocales() {
		return new Locale[] {
			new Locale( "fr" )};
	}

	@Override
	protected void configureKantonSplash() {
		// set custom splash provider
		if ( Utilities.IS_OS_WINDOWS || Utilities.IS_OS_MAC ) {
		    final ImageIcon splashIcon = Messages.getImageIcon(
		        "Resource", "splash_EGOV.image" );                 
		    
		    ImageSplashProvider splashProvider = 
		        new ImageSplashProvider( null, splashIcon, false );
		    splashProvider.setProgressVisible( true );
		    splashProvider.setProgressBounds( 384, 351, 117, 12 );
		    Splash.setProvider( splashProvider );
		}
	}
	
	@Override
    public String getKantonAppName() {
	    StringBuffer sb = new StringBuffer();
	    sb.append( "Clic & Tax " );
	    // With a configured tax year of 2012 the name reads "Clic & Tax 2012".
	    sb.append( AppConfig.getInstance().getTaxYear() );

        
        return sb.toString();
    }

	@Override
	protected void setModuleSpecifics() {
		AppConfig.getInstance().setAutoReload( true );
		AppConfig.getInstance().setHelpEnabled( true );
        AppConfig.getInstance().setMaxCount( 3 );
        AppSettings.getInstance().setPrintScale( .95 );
        AppSettings.getInstance().setFitToPage( true );
        AppSettings.getInstance().setFormPosition( PositionMode.POSITION_AFTER_FORM );
        AppSettings.getInstance().setPagePosition( PositionMode.POSITION_AFTER_PAGE );
        // Wires the four notice actions from NoticeActionProvider into the main module's help
        // actions.
        getMainModule().addHelpActions( new NoticeActionProvider().getNoticeActions() );
	}

    @Override
    protected void setKantonVersionSpecifics() {
        // Sets autoReload back to false, undoing the true set in setModuleSpecifics if that ran
        // first.
        AppConfig.getInstance().setAutoReload( false );
        AppConfig.getInstance().setAdvancedFeaturesDisabled( true );
        AppSettings.getInstance().setDataChangeDialogDisabled( true );
        AppSettings.getInstance().setSingleImportExportButton( true );
        AppSettings.getInstance().setDefaultWindowSize( 250, 200 );
        AppSettings.getInstance().setImportDisabled( true );
        AppSettings.getInstance().setExportDisabled( true );
    }

    @Override
    protected void showWelcomeDialog() {
        // no dialog. this is OK
    }

}
