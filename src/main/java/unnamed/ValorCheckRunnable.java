/*
 * Runs the security check of the course list tool bar: it asks for a number, opens the price list
 * through KassenListDialog and shows one block of text per matching entry. The list opened here is
 * released in the finally block on every path after it was opened.
 */
package unnamed;

import com.beltavia.app.tool.InputAlerts;
import com.beltavia.app.tool.Notifier;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.ValorEntry2;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Checks a security: asks for its valor or ISIN number and shows what the price list says about
 * it (tax value, currency, rate and number of distributions).
 */
class ValorCheckRunnable implements Runnable {
   final CourseListToolBar owner;

   ValorCheckRunnable(final CourseListToolBar toolBar) {
      this.owner = toolBar;
   }

   public void run() {
      final String number = JOptionPane.showInputDialog(InputAlerts.getMainFrame(), "N° de valeur ou ISIN :");
      // Null means the input dialog was cancelled; a blank answer also returns before any list is
      // opened.
      if (number == null || number.trim().length() == 0) {
         return;
      }
      final ICHKursliste list = KassenListDialog.openKursliste(this.owner.getContext());
      try {
         // When the list reports itself not valid, nothing more is shown here.
         if (!list.isValid(InputAlerts.getMainFrame())) {
            return;
         }
         // The raw list holds ValorEntry2 objects, hence the cast in the loop below.
         final List found = list.getOneValor(number.trim());
         if (found.isEmpty()) {
            Notifier.showMessage("Aucune valeur trouvée pour « " + number.trim() + " ».");
            return;
         }
         // Two decimals with grouping, so 1234.5 shows as 1,234.50 with English symbols.
         final DecimalFormat amount = new DecimalFormat("#,##0.00");
         final StringBuilder text = new StringBuilder();
         for (final Object o : found) {
            final ValorEntry2 v = (ValorEntry2) o;
            text.append("Valeur ").append(v).append(" (").append(v.getIsin()).append("), ").append(v.getTitleGroup())
               .append("\nValeur fiscale : ").append(amount.format(v.getTaxValue())).append(' ').append(v.getCurrencyCode())
               .append(", taux : ").append(amount.format(v.getInterestRate())).append(" %")
               .append("\nDistributions : ").append(list.getAusschuettung(v.getValorNumber(), v.getSequenceNumber()).size())
               .append('\n');
         }
         // Each block ends with a newline; trim drops the last one.
         Notifier.showMessage(text.toString().trim());
      }
      finally {
         KassenListDialog.releaseKursliste(list);
      }
   }
}
