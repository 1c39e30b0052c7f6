/*
 * Holds branding values read from a resource bundle that each subclass names: customer name and
 * URL, splash and start-panel images, and a URL extension. The constructor loads them right after
 * the fields are initialized, and any key missing from the bundle leaves its value null.
 * Subclasses supply the product data and may override the color defaults, which by default report
 * no custom colors.
 */
package com.beltavia.app.tool;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import unnamed.Messages;

public abstract class BrandingConfig
{
	private static final Logger logger = Logger.getLogger( BrandingConfig.class.getName() );

	/**
	 * getBundleName runs while the base object is still being built, before any subclass
	 * constructor or field initializer has run, so an override must not depend on its own fields.
	 */
	protected String bundleName = getBundleName();

	private String customerName = null;
	private String customerUrl = null;
	private String urlExtension;
	private ImageIcon splashImage = null;
	private ImageIcon startPanelImage = null;

	public BrandingConfig()
	{
		super();
		loadResources();
	}

	protected abstract String getBundleName();

	protected void loadResources()
	{
		if ( Messages.containsKey( bundleName, "customer.name" ) )
			customerName = Messages.getString( bundleName, "customer.name" );

		if ( Messages.containsKey( bundleName, "customer.url" ) )
			customerUrl = Messages.getString( bundleName, "customer.url" );

		if ( Messages.containsKey( bundleName, "splash.image" ) )
			splashImage = Messages.getIcon( bundleName, "splash.image" );

		if ( Messages.containsKey( bundleName, "start_panel_top.image" ) )
			startPanelImage = Messages.getIcon( bundleName, "start_panel_top.image" );

		if ( Messages.containsKey( bundleName, "urlExtension.str" ) )
			urlExtension = Messages.getString( bundleName, "urlExtension.str" );
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public String getCustomerUrl()
	{
		return customerUrl;
	}

	public ImageIcon getStartPanelImage()
	{
		return startPanelImage;
	}

	public abstract boolean isDemoVersion();

	public boolean hasCustomColors()
	{
		return false;
	}

	public abstract String getProductName();

	public abstract String getProductId();

	public abstract String getProductVersion();

	public Color getBackgroundColor()
	{
		return null;
	}

	public Color getForegroundColor()
	{
		return null;
	}

	public String getUrlExtension()
	{
		return urlExtension;
	}
}
