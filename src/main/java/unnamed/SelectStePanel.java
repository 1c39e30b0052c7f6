/*
 * Builds a tool panel with a central content view and a bottom strip holding the data folder and
 * version. buildPanel runs init first, which reads the locked flag from the configuration and
 * creates the selection panel and its settings panel; locked drops the data folder row and the
 * advanced view. restoreSize and saveSize keep the content panel's size in Preferences under
 * ComponentFactory keys and need buildPanel to have run. dispose releases the module info and
 * selection panel and drops the references.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.UIFactory;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.ToolPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SelectStePanel implements ToolPanel {
   private static final Logger LOGGER = Logger.getLogger(SelectStePanel.class.getName());;

   private InstanceContext context;
   private JPanel contentPanel;
   private JPanel settingsPanel;
   private SelectionPanel selectionPanel;
   /**
    * Read from the configuration in init; when true the data folder row is left out and the
    * content view is built without the advanced view.
    */
   private boolean locked = false;
   private ModuleInfo moduleInfo;


   /**
    * Creates a new SelectStePanel.
    */
   public SelectStePanel(final InstanceContext context) {
      this.context = context;
   }


   private void init() {
      this.moduleInfo = new ModuleInfo(getContext().getMainModule());
      this.locked = AppConfig.getInstance().createAssistantTree();
      // SelectionPanel receives the inverse of locked.
      this.selectionPanel = new SelectionPanel(!this.locked, getContext());
      this.settingsPanel = selectionPanel.buildPanel();
   }


   public JComponent buildPanel() {
      init();
      this.contentPanel = new ContentPanel();
      this.contentPanel.setLayout(new BorderLayout());
      this.contentPanel.add(createCenterPanel(), BorderLayout.CENTER);
      this.contentPanel.add(createBottomPanel(), BorderLayout.SOUTH);
      // transferFocus moves focus on to the next component in the focus cycle after the settings
      // panel.
      this.settingsPanel.transferFocus();
      return this.contentPanel;
   }


   private JComponent createDataPanel() {
      // Columns are 4dlu gaps around the icon in column 2, the label in column 4 and the data
      // folder in column 6, which takes the remaining width.
      final FormLayout l = new FormLayout("4dlu, pref, 4dlu, pref, 4dlu, fill:1dlu:grow, 4dlu", "center:pref");
      final PanelBuilder b = new PanelBuilder(l);
      final CellConstraints c = new CellConstraints();

      final JLabel dataLabel = new JLabel(IconLoader.loadIcon("data_disk.icon"));
      b.add(dataLabel, c.xy(2, 1));
      b.add(UIFactory.createPlainLabel(localize("DataFolder") + ": "), c.xy(4, 1));
      b.add(ComponentFactory.createLabel(getContext().getMainModule()), c.xy(6, 1));
      b.getPanel().setOpaque(false);
      return b.getPanel();
   }


   private JPanel createBottomPanel() {
      final Box versionBox = new Box(BoxLayout.X_AXIS);
      versionBox.add(Box.createHorizontalStrut(10));
      versionBox.add(ComponentFactory.createLabel(getContext(), localize("Version")));
      versionBox.add(Box.createHorizontalStrut(10));
      versionBox.add(this.moduleInfo);

      // Column 1 grows and holds the data panel when unlocked; the version box sits in column 3 at
      // its preferred width, so it stays at the right.
      final FormLayout l = new FormLayout("fill:pref:grow, 4dlu, pref", "pref");
      final PanelBuilder b = new PanelBuilder(l);
      final CellConstraints c = new CellConstraints();

      if (!this.locked) {
         b.add(createDataPanel(), c.xy(1, 1));
      }

      b.add(versionBox, c.xy(3, 1));
      b.getPanel().setBorder(BorderFactory.createCompoundBorder(new SectionBorder(), BorderFactory.createEmptyBorder(4, 0, 4, 0)));
      return b.getPanel();
   }


   private JPanel createCenterPanel() {
      final boolean advancedView = !this.locked;
      return new ContentView(getContext().getMainModule(), advancedView).buildView(this.settingsPanel);
   }


   public void restoreSize(final Preferences prefs) {
      // -1 is the default for a missing key, so the saved size is applied only when both values
      // exist.
      final int width = prefs.getInt(ComponentFactory.getWidthKey(), -1);
      final int height = prefs.getInt(ComponentFactory.getHeightKey(), -1);
      if ((width != -1) && (height != -1)) {
         final Dimension d = new Dimension(width, height);
         this.contentPanel.setPreferredSize(d);
         this.contentPanel.setSize(d);
      }
      this.contentPanel.validate();
   }


   public void saveSize(final Preferences prefs) {
      // Stores the current size under the keys restoreSize reads; for example 800 by 600 saved
      // here becomes the preferred size on the next restore.
      prefs.putInt(ComponentFactory.getWidthKey(), this.contentPanel.getSize().width);
      prefs.putInt(ComponentFactory.getHeightKey(), this.contentPanel.getSize().height);
   }


   protected static String localize(final String key) {
      // The key is built as SelectSTEPanel.<key>.text, so "Version" gives
      // SelectSTEPanel.Version.text in the Framework messages.
      return Messages.get("Framework", "SelectSTEPanel." + key + ".text");
   }


   public void refresh() {
      // Needs buildPanel first, since both panels are created there.
      this.selectionPanel.refresh();
      this.contentPanel.revalidate();
   }


   public void dispose() {
      if (this.moduleInfo != null) {
         this.moduleInfo.dispose();
         this.moduleInfo = null;
      }

      // After dispose, refresh and the size methods throw NullPointerException.
      this.contentPanel = null;
      this.settingsPanel = null;

      if (this.selectionPanel != null) {
         this.selectionPanel.dispose();
         this.selectionPanel = null;
      }
      this.context = null;
   }


   public InstanceContext getContext() {
      return this.context;
   }
}
