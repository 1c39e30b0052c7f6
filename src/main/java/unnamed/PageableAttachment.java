/*
 * Keeps one PDF attachment of the document as a printable Pageable and pulls per-page render data
 * from it. loadAttachment finds the attachment by name, loads its data through the main module and
 * builds a print wrapper with PrintPdfWrapperBuilder. Both the wrapper and the name are kept, so a
 * second request for the same name reuses the wrapper. getPageData reads the current wrapper and
 * so needs a successful loadAttachment first; dispose releases the wrapper and drops the
 * references.
 */
package unnamed;

import com.beltavia.external.pdf.IPrintPdfWrapper;
import com.beltavia.external.pdf.dummy.DummyPDFArray;
import com.beltavia.external.pdf.dummy.DummyPDFDictionary;
import com.beltavia.external.pdf.dummy.DummyPDFObject;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PageableAttachment {
   private static final Logger LOGGER = Logger.getLogger(PageableAttachment.class.getName());
   /**
    * Name of the attachment held in wrapper; it only means something while wrapper is non-null.
    */
   private String attachmentName = "";
   private IPrintPdfWrapper wrapper;
   private AppContext document;
   private PrinterJob printerJob;
   private double scale;

   public PageableAttachment(AppContext document, PrinterJob printerJob, double scale) {
      this.document = document;
      this.printerJob = printerJob;
      this.scale = scale;
   }

   public void dispose() {
      this.document = null;
      this.printerJob = null;
      if (this.wrapper != null) {
         this.wrapper.dispose();
         this.wrapper = null;
      }

   }

   public Pageable loadAttachment(String name) {
      // A cache hit needs both the same name and a live wrapper.
      if (name.equals(this.attachmentName) && this.wrapper != null) {
         return (Pageable)this.wrapper;
      } else {
         // The old wrapper is disposed and cleared before the new lookup, so every failure below
         // returns null and leaves nothing cached.
         if (this.wrapper != null) {
            this.wrapper.dispose();
         }
         this.wrapper = null;
         Attachment attachment = this.document.findAttachment(name);
         if (attachment == null) {
            LOGGER.log(Level.WARNING, "Unexpected.", new Error("Unknown attachment: " + name + "."));
            return null;
         } else {
            try {
               AttachmentData attachmentData = this.document.getContext().getMainModule().loadAttachmentData(attachment.getId());
               if (attachmentData == null) {
                  LOGGER.log(Level.WARNING, "Unexpected.", new Error("Attachment '" + name + "' is empty."));
                  return null;
               } else {
                  InputStream stream = attachmentData.getStream();
                  IPrintPdfWrapper printWrapper = (new PrintPdfWrapperBuilder(this.document.getContext(), stream, this.scale, this.printerJob)).createPrintWrapper();
                  if (printWrapper == null) {
                     return null;
                  } else {
                     // The name is recorded only once a wrapper has been built.
                     this.wrapper = printWrapper;
                     this.attachmentName = name;
                     return (Pageable)printWrapper;
                  }
               }
            } catch (Throwable e) {
               // Any error from loading the data or building the wrapper is logged and returns
               // null.
               LOGGER.log(Level.WARNING, "Unable to get 'Pageable' from attachment.", e);
               return null;
            }
         }
      }
   }

   /**
    * Converts the wrapper's page contents, resources and extra info into the application's own PDF
    * types and bundles them with the page's initial transform.
    */
   public PageRenderData getPageData(PageFormat format, int pageIndex) {
      AffineTransform initialTransform = this.wrapper.getInitialTransform(pageIndex, format);
      DummyPDFArray pageContents = this.wrapper.getPageContents(pageIndex);
      DummyPDFDictionary pageResources = this.wrapper.getPageResources(pageIndex);
      DummyPDFDictionary pageExtraInfo = this.wrapper.getPageExtraInfo(pageIndex);
      PdfContentStream contents = (PdfContentStream)this.convertPdfObject(pageContents, new PdfContentStream());
      PdfDictionary resources = (PdfDictionary)this.convertPdfObject(pageResources, new PdfDictionary());
      PdfDictionary extraInfo = (PdfDictionary)this.convertPdfObject(pageExtraInfo, new PdfDictionary());
      return new PageRenderData(contents, resources, extraInfo, initialTransform);
   }

   // copies the engine's object into the target by serializing and reading it back
   private PdfSerializable convertPdfObject(DummyPDFObject source, PdfSerializable target) {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         source.serialize(new DataOutputStream(stream));
         stream.flush();
         stream.close();
         return target.read(new DataInputStream(new ByteArrayInputStream(stream.toByteArray())));
      } catch (IOException e) {
         // On an I/O error, the target is returned as constructed, with nothing read into it, so
         // callers still get the expected type.
         LOGGER.log(Level.WARNING, "Unable to convert PDf object of attachments.", e);
         return target;
      }
   }
}
