/*
 * Hands URLs, files and folders to the desktop's own opener: the Windows shell call, the open
 * command on macOS, and xdg-open everywhere else. Each open method catches every Throwable and
 * shows an error dialog over the main frame instead of passing it on, so callers never get a
 * result back. isUrlReachable probes a URL with an HTTP HEAD request and reports whether the
 * server answered with status 200.
 */
package com.beltavia.app.tool;

import com.jgoodies.util.Utilities;
import com.beltavia.app.tool.windows.WinTools;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

public class DesktopOpener
{
	private static final Logger logger = Logger.getLogger( DesktopOpener.class.getName() );


	public static void openUrl(String strUrl)
	{
		openUrl (strUrl, false);
	}

	public static void openUrl(String strUrl, boolean isFullyQualified)
	{		
		try
		{
			if ( !isFullyQualified )
			{
				if ( !(strUrl.toLowerCase().startsWith( "http://" )||
						strUrl.toLowerCase().startsWith( "https://" )) )
				{
					strUrl = "http://" + strUrl;
				}
			}			
			
			if ( Utilities.IS_OS_WINDOWS )
			{
				WinTools.shellExecute( strUrl );
			}
			else if ( Utilities.IS_OS_MAC )
			{
				Runtime.getRuntime().exec( new String[] { "open", strUrl } );
			}
			else
			{
				Runtime.getRuntime ().exec( new String[] { "xdg-open", strUrl } );
			}
		}
		catch ( Throwable thr )
		{
			ErrorDialogs.showError( InputAlerts.getMainFrame (), "failed to display url: '" + strUrl + "'", thr, true );
		}
	}
	
	public static void open( File file )
	{
		openFile( file );
	}

	public static void openFile( File file )
	{
		try
		{
			// The canonical path resolves relative parts before openFilePath checks that the file
			// exists.
			openFilePath( file.getCanonicalPath() );
		}
		catch ( Throwable thr )
		{
			ErrorDialogs.showError( InputAlerts.getMainFrame(), "failed to open file: '" + file + "'", thr, true );
		}
	}

	public static void openFilePath( String strFilePath )
	{
		try
		{
			File file = new File( strFilePath );

			// Throwing here sends a missing file to the same error dialog as a failed launch.
			if ( ! file.exists() )
			{
				throw new Exception( "file does not exist: '" + strFilePath + "'" );
			}

			if ( Utilities.IS_OS_WINDOWS )
			{
				WinTools.shellExecute( strFilePath );
			}
			else if ( Utilities.IS_OS_MAC )
			{
				Runtime.getRuntime().exec( new String[] { "open", strFilePath } );
			}
			else
			{
				Runtime.getRuntime ().exec( new String[] { "xdg-open", strFilePath } );
			}
		}
		catch ( Throwable thr )
		{
			ErrorDialogs.showError( InputAlerts.getMainFrame(), "failed to open file: '" + strFilePath + "'", thr, true );
		}
	}

	public static boolean isUrlReachable(String url)
	{
		// The global redirect default is switched off for the probe and restored after the try
		// block, while this one connection is told to follow redirects itself.
		boolean followRedirects = HttpURLConnection.getFollowRedirects();
		HttpURLConnection.setFollowRedirects( false );
		boolean isReachable = false;

		try
		{
			HttpURLConnection urlConnection = (HttpURLConnection) new URL( url ).openConnection();
			urlConnection.setInstanceFollowRedirects( true );
			urlConnection.setRequestMethod( "HEAD" );
			// Only status 200 counts; any other code, or any exception while connecting, gives
			// false.
			isReachable = (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
		}
		catch ( Exception exc )
		{
			isReachable = false;
		}
		HttpURLConnection.setFollowRedirects( followRedirects );

		return isReachable;
	}

	public static void openFolder( String strDirPath )
	{
		try
		{
			File file = new File( strDirPath );

			if ( ! file.exists() )
			{
				throw new Exception( "directory does not exist: '" + strDirPath + "'" );
			}
			if ( Utilities.IS_OS_WINDOWS )
			{
				// On Windows, folders go to explorer rather than to the shell call that files use.
				Runtime.getRuntime ().exec( new String[] { "explorer", strDirPath } );
			}
			else if ( Utilities.IS_OS_MAC )
			{
				Runtime.getRuntime().exec( new String[] { "open", strDirPath } );
			}
			else
			{
				Runtime.getRuntime ().exec( new String[] { "xdg-open", strDirPath } );
			}
		}
		catch ( Throwable thr )
		{
			ErrorDialogs.showError( InputAlerts.getMainFrame(), "failed to open folder: '" + strDirPath + "'", thr, true );
		}
	}
}
