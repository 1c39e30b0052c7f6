/*
 * Keeps an ordered list of declarations, each paired by index with an ItemSettings and an
 * ItemHeader entry, together with a keyed attachment store and a password string, and persists
 * them in one data file. Saving serializes everything into memory through writeTo and then writes
 * those bytes to disk, GZIP-compressed while COMPRESS is set. Loading decompresses the file into
 * memory and rebuilds the lists through readFrom. Item-adding operations require the loaded flag
 * and respect the expectedCount limit, and list changes refresh actions through updateActions. A
 * normal save copies the existing file to a temporary backup first, and an unreadable file is
 * copied to a timestamped backup in the data folder.
 */
package unnamed;

import com.jgoodies.swing.util.UIFactory;
import com.beltavia.app.tool.InstanceContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JLabel;

/**
 * The three lists items, itemSettings and itemHeaders stay index-aligned: every add and remove in
 * this class touches all three, so index i in one always belongs to index i in the others.
 */
public final class DataStorage extends BaseStorage implements AttachmentSource, ItemList, com.beltavia.app.tool.ContextHolder {
  private static final Logger LOGGER =
    Logger.getLogger(DataStorage.class.getName());

  public static String FILE_EXTENSION = ".mdb";

  /**
   * Written as the first long of every file; on reading, any value at least this large marks the
   * newer layout, where each item starts with a boolean flag.
   */
  private static long FILE_MAGIC = 67452333L;
  /**
   * Decides both whether saveToFile wraps the output in GZIP and whether loadFromFile
   * decompresses, so files can only be read back with the same setting they were written with.
   */
  private static boolean COMPRESS = true;

  /**
   * Static and shared by every instance; each constructor overwrites its text, so it shows the
   * display path of the most recently constructed storage.
   */
  private static JLabel pathLabel = UIFactory.createPlainLabel("");

  /**
   * These initializers run before the constructor body, which then computes the same three values
   * again; the temporary backup sits beside the data file under the same name with a "$$" prefix.
   */
  private String dataFolder = AppConfig.getInstance().getDataFolder();
  private String dataFilePath = dataFolder + "/" + getUniqueId();
  private String tempFilePath = dataFolder + "/$$" + getUniqueId();

  /**
   * -1 means no limit; any other value is the maximum item count checked by isFull and canAddMore.
   */
  private int expectedCount = -1;

  private List items = new ArrayList();

  private List itemSettings = new ArrayList();
  private List itemHeaders = new ArrayList();

  /**
   * -1 means nothing is selected; removeItem shifts or clears it so it keeps pointing at the same
   * item or at none.
   */
  private int selectedIndex = -1;

  /**
   * Set only by the constructor when load is true, from restore's result; loadFromFile does not
   * change it, so instances built by open or create keep it false and their checkLoaded-guarded
   * operations and save(false) refuse.
   */
  private boolean loaded = false;
  /**
   * Passed to every declaration read by readFrom, and when true it makes shouldRepair false.
   */
  private boolean restricted = false;
  /**
   * Copied into every declaration read by readFrom; create sets it before any load.
   */
  private boolean pending = false;

  /**
   * Static copy buffer of 1024 bytes, shared by saveToFile, loadFromFile and copyFile across all
   * instances.
   */
  private static byte[] buffer = new byte[1024];

  /**
   * Written after all items and replaced on every read, so it always belongs to the file last
   * loaded.
   */
  private AttachmentData attachments = new AttachmentData();
  
  /**
   * Holds the value read from the file; an empty string means needsPassword is false and open asks
   * for nothing.
   */
  private String password = "";

  private InstanceContext context;
  private boolean autoRepair = false;
  
  /**
   * Loads the storage file immediately, unrestricted, with the given item limit.
   */
  public DataStorage(InstanceContext context, int expectedCount) {
    this(context, true, false, expectedCount, false);
  }
  
  public DataStorage(InstanceContext context, boolean load, boolean restricted, boolean autoRepair) {
    this(context, load, restricted, -1, autoRepair);
  }

  /**
   * Context and flags are assigned before restore runs because readFrom uses context, restricted
   * and autoRepair; the paths are also set first, since getDisplayPath and restore read
   * dataFilePath.
   */
  public DataStorage(InstanceContext context, boolean load, boolean restricted, int expectedCount, boolean autoRepair) {
    this.context = context;
    this.restricted = restricted;
    this.autoRepair = autoRepair;
    dataFolder = AppConfig.getInstance().getDataFolder();
    dataFilePath = dataFolder + "/" + getUniqueId();
    tempFilePath = dataFolder + "/$$" + getUniqueId();

    pathLabel.setText(getDisplayPath());
    this.expectedCount = expectedCount;
    if (load) {
      // restore also returns true in the IDE run mode or after an exception, so loaded can be true
      // even though nothing was read.
      loaded = restore();
    }
  }

  /**
   * Builds an empty storage without reading any file and marks it pending, which later reaches
   * every declaration read into it.
   */
  public static DataStorage create(InstanceContext context, boolean autoRepair) {
    DataStorage result = new DataStorage(context, false, false, autoRepair);
    result.setPending(true);
    return result;
  }

  /**
   * Reads an arbitrary file into a restricted instance; it returns null when the file cannot be
   * read or the password dialog is cancelled, and otherwise keeps prompting until checkPassword
   * accepts the entry.
   */
  public static DataStorage open(InstanceContext context, String fileName, boolean autoRepair) {
    DataStorage result = new DataStorage(context, false, true, autoRepair);
    if (result.loadFromFile(fileName)) {
      if (result.needsPassword()) {
        // ask until the password matches or the dialog is cancelled
        while (true) {
          PasswordDialog dialog = new PasswordDialog(context.getMainFrame(), true);
          dialog.showDialog();
          if (dialog.isCancelled()) {
            return null;
          } else if (result.checkPassword(dialog.getEnteredPassword())) {
            return result;
          } else {
            // After this message the loop opens a fresh dialog, so a wrong entry never ends the
            // method.
            com.beltavia.app.tool.Dialogs.showMessage(Messages.getString("Framework", "DataStorage.WrongPassword.text"));
          }
        }
      } else {
        return result;
      }
    } else {
      return null;
    }
  }

  @Override
  public void dispose() {
    // Context becomes null here, so methods that use it, such as updateActions or
    // showNoWriteAccess, must not be called after dispose.
    super.dispose();
    attachments.clear();
    context = null;
  }

  /**
   * Requires a loaded storage with room left; a null result from the factory returns false without
   * a message, while a created item gets fresh settings and header and becomes the selection,
   * which also stores it in the preferences.
   */
  public boolean addItem(boolean newData, SteType steuerArt, boolean originalData) {
    if (checkLoaded()) {
      if (canAddMore()) {
        AppContext item =
          TaxDataFactory.createConfiguredTaxData(newData, steuerArt, originalData, context);
        if (item != null) {
          items.add(item);
          itemSettings.add(new ItemSettings());
          itemHeaders.add(new ItemHeader());
          updateActions();
          setSelected(items.size() - 1);
          return true;
        } else {
          return false;
        }
      } else {
        com.beltavia.app.tool.Dialogs.showMessage(getMessage("TooMany"));
        return false;
      }
    } else {
      return false;
    }
  }
  
  public boolean removeLast() {
    if (items.size() > 0) {
      return removeItem(items.size() - 1);
    } else {
      return false;
    }
  }

  /**
   * Makes a copy through copy() with fresh settings and header. An attached source is detached for
   * the copy and re-attached afterwards, so it ends in the state it started in; an invalid index
   * or a null copy shows the CopyError message.
   */
  public boolean duplicateItem(int index) {
    if (checkLoaded()) {
      if (canAddMore()) {
        AppContext selectedData = getItem(index);
        if (selectedData != null) {
          com.beltavia.app.tool.BusyIndicator.start();
          boolean savedTemp = false;
          if (selectedData.isAttached()) {
            savedTemp = true;
            selectedData.detach();
          }
          AppContext itemData = selectedData.copy();
          if (savedTemp) {
            selectedData.attach();
          }
          com.beltavia.app.tool.BusyIndicator.stop();
          if (itemData != null) {
            items.add(itemData);
            itemSettings.add(new ItemSettings());
            itemHeaders.add(new ItemHeader());
            updateActions();
            setSelected(items.size() - 1);
            return true;
          }
        }
        com.beltavia.app.tool.Dialogs.showMessage(getMessage("CopyError"));
        return false;
      } else {
        com.beltavia.app.tool.Dialogs.showMessage(getMessage("TooMany"));
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Like duplicateItem but uses deepCopy plus prepareCopy, and the new entry gets copies of the
   * original's settings and header.
   */
  public boolean copyItem(int index) {
    if (checkLoaded()) {
      if (canAddMore()) {
        AppContext selectedData = getItem(index);
        if (selectedData != null) {
          com.beltavia.app.tool.BusyIndicator.start();
          boolean savedTemp = false;
          if (selectedData.isAttached()) {
            savedTemp = true;
            selectedData.detach();
          }
          AppContext itemData = selectedData.deepCopy();
          if (savedTemp) {
            selectedData.attach();
          }
          com.beltavia.app.tool.BusyIndicator.stop();
          if (itemData != null) {
            itemData.prepareCopy();
            items.add(itemData);
            // the copy takes over the settings and header of the original
            itemSettings.add(new ItemSettings((ItemSettings) itemSettings.get(index)));
            itemHeaders.add(new ItemHeader((ItemHeader) itemHeaders.get(index)));
            updateActions();
            setSelected(items.size() - 1);
            return true;
          }
        }
        com.beltavia.app.tool.Dialogs.showMessage(getMessage("CopyError"));
        return false;
      } else {
        com.beltavia.app.tool.Dialogs.showMessage(getMessage("TooMany"));
        return false;
      }
    } else {
      return false;
    }
  }
  
  /**
   * Out-of-range indexes return false without asking; only a dialog answer of 0 leads to the
   * removal.
   */
  public boolean confirmRemove(int index) {
    if ((index >= 0) && (index < items.size())) {
      int result = com.beltavia.app.tool.Dialogs.showConfirm(getMessage("AreYouSure"), 0);
      if (result == 0) {
        return removeItem(index);
      }
    }
    return false;
  }

  /**
   * An out-of-range index makes the first remove throw, which is logged and returns false with all
   * three lists unchanged. With selectedIndex 3, removing index 1 moves it to 2, removing 3 clears
   * it to -1, and removing 5 leaves it at 3.
   */
  public boolean removeItem(int index) {
    try {
      items.remove(index);
      itemSettings.remove(index);
      itemHeaders.remove(index);
      if (index < selectedIndex) {
        selectedIndex--;
      } else if (index == selectedIndex) {
        selectedIndex = -1;
      }
      updateActions();
      return true;
    } catch (Exception e) {
      LOGGER.log(Level.WARNING, "failed to delete tax declaration index " + index + "", e);
      return false;
    }
  }

  /**
   * Out-of-range indexes and an unloaded storage leave the selection unchanged; a valid index is
   * also saved under "ste_last_selection", which getLastSelection reads back with -1 as default.
   */
  public void setSelected(int index) {
    if (checkLoaded()) {
      if ((index >= 0) && (index < items.size())) {
        selectedIndex = index;
        com.beltavia.app.tool.InputAlerts.getPreferences().putInt("ste_last_selection", index);
      }
    }
  }

  public int getLastSelection() {
    return com.beltavia.app.tool.InputAlerts.getPreferences().getInt("ste_last_selection", -1);
  }

  public void clearSelection() {
    selectedIndex = -1;
  }

  public AppContext getSelectedItem() {
    if (selectedIndex != -1) {
      return getItem(selectedIndex);
    } else {
      return null;
    }
  }
  
  public ItemSettings getSelectedSettings() {
    if (selectedIndex != -1) {
      return getSettings(selectedIndex);
    } else {
      return null;
    }
  }

  public ItemHeader getSelectedHeader() {
    if (selectedIndex != -1) {
      return getHeader(selectedIndex);
    } else {
      return null;
    }
  }
  
  public int getItemCount() {
    return items.size();
  }

  /**
   * Appends a deep copy of another list's item with copies of its settings and header, and pulls
   * the copy's attachment keys from the source when it is an AttachmentSource. No loaded or limit
   * check is made, selection and actions are not updated, and any Throwable is logged and returns
   * false.
   */
  public boolean copyFrom(ItemList sourceItems, int index) {
    try {
      if (sourceItems != null && index >= 0 && index < sourceItems.getItemCount()) {
        AppContext source = sourceItems.getItem(index);
        if (source != null) {
          com.beltavia.app.tool.BusyIndicator.start();
          boolean savedTemp = false;
          if (source.isAttached()) {
            savedTemp = true;
            source.detach();
          }
          AppContext itemData = source.deepCopy();
          if (savedTemp) {
            source.attach();
          }
          com.beltavia.app.tool.BusyIndicator.stop();

          items.add(itemData);
          itemSettings.add(new ItemSettings(sourceItems.getSettings(index)));
          itemHeaders.add(new ItemHeader(sourceItems.getHeader(index)));
          
          if (sourceItems instanceof AttachmentSource) {
            importAttachments((AttachmentSource) sourceItems, itemData.getAttachmentPrefix(), itemData.getAttachmentKeys());
          }
          
          return true;
        }
      }
      return false;
    } catch (Throwable t) {
      LOGGER.log(Level.WARNING, "failed to copy tax declaration", t);
      return false;
    }
  }  

  /**
   * Every index-based getter returns null for indexes outside the list rather than throwing; the
   * item accessors further down rely on this.
   */
  public AppContext getItem(int index) {
    if ((index >= 0) && (index < items.size())) {
      return (AppContext) items.get(index);
    } else {
      return null;
    }
  }
  
  public ItemSettings getSettings(int index) {
    if ((index >= 0) && (index < itemSettings.size())) {
      return (ItemSettings) itemSettings.get(index);
    } else {
      return null;
    }
  }
  
  /**
   * Indexes outside the list are ignored; the same holds for setHeader.
   */
  public void setSettings(ItemSettings settings, int index) {
    if ((index >= 0) && (index < itemSettings.size())) {
      itemSettings.set(index, settings);
    }
  }  

  public ItemHeader getHeader(int index) {
    if ((index >= 0) && (index < itemHeaders.size())) {
      return (ItemHeader) itemHeaders.get(index);
    } else {
      return null;
    }
  }

  public void setHeader(ItemHeader header, int index) {
    if ((index >= 0) && (index < itemHeaders.size())) {
      itemHeaders.set(index, header);
    }
  }
  
  public boolean isEmpty() {
    return (getItemCount() == 0);
  }

  private boolean isUnlimited() {
    return (expectedCount == -1);
  }

  /**
   * Compare with canAddMore: with expectedCount 3, a count of 2 gives not full and room left, a
   * count of 3 gives full and no room.
   */
  public boolean isFull() {
    if (isUnlimited()) {
      return false;
    } else {
      return (getItemCount() == getExpectedCount());
    }
  }
  
  private boolean canAddMore() {
    if (isUnlimited()) {
      return true;
    } else {
      return (items.size() < getExpectedCount());
    }
  }
  public int getExpectedCount() {
    return this.expectedCount;
  }
  
  /**
   * newDocument is enabled while the limit is not reached and creation is not locked in AppConfig,
   * openDocument while at least one item exists; context must not be null here.
   */
  public void updateActions() {
    boolean moreEnabled = !isFull() && !(AppConfig.isCreationLocked());
    context.getActionManager().getAction("newDocument").setEnabled(moreEnabled);
    context.getActionManager().getAction("openDocument").setEnabled(!this.isEmpty());
    fireChanged();
  }
  public void onChanged() {
  }

  /**
   * Shows the WrongData message when it returns false, so callers only return quietly.
   */
  private boolean checkLoaded() {
    if (loaded) {
      return true;
    } else {
      com.beltavia.app.tool.Dialogs.showMessage(getMessage("WrongData"));
      return false;
    }
  }

  /**
   * Layout: magic long, item count int, then per item its flag boolean, the item, its settings and
   * its header, followed by attachments and the password as UTF. With empty set only the magic and
   * a count of 0 are written. Attached items are released with true before writing and attached
   * again afterwards.
   */
  private void writeTo(DataOutputStream out, boolean empty) throws IOException {
    out.writeLong(FILE_MAGIC);
    if (empty) {
      out.writeInt(0);
    } else {
      int count = getItemCount();
      out.writeInt(count);
      boolean tmp = false;
      for (int i = 0; i < count; i++) {
        tmp = false;
        if (getItem(i).isAttached()) {
          tmp = true;
          getItem(i).release(true);
        }
        out.writeBoolean(getItem(i).isFlagged());
        getItem(i).writeTo(out);
        getSettings(i).writeTo(out);
        getHeader(i).writeTo(out);
        if (tmp) {
          getItem(i).attach();
        }
      }
      attachments.writeTo(out);
      out.writeUTF(getPassword());
    }
    out.flush();
  }
  
  /**
   * Mirrors writeTo and clears all three lists first, so earlier contents never survive a read.
   */
  private void readFrom(DataInputStream in) throws IOException {
    AppContext declaration;
    items.clear();
    itemSettings.clear();
    itemHeaders.clear();
    boolean versionRead = false;
    // older files carry no per-item flag
    if (in.readLong() >= FILE_MAGIC) {
      versionRead = true;
    }
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      boolean readVersion = false;   
      if (versionRead) {
        readVersion = in.readBoolean();
      }
      // The stored flag has already been consumed above, so forcing true here keeps the stream
      // position correct.
      if (isAutoRepair()) {
        readVersion = true;
      }
      
      declaration = TaxDataFactory.createTaxData(readVersion, context);
      if (declaration != null) {
        declaration.setRestricted(restricted);
        declaration.setPending(isPending());
        declaration.readFrom(in);
        items.add(declaration);
        
        ItemSettings setting = new ItemSettings();
        setting.readFrom(in);
        itemSettings.add(setting);
          
        ItemHeader header = new ItemHeader();
        header.readFrom(in);
        itemHeaders.add(header);
       
        // Only for unlimited, unrestricted, non-pending storages is each read item attached right
        // after its data.
        if (shouldRepair()) {
          declaration.attach();
        }
      }
    }
    // A failure while reading attachments is ignored, leaving an empty store when the data ends
    // before them.
    attachments = new AttachmentData();
    try {
      attachments.readFrom(in);
    } catch (Exception e) {
    }
    // If the data ends before the password, the field keeps the value it had before this read.
    try {
      password = in.readUTF(); 
    } catch (IOException ioe) {
    }
    in.close();
  }

  public boolean save() {
    return save(false);
  }
  
  /**
   * With clear true the loaded and write checks are skipped and only the magic and a zero count
   * are written, without a backup. Otherwise the current file is first copied to the temporary
   * backup, which is deleted only after a successful write, so a failed write leaves it in place.
   * SaveNotifier is called whether or not the write succeeded.
   */
  public synchronized boolean save(boolean clear) {
    if (!clear) {
      if (!loaded) {
        return false;
      }
      if (!canWrite()) {
        LOGGER.log(Level.WARNING, "method save - no write access");
        return false;
      }
    }
    com.beltavia.app.tool.BusyIndicator.start();
    boolean tmp = false;
    try {
      if (clear) {
        boolean result = saveToFile(dataFilePath, true);
        SaveNotifier.fileSaved(dataFilePath);
        return result;
      } else {
        makeTempBackup();
        boolean result = saveToFile(dataFilePath, false);
        if (result) {
          deleteTempBackup();
        }
        SaveNotifier.fileSaved(dataFilePath);
        return result;
      }
    } catch (Exception e) {
      LOGGER.log(Level.WARNING,
        "DataStorage.save(). Unexpected", e);
    } finally {
      com.beltavia.app.tool.BusyIndicator.stop();
    }
    return false;
  }

  /**
   * Loads the default data file and refreshes actions; in the IDE run mode it reports true
   * whatever the load did, and an exception is logged and also reported as true.
   */
  public boolean restore() {
    boolean result;
    try {
      result = loadFromFile(dataFilePath);
      updateActions();
      if (AppConfig.getInstance().getRunMode().equalsIgnoreCase("IDE"))
        return true;
      else 
        return result;
    } catch (Exception e) {
      LOGGER.log(Level.WARNING,
        "DataStorage.restore()", e);
      return true;    
    }
  }

  /**
   * The whole content is serialized in memory before the file is opened, so the file is only
   * truncated and rewritten after writeTo has succeeded. I/O errors are logged and return false.
   */
  public boolean saveToFile(String filename, boolean empty) {
    try {
      ByteArrayOutputStream byteMemory = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(byteMemory);
      writeTo(data, empty);
      data.close();
      data = null;
      FileOutputStream fileOut = new FileOutputStream(filename, false);
      try {
      if (COMPRESS) {
        GZIPOutputStream zipout = new GZIPOutputStream(fileOut);

        ByteArrayInputStream is =
          new ByteArrayInputStream(byteMemory.toByteArray());

        int read = -1;
        while ((read = is.read(buffer)) != -1) {
          zipout.write(buffer, 0, read);
        }
        zipout.close();
        zipout = null;
      } else {
        ByteArrayInputStream is =
          new ByteArrayInputStream(byteMemory.toByteArray());

        int read = -1;
        while ((read = is.read(buffer)) != -1) {
          fileOut.write(buffer, 0, read);
        }
      }
      } finally {
        fileOut.close();
      }
      fileOut = null;

      return true;
    } catch (FileNotFoundException fnfe) {
      LOGGER.log(Level.WARNING,
        "DataStorage.saveToFile(). Unable to open/create file " + filename, fnfe);
      return false;
    } catch (IOException e) {
      LOGGER.log(Level.WARNING,
        "DataStorage.saveToFile()", e);
      return false;
    }
  }

  /**
   * Tries StreamUtil.decompress first; if it throws, the file is reopened and read as plain GZIP.
   * With lenient loading a GZIP error is logged and the bytes gathered so far are parsed anyway.
   * On success dataFilePath switches to this file, so later saves go there.
   */
  public boolean loadFromFile(String filename) {
    try {
      BufferedInputStream bufIn = new BufferedInputStream(new FileInputStream(filename));
      ByteArrayOutputStream byteMemory = null;
      DataInputStream data;
      if (COMPRESS) {
        byteMemory = new ByteArrayOutputStream();
        boolean plain = false;
        // fall back to plain GZIP decompression when the first decoding fails
        try {
          StreamUtil.decompress(bufIn, byteMemory);
          bufIn.close();
          bufIn = null;
          plain = true;
        } catch (IOException ioe) {
          bufIn.close();
          bufIn = new BufferedInputStream(new FileInputStream(filename));
        }
        if (!plain) {
          try {
            GZIPInputStream zipin = new GZIPInputStream(bufIn);
        
            int read = -1;
            while ((read = zipin.read(buffer)) != -1) {
              byteMemory.write(buffer, 0, read);
            }
            zipin.close();
          } catch (IOException e) {
            if (AppConfig.getInstance().isLenientLoading()) {
              LOGGER.log(Level.SEVERE, "ignoring unzip exception", e);
            } else {
              throw e;
            }
          } finally {
            bufIn.close();
          }
        }
        data = 
          new DataInputStream(
            new ByteArrayInputStream(
              byteMemory.toByteArray()));
      } else {
        data = new DataInputStream(bufIn);
      }
      readFrom(data); 
      data.close();
      data = null;
      if (COMPRESS) {
        byteMemory.close();
        byteMemory = null;
      }
      dataFilePath = filename;
      return true;
    } catch (Throwable t) {
      String message = "failed to read data storage file '" + filename + "'";
      if (AppConfig.getInstance().isDebugMode()) {
        com.beltavia.app.tool.Dialogs.showError(null, message, t, true);
      } else {
        LOGGER.log(Level.WARNING, message, t);
      }
      // The unreadable file is kept as "$$backup_" plus a day_month_year_hour_minute stamp plus
      // the file name, in the data folder; a failure to copy is only reported, and the method
      // still returns false.
      String fn = dataFolder + "/$$backup_" + timestamp() + "_" + getUniqueId();
      try {
        copyFile(filename, fn);
      } catch (IOException e) {
        if (AppConfig.getInstance().isDebugMode()) {
          com.beltavia.app.tool.Dialogs.showError(null, null, e, true);
        } else {
          LOGGER.log(Level.WARNING, "failed to make backup", e);
        }
      }
      return false;
    }
  }

  private static void copyFile(String srcFileName, String destFileName) throws IOException {
    copyFile(new File(srcFileName), new File(destFileName));
  }

  /**
   * Does nothing when either file is null or the source does not exist; an existing destination is
   * overwritten.
   */
  private static void copyFile(File srcFile, File destFile) throws IOException {
    FileInputStream  fis  = null;
    FileOutputStream fos  = null;
    int read = 0;
    
    if ((srcFile != null) && (destFile != null) && (srcFile.exists())) {
      try {
        fis = new FileInputStream(srcFile);
        fos = new FileOutputStream(destFile);
        while ((read = fis.read(buffer)) != -1) {
          fos.write(buffer, 0, read);
        }
      } finally {
        if (fis != null) {
          fis.close();
        }
        if (fos != null) {
          fos.close();
        }
      }
    }
  }

  private void makeTempBackup() throws IOException {
    makeBackup(tempFilePath);
  }

  /**
   * The parameter shadows the field, but deleteTempBackup always deletes the field's path; the
   * only caller passes that same path.
   */
  private void makeBackup(String tempFilePath) throws IOException {
    deleteTempBackup();
      
    copyFile(dataFilePath, tempFilePath);
  }
    
  /**
   * Both the result of delete and any exception are ignored, so a missing backup is not an error.
   */
  private void deleteTempBackup() {
    try {  
      File tempFile = new File(tempFilePath);
      tempFile.delete();
    } catch (Exception e) {
    }
  }
    
  /**
   * For example, getMessage("TooMany") looks up "DataStorage.TooMany.text" in the "Framework"
   * bundle.
   */
  protected static String getMessage(String key) {
    return Messages.getText("Framework", "DataStorage." + key + ".text");
  }

  /**
   * Probes the folder by creating and deleting the temporary backup; an exception there returns
   * false. A missing data file counts as writable, since copyFile then copies nothing and the file
   * can still be created.
   */
  public boolean canWrite() {
    try {
      makeTempBackup();
      deleteTempBackup();

      File out = new File(dataFilePath);
      if (!out.exists()) {
        return true;
      } else {
        return out.canWrite();
      }      
    } catch (Exception e) {
      return false;
    }    
  }
  
  /**
   * Disables the save action and names the canonical data folder, falling back to the configured
   * folder string when it cannot be resolved.
   */
  public void showNoWriteAccess() {
    context.getActionManager().getAction("save").setEnabled(false);
    
    String displayPath = dataFolder;
    try {
      File f = new File(dataFolder);
      displayPath = f.getCanonicalPath();
    } catch (IOException e) {
    }

    com.beltavia.app.tool.Dialogs.showMessage(
      getMessage("NoWriteAccess") + "\n" +
      displayPath + "\n\n" + 
      getMessage("NoSave") + "\n");
  }
  
  /**
   * Returns the canonical path of an existing file, an empty string if resolving it fails, and the
   * configured path when the file does not exist yet.
   */
  public String getDisplayPath() {
    File file = new File(dataFilePath);
    if (file.exists()) {
      try {
        return file.getCanonicalPath();    
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Unable to find data file.", e);
        return "";
      }
    } else {
      return dataFilePath;
    }
  }

  /**
   * Comes from the global AppConfig, so every instance built with the same configuration uses the
   * same data and temporary file paths.
   */
  public String getUniqueId() {
    return AppConfig.getInstance().getDataFileName();
  }
  public int getCount() {
    return getItemCount();
  }
  /**
   * These accessors return an empty string or false for indexes outside the list, because getItem
   * returns null there.
   */
  public String getItemName(int index) {
    return getItem(index) != null ? getItem(index).getName() : "";
  }
  public String getItemPath(int index) {
    return getItem(index) != null ? getItem(index).getPath() : "";
  }

  public String getItemOwner(int index) {
    return getItem(index) != null ? getItem(index).getOwner() : "";
  }
  public String getItemKind(int index) {
    return getItem(index) != null ? getItem(index).getKind() : "";
  }
  public String getItemSize(int index) {
    return getItem(index) != null ? String.valueOf(getItem(index).getSize()) : "";
  }
  public String getItemDate(int index) {
    return getItem(index) != null ? getItem(index).getDate() : "";
  }
  public boolean isItemFlagged(int index) {
    return getItem(index) != null ? getItem(index).isFlagged() : false;
  }
  public boolean isItemLocked(int index) {
    return getItem(index) != null ? getItem(index).isLocked() : false;
  }
  public void setItemFlag(int index, boolean value) {
    if (getItem(index) != null) {
      getItem(index).setFlagged(value);
    }
  }

  public JLabel getLabel() {
    return pathLabel;
  }

  /**
   * Minute resolution: two failed loads within the same minute write to the same backup name and
   * the second copy replaces the first.
   */
  private static String timestamp() {
     SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yyyy_HH_mm");
     return formatter.format(new Date());
  }  

  /**
   * readFrom attaches each read item only when this holds: no item limit, not restricted and not
   * pending.
   */
  public boolean shouldRepair() {
    return isUnlimited() && !restricted && !isPending();
  }

  boolean isPending() {
    return pending;
  }

  void setPending(boolean pending) {
    this.pending = pending;
  }
  
  /**
   * For a key already present, the given stream is not stored; the existing attachment only gains
   * a reference. Always returns true.
   */
  public boolean addAttachment(String key, InputStream value, int size) {
    if (attachments.contains(key)) {
      releaseAttachments(new String[] { key });
    } else {
      attachments.add(new Attachment(key, value, size));
    }
    return true;
  }

  /**
   * Adds one reference per existing key; unknown keys are skipped, and the result is always true.
   */
  public boolean releaseAttachments(String[] keys) {
    for (int i = 0; i < keys.length; i++) {
      Attachment attachment = attachments.get(keys[i]);
      if (attachment != null) {
        attachment.addReference();
      }
    }
    return true;
  }
  
  /**
   * Removal happens in a second pass, after all references are dropped, so an attachment leaves
   * the store only once it has become unreferenced; unknown keys are skipped.
   */
  public boolean removeAttachments(String[] keys) {
    List remove = new ArrayList();
    for (int i = 0; i < keys.length; i++) {
      Attachment attachment = attachments.get(keys[i]);
      if (attachment != null) {
        attachment.removeReference(); 
        if (attachment.isUnreferenced()) {
          remove.add(attachment);
        }
      }
    }
    for (Iterator it = remove.iterator(); it.hasNext(); ) {
      Attachment attachment = (Attachment) it.next();
      attachments.remove(attachment.getKey());
    }
    return true;
  }
   
  public Attachment getAttachment(String key) {
    return attachments.get(key);
  }
  
  /**
   * Keys the source does not have are skipped; found ones go through addAttachment, so a key
   * already present here only gains a reference.
   */
  public void importAttachments(AttachmentSource source, 
    String prefix, String[] keys) {
    for (int i = 0; i < keys.length; i++) {
      Attachment attachment = source.getAttachment(keys[i]);
      if (attachment != null) {
        addAttachment(attachment.getKey(), attachment.getStream(), attachment.getSize());
      }
    }
  }

  public String getPassword() {
    return password;
  }
  
  public void setPassword(String password) {
    this.password = password;
  }
  
  /** Whether the entered password opens the file, which holds its hash (older files the password itself). */
  public boolean checkPassword(String entered) {
    return password.equals(Declaration.hash(entered)) || password.equals(entered);
  }

  public void clearPassword() {
    password = "";
  }
  
  /**
   * The emptiness check of the stored password is delegated to DateFormats.isNotEmpty.
   */
  public boolean needsPassword() {
    return com.beltavia.app.tool.DateFormats.isNotEmpty(getPassword());
  }
  
  public InstanceContext getContext() {
    return context;
  }

  public boolean isAutoRepair() {
    return autoRepair;
  }

  public void setAutoRepair(boolean autoRepair) {
    this.autoRepair = autoRepair;
  }

  /** Copies the declaration at the index of the other list into this file (export). */
  public boolean copyDeclaration(ItemList documents, int index) {
    return copyFrom(documents, index);
  }

  /** Writes the file to the given path (empty: without declarations). */
  public boolean save(String filename, boolean empty) {
    return saveToFile(filename, empty);
  }
}
