package unnamed;

class PrintDataTask extends BackgroundTask {
   
  final PrintDialog printDialog;

  /**
   * Null until buildResult() has run, and again after clearResult().
   */
  protected PrintData result;
  
  
  public PrintDataTask(PrintDialog printDialog) {
      super(printDialog.getContext().getMainFrame());
      this.printDialog = printDialog;
  }

  /**
   * Fills the print data depending on what needs to be printed.
   */
  @Override
  protected void buildResult() {
    PrintData printData = new PrintData();
    printData.setPreview(printDialog.isPreview());
    
    // step over the selection table and flag the forms to print
    
    if (!printDialog.attachmentsMode) {
      printDialog.printAll.fillPrintJob(printData);
    }
    
    if (AppConfig.getInstance().isAttachmentsEnabled() && printDialog.printAttachments) {
      printDialog.attachmentsModel.fillPrintJob(printData);
    }
    
    // The main module is notified only after both forms and attachments have been added to the
    // print data.
    printDialog.getContext().getMainModule().onPrintJobPrepared();

    // keep the result for the caller
    result = printData;
  }

  public PrintData getResult() {
      return result;
  }

  public void clearResult() {
      result = null;
  }
}
