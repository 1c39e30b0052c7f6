/*
 * Hides the popup menu it was built for when a key press has key code 27, which is
 * KeyEvent.VK_ESCAPE.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
   final ContextPopupMenu menu;
   final PopupMenuBuilder owner;

   EscapeKeyListener(PopupMenuBuilder builder, ContextPopupMenu popup) {
      this.owner = builder;
      this.menu = popup;
   }

   @Override
   public void keyPressed(KeyEvent evt) {
      if(evt.getKeyCode() == 27) {
         this.menu.setVisible(false);
      }
   }
}
