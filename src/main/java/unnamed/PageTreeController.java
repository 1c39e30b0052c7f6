/*
 * Builds and maintains a page tree from the main module's form list. The constructor captures the
 * form list and the page-number model; createTree builds the view and wires a ModelListener and
 * the tree's selection model onto the form list and a PageListener onto the page numbers. refresh
 * rebuilds the tree model, optionally rebinding to the module's current form list, and dispose
 * removes and disposes all of them. createTree must run before refresh, which uses the tree.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

import java.util.logging.Logger;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

/**
 * Page tree component. Reacts to form list changes and selections.
 */
public final class PageTreeController {
   private static final Logger LOGGER = Logger.getLogger(PageTreeController.class.getName());


   private MainModule context = null;
   private FormLayout2 dataModel = null;
   private PageNumberModel pageNumbers = null;
   private PageTreeView tree = null;
   private ModelListener modelListener = null;
   private PageListener pageListener = null;


   /**
    * Creates a new PageTreeController for the given main module
    *
    * @param ctx Context
    */
   public PageTreeController(final MainModule ctx) {
      this.context = ctx;
      this.dataModel = this.context.getFormList();
      this.pageNumbers = this.context.getContext().getPageNumbers();
   }


   /**
    * Cleanup
    */
   public void dispose() {
      // Listeners are removed from the form list and the page model before the listener objects
      // themselves are disposed.
      if (this.dataModel != null) {
         this.dataModel.removeListener(this.modelListener);
         if (this.tree != null) {
            this.dataModel.removeListener(this.tree.getSelectionModel());
         }
         this.dataModel = null;
      }

      if (this.pageNumbers != null) {
         this.pageNumbers.removeChangeListener(this.pageListener);
         this.pageNumbers = null;
      }

      if (this.modelListener != null) {
         this.modelListener.dispose();
         this.modelListener = null;
      }

      if (this.pageListener != null) {
         this.pageListener.dispose();
         this.pageListener = null;
      }

      if (this.tree != null) {
         this.tree.dispose();
         this.tree = null;
      }

      this.context = null;
   }


   /**
    * Creates tree
    */
   public PageTreeView createTree() {
      this.tree = new PageTreeView(this.context.getContext(), buildModel());
      ToolTipManager.sharedInstance().registerComponent(this.tree);

      this.modelListener = new ModelListener(this.tree);
      // Removing before adding keeps a listener from being registered twice on the same list.
      this.dataModel.removeListener(this.modelListener);
      this.dataModel.addListener(this.modelListener);

      this.pageListener = new PageListener(this.tree);
      this.pageNumbers.removeChangeListener(this.pageListener);
      this.pageNumbers.addChangeListener(this.pageListener);

      this.dataModel.addListener(this.tree.getSelectionModel());
      return this.tree;
   }


   /**
    * Updates tree contents
    *
    * @param reload reload flag
    */
   public void refresh(final boolean reload) {
      if (reload) {
         // With reload, both listeners leave the old form list and move to the one the module now
         // returns.
         this.dataModel.removeListener(this.modelListener);
         this.dataModel.removeListener(this.tree.getSelectionModel());
         this.dataModel = this.context.getFormList();
         this.dataModel.removeListener(this.modelListener);
         this.dataModel.addListener(this.modelListener);
         this.dataModel.addListener(this.tree.getSelectionModel());
      }
      // Without reload the tree is rebuilt from the form list already held.
      this.tree.setModel(new DefaultTreeModel(buildModel()));
   }


   private RootNode buildModel() {
      final RootNode root = new RootNode();
      for (int i = 0; i < this.dataModel.getFormCount(); i++) {
         final Form form = this.dataModel.getForm(i);
         // Skipped top-level forms are left out here; addNode checks again so skipped nested items
         // are dropped too.
         if (!FormLayout2.isSkipped(form)) {
            addNode(root, form);
         }
      }
      return root; // return root node
   }


   private void addNode(final NodeContainer parentNode, final Form form) {
      if (FormLayout2.isSkipped(form)) {
         return;
      }

      // A non-repeatable form with two items, a summary and three copies gets child nodes in this
      // order: two item nodes, the summary node, then copy nodes numbered 1 to 3.
      final FormNode formNode = new FormNode(parentNode, form);

      for (int i = 0; i < form.getItemCount(); i++) {
         final Form item = form.getItem(i);
         addNode(formNode, item);
      }

      // add last Summary node
      if (form.hasSummary()) {
         final FormNode summaryNode = FormNode.createSummary(parentNode, form);
         formNode.addChild(summaryNode);
      }

      // Repeatable forms and forms with a single copy get no copy nodes.
      if ((!form.isRepeatable()) && (form.getCopies() > 1)) {
         for (int i = 0; i < form.getCopies(); i++) {
            final FormNode copyNode = new FormNode(formNode, form, i + 1);
            formNode.addChild(copyNode);
         }
      }
      // The node joins its parent only after all its children are built.
      parentNode.addChild(formNode);
   }
}
