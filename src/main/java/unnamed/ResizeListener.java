/*
 * Keeps the zoom proportional to the dialog width above defaultSize. At 1.5 times the default
 * width the zoom becomes 195 (130 × 1.5), and any width at or below the default resets it to 130.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
   final AssistantDialog owner;

   ResizeListener(AssistantDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void componentResized(ComponentEvent evt) {
      // scale the zoom with the dialog width beyond its default size
      if(this.owner.getSize().width > this.owner.defaultSize.width) {
         this.owner.layoutHelper.setZoom((int)(130.0D * (this.owner.getSize().getWidth() / this.owner.defaultSize.getWidth())));
      } else {
         this.owner.layoutHelper.setZoom(130);
      }

   }
}
