/*
 * Menu action used when a branch link has exactly one target. Like BranchActionListener, it asks
 * the page renderer, through the builder's owner, to branch from its node to that link.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBranchActionListener implements ActionListener {
   final ShapeNode component;
   final BranchLink branch;
   final PopupMenuBuilder owner;

   SingleBranchActionListener(PopupMenuBuilder builder, ShapeNode node, BranchLink link) {
      this.owner = builder;
      this.component = node;
      this.branch = link;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.branchTo(this.component, this.branch);
   }
}
