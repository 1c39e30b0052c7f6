/*
 * Menu action that passes its captured Cell to the page renderer's addAttachment, reaching the
 * renderer through the builder's owner field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttachmentAddListener implements ActionListener {
   final Cell attachment;
   final PopupMenuBuilder owner;

   AttachmentAddListener(PopupMenuBuilder builder, Cell cell) {
      this.owner = builder;
      this.attachment = cell;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.addAttachment(this.attachment);
   }
}
