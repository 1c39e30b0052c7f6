/*
 * Menu action that has the page renderer delete its node as a note; the NoteNode cast holds
 * because the menu adds it only for NoteNode instances.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteNoteListener implements ActionListener {
   final ShapeNode component;
   final PopupMenuBuilder owner;

   DeleteNoteListener(PopupMenuBuilder builder, ShapeNode node) {
      this.owner = builder;
      this.component = node;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.deleteNote((NoteNode)this.component);
   }
}
