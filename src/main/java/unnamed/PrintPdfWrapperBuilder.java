/*
 * Picks a PDF engine factory and asks it for a print wrapper over the given stream, scale and
 * printer job. The factory is either the one the tax manager returns for the GET.PDF.ENGINE
 * command or the default factory. Any failure prints the stack trace and returns null.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.external.pdf.IPdfEngineFactory;
import com.beltavia.external.pdf.IPrintPdfWrapper;

import java.awt.print.PrinterJob;
import java.io.InputStream;

public class PrintPdfWrapperBuilder {
   private final InstanceContext context;
   private final InputStream input;
   private final double scale;
   private final PrinterJob printerJob;
   private boolean cancelled = false;

   public PrintPdfWrapperBuilder(InstanceContext context, InputStream input, double scale, PrinterJob printerJob) {
      this.context = context;
      this.input = input;
      this.scale = scale;
      this.printerJob = printerJob;
   }

   public IPrintPdfWrapper createPrintWrapper() {
      try {
         Object result = null;
         IPdfEngineFactory factory;
         if (AppConfig.useExternalPdfEngine()) {
            // The result is cast to IPdfEngineFactory; a wrong type, or a null factory used below,
            // is caught and gives null.
            factory = (IPdfEngineFactory)this.context.getTaxManager().callDocumentManager("GET.PDF.ENGINE", null);
         } else {
            factory = new DefaultPdfEngineFactory();
         }

         return factory.getPrintPdfWrapper(this.input, this.scale, this.printerJob);
      } catch (Throwable e) {
         e.printStackTrace(System.err);
         return null;
      }
   }

   public boolean isCancelled() {
      return this.cancelled;
   }
}
