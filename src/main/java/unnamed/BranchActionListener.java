/*
 * Menu action for one of several branch targets: on click it asks the page renderer, through the
 * builder's owner, to branch from the captured node to the captured link.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BranchActionListener implements ActionListener {
   final ShapeNode component;
   final BranchLink branch;
   final PopupMenuBuilder owner;

   BranchActionListener(PopupMenuBuilder builder, ShapeNode node, BranchLink link) {
      this.owner = builder;
      this.component = node;
      this.branch = link;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.branchTo(this.component, this.branch);
   }
}
