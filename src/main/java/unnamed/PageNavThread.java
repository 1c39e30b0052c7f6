package unnamed;

import java.util.logging.Logger;

/** Worker thread that delivers a jump-to-page navigation request
 */
class PageNavThread extends Thread
{
	private static final Logger logger = 
		Logger.getLogger(PageNavThread.class.getName());
	
	private PageRequest request = null;
	
	public PageNavThread(PageRequest r)
	{
		request = r;
	}
	
	//============================================  tasks  ==========================================
	
	@Override
	public void run()
	{
		// Every branch clears the request, so a second call to run() would throw. Each request
		// needs its own thread.
		DocumentView pages = request.getDocument().getView();
		Navigator nav = pages.getContext().getNavigator();
		PageNumberModel pageNumbers = pages.getContext().getPageNumbers();
		
		// see if the requested document is already displayed
		if (pages.getDisplayedDocument() == null)
		{
			// nothing displayed yet, show the requested document and page
			nav.showPage(request.getDocument(), request.getPageNumber() - 1);
			request = null;
		}
		else if (pages.getDisplayedDocument().equals(request.getDocument()))
		{
			// Request pages count from 1, while the navigator and page model count from 0, so page
			// 3 is index 2. If the page is already current, nothing is sent.
			if ((request.getPageNumber() - 1) != pageNumbers.getCurrentPage())
			{
				// same document, only switch the page
				nav.goToPage(request.getPageNumber() - 1);
			}
			request = null;
		}
		else
		{
			// another document is displayed, open the requested one
			nav.showPage(request.getDocument(), request.getPageNumber() - 1);
			request = null;
		}
	}

}
