/*
 * Builds the page navigation toolbar: first and previous buttons, an editable page field, next and
 * last, back and forward, and a navigator button while the assistant is active. Button actions are
 * fetched by name from the context's ActionManager. createToolBar subscribes to the page-number
 * model, and stateChanged then rewrites the field and asks the navigator to update. A "document"
 * property change shows the navigator button only while the main module is not at its last form.
 * dispose removes both listeners and releases the page field.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.component.UIFToolBar;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.ToolPanel;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class NavigationToolBar implements ToolPanel, PropertyChangeListener, ChangeListener {
   private static final Logger LOGGER = Logger.getLogger(NavigationToolBar.class.getName());;


   /**
    * Fixed size for every toolbar button; the navigator button keeps its own width and takes only
    * this height.
    */
   private static final Dimension BUTTON_SIZE = new Dimension(22, 22);

   private InstanceContext context;
   private AbstractButton navButton;

   /**
    * Package-visible because PageNumberField reads the entered text through its owner's field;
    * null until createToolBar and again after dispose.
    */
   PageNumberField pageField = null;


   public NavigationToolBar(final InstanceContext context) {
      this.context = context;
      initButton();
      getContext().getMainModule().addPropertyChangeListener("document", this);
   }


   public InstanceContext getContext() {
      return this.context;
   }


   private ActionManager getActionManager() {
      return getContext().getActionManager();
   }


   public void dispose() {
      getContext().getMainModule().removePropertyChangeListener("document", this);
      getContext().getPageNumbers().removeChangeListener(this);

      if (this.pageField != null) {
         this.pageField.release();
         this.pageField = null;
      }
      // After this, methods that go through getContext throw NullPointerException.
      this.context = null;
   }


   private void initButton() {
      this.navButton = createNavigatorButton();
   }


   public JToolBar createToolBar() {
      final UIFToolBar navToolBar = new UIFToolBar("NavToolBar");
      navToolBar.setUI(new NavToolBarUI());
      navToolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
      navToolBar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);

      navToolBar.addGlue();
      navToolBar.addSeparator();
      navToolBar.addGap(6);
      navToolBar.add(createToolBarButton(getActionManager().getAction("navigateFirstPage")));
      navToolBar.add(createToolBarButton(getActionManager().getAction("navigatePrevPage")));

      // page number field
      navToolBar.addGap(6);
      // The sample text only sets the width: its preferred size is then fixed as minimum, maximum
      // and preferred, so later text never resizes the field.
      this.pageField = new PageNumberField(this, " 00 / 00 ");
      final Dimension fSize = this.pageField.getPreferredSize();
      this.pageField.setMaximumSize(fSize);
      this.pageField.setMinimumSize(fSize);
      this.pageField.setPreferredSize(fSize);
      this.pageField.setHorizontalAlignment(SwingConstants.CENTER);
      navToolBar.add(this.pageField);

      navToolBar.addGap(6);
      navToolBar.add(createToolBarButton(getActionManager().getAction("navigateNextPage")));
      navToolBar.add(createToolBarButton(getActionManager().getAction("navigateLastPage")));
      navToolBar.addGap(6);
      navToolBar.addSeparator();
      navToolBar.addGap(6);
      navToolBar.add(createToolBarButton(getActionManager().getAction("navigateBack")));
      navToolBar.addGap(8);
      navToolBar.add(createToolBarButton(getActionManager().getAction("navigateForward")));
      navToolBar.addGap(6);
      navToolBar.addSeparator();
      // The navigator button is built in the constructor either way but added only while the
      // assistant is active.
      if (AppConfig.getInstance().isAssistantActive()) {
         navToolBar.addGap(8);
         navToolBar.add(this.navButton);
      }
      navToolBar.addGlue();
      navToolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      // The page listener is added only here, after pageField exists, since stateChanged writes to
      // it.
      getContext().getPageNumbers().addChangeListener(this);
      return navToolBar;
   }


   public static AbstractButton createToolBarButton(final Action action) {
      final ToolBarButton button = new ToolBarButton(action);
      button.setMinimumSize(BUTTON_SIZE);
      button.setPreferredSize(BUTTON_SIZE);
      button.setMaximumSize(BUTTON_SIZE);
      button.setOpaque(false);
      button.setUI(new NavButtonUI());
      return button;
   }


   public AbstractButton createNavigatorButton() {
      final JButton b = new JButton(getContext().getNavigator().getNavigateAction());
      // Width comes from the button's own preferred size for its action, height from BUTTON_SIZE.
      final Dimension d = new Dimension(b.getPreferredSize().width, BUTTON_SIZE.height);
      b.setMinimumSize(d);
      b.setPreferredSize(d);
      b.setMaximumSize(d);
      b.setUI(new NavButtonUI());
      b.setOpaque(false);
      return b;
   }


   public void stateChanged(final ChangeEvent e) {
      // Only events from a PageNumberModel are handled, and the numbers are read from the
      // context's model rather than from the event.
      if (e.getSource() instanceof PageNumberModel) {
         final PageNumberModel pageNumbers = getContext().getPageNumbers();
         final int pageCount = pageNumbers.getPageCount();
         if (pageCount > 0) {
            // The 0-based current page is shown 1-based: page 0 of 5 reads " 1 / 5 "; with no
            // pages the field is emptied.
            this.pageField.setText(" " + (pageNumbers.getCurrentPage() + 1) + " / " + pageCount + " ");
         }
         else {
            this.pageField.setText("");
         }
         getContext().getNavigator().update();
      }
   }


   public void propertyChange(final PropertyChangeEvent e) {
      if (e.getPropertyName().equalsIgnoreCase("document")) {
         // The navigator button is hidden at the last form and shown otherwise.
         this.navButton.setVisible(!getContext().getMainModule().isAtLastForm());
      }
   }
}
