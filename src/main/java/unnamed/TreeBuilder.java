/*
 * Builds a step tree view from a StepModel and keeps it in step with the model. createTree creates
 * the TreeView and registers a SelectionHandler and the tree's selection model on the model;
 * refreshTree rebuilds the tree model and, with reload, moves those listeners to a new model.
 * Top-level nodes are built only for active steps and only while the main module reports busy,
 * otherwise the root stays empty. addNode nests the children of each step by group level.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

public final class TreeBuilder {
   private static final Logger LOGGER = Logger.getLogger(TreeBuilder.class.getName());


   /**
    * Only asked whether it is busy while the nodes are built.
    */
   private MainModule context = null;
   private TreeView tree = null;
   private SelectionHandler selectionListener = null;
   private StepModel stepModel = null;


   /**
    * Creates a new TreeBuilder.
    */
   public TreeBuilder(final MainModule context) {
      this.context = context;
   }


   /**
    * Cleanup
    */
   public void dispose() {
      this.context = null;

      if (this.selectionListener != null) {
         this.selectionListener.dispose();
         this.selectionListener = null;
      }

      if (this.tree != null) {
         this.tree.dispose();
         this.tree = null;
      }
   }


   /**
    * Creates initial tree
    *
    * @param model Model
    */
   public TreeView createTree(final StepModel model) {
      this.tree = new TreeView(buildModel(model), model);
      ToolTipManager.sharedInstance().registerComponent(this.tree);

      // Any earlier handler is taken off this model before a new one replaces it.
      model.removeListener(this.selectionListener);
      this.selectionListener = new SelectionHandler(this.tree, model);
      model.addListener(this.selectionListener);
      model.addListener(this.tree.getSelectionModel());
      this.stepModel = model;
      return this.tree;
   }


   /**
    * Updates the tree view for the specified model
    *
    * @param model  Model
    * @param reload flag
    */
   public void refreshTree(final StepModel model, final boolean reload) {
      if (reload) {
         // With reload, both listeners leave the previous model, the old handler is disposed, and
         // a fresh handler plus the tree's selection model are registered on the new one.
         if (this.stepModel != null) {
            this.stepModel.removeListener(this.selectionListener);
            this.stepModel.removeListener(this.tree.getSelectionModel());
         }
         if (this.selectionListener != null) {
            this.selectionListener.dispose();
         }
         model.removeListener(this.selectionListener);
         this.selectionListener = new SelectionHandler(this.tree, model);
         model.addListener(this.selectionListener);
         model.addListener(this.tree.getSelectionModel());
         this.stepModel = model;
      }

      // Without reload the listeners stay on the previous model while the tree is rebuilt from the
      // given one.
      this.tree.setModel(new DefaultTreeModel(buildModel(model)));
      this.tree.setStepModel(model);
   }


   private RootNode buildModel(final StepModel model) {
      final RootNode root = new RootNode();
      // Nodes are built only while the module is busy; otherwise the root stays empty.
      if (this.context.isBusy()) {
         for (int i = 0; i < model.getStepCount(); i++) {
            final Step step = model.getStep(i);
            if (step.isActive()) {
               addNode(root, step);
            }
         }
      }
      return root;
   }


   private StepNode addNode(final NodeContainer parentNode, final Step parentStep) {
      final StepNode parentTreeNode = new StepNode(parentNode, parentStep);

      // add child nodes, nested by group level
      if (parentStep.getChildCount() > 0) {
         // Holds the most recent node per level: index 0 the latest level-0 node, index 1 the
         // latest level-1 node beneath it, and so on.
         final List lastNodes = new ArrayList();
         int depth = 0;
         for (int i = 1; i < parentStep.getChildCount(); i++) {
            final Step step = parentStep.getChild(i);
            if (step.isActive()) {
               // create node
               if (step.getGroup() != null) {
                  // A step without a group keeps the depth of the active step before it.
                  depth = step.getGroup().getLevel();
               }

               // For example, levels 0, 1, 1 give X under this step's node, Y under X, then Z
               // under X as Y's sibling, since the entry at index 1 is replaced.
               if ((lastNodes.size() > 0) && (depth > 0)) {
                  if (depth <= lastNodes.size()) {
                     // Replaces the entry at the given depth and forgets the deeper entries.
                     lastNodes.subList(depth, lastNodes.size()).clear();
                     lastNodes.add(addNode((StepNode) lastNodes.get(depth - 1), step));
                  }
                  else {
                     // A level deeper than the list goes under the last node held.
                     lastNodes.add(addNode((StepNode) lastNodes.get(lastNodes.size() - 1), step));
                  }
               }
               else {
                  // Level 0, or an empty list, starts over directly under this step's node.
                  lastNodes.clear();
                  lastNodes.add(addNode(parentTreeNode, step));
               }
            }
         }
         // add last summary node
         if (parentStep.isPinned()) {
            final StepNode summaryNode = StepNode.createNode(parentNode, parentStep);
            parentTreeNode.addChild(summaryNode);
         }
      }
      // Each node is attached to its parent after its children are built, and returned so the
      // caller can store it in its list.
      parentNode.addChild(parentTreeNode);
      return parentTreeNode;
   }
}
