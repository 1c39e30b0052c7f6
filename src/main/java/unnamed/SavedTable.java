/*
 * A RowList stored together with its table's name, type, index, column names and column
 * definitions. build adds a total column for each column that has a description and creates
 * RangeSumUpdater objects. It keeps those for linked references so notifyRowChanged can move their
 * range before passing the change on. write stores everything as one length-prefixed block. read
 * consumes the whole block, then either stops or parses it, resolves column references against the
 * module and rebuilds when the module has the table.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class SavedTable extends RowList {
    private static final Logger log = Logger.getLogger(SavedTable.class.getName());

    private Table table;
    private int index;
    private int type;
    private List<RecordData> columns;
    private List<String> columnNames;
    private List<RangeSumUpdater> listeners;
    private String tableName = "";

    public SavedTable() {
        columns = new ArrayList<RecordData>();
        listeners = new ArrayList<RangeSumUpdater>();
        columnNames = new ArrayList<String>();
    }

    public SavedTable(Table table, int type, int index, RecordData[] columns) {
        this();
        this.table = table;
        this.index = index;
        this.type = type;

        for (RecordData column : columns) {
            this.columns.add(column);
            if (column.getTarget() != null) {
                // Only columns that have a target are named, in column order; in
                // TableBuilder.commit these are the columns with a note.
                this.columnNames.add(column.getCode());
            }
        }
        tableName = this.table.getName();
    }

    @Override
    public RowList build() {
        prepare();
        for (RecordData column : columns) {
            if (column.getDescription() != null) {
                addTotalColumn(table, column.getDescription(), column.getAmount(), new String[]{column.getCode()},
                    column.getTarget(), column.getLinkedRef(), column.getDimension());
            }
        }
        createListeners(table);
        // The table reference is dropped once totals and updaters are set up, so this object no
        // longer holds the table.
        table = null;
        return this;
    }

    private void createListeners(Table table) {
        for (RecordData column : columns) {
            if (column.getLinkedRef() != null) {
                listeners.add(new RangeSumUpdater(table, column.getCode(), column.getLinkedRef()));
            }
            if (column.getDimension() != null) {
                // This updater gets the stored index and -1 and is not added to listeners, so
                // notifyRowChanged does not update its range.
                new RangeSumUpdater(this.table, column.getCode(), column.getDimension(), index, -1);
            }
        }
    }

    @Override
    public void notifyRowChanged(int oldRow, int newRow) {
        for (RangeSumUpdater updater : listeners) {
            if (updater != null) {
                updater.setRange(oldRow, newRow);
            }
        }
        super.notifyRowChanged(oldRow, newRow);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames.toArray(new String[0]);
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        // Everything goes into a buffer first so its length can be written ahead of it; read
        // relies on that length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream byteOut = new DataOutputStream(baos);

        super.write(byteOut);
        byteOut.writeUTF(tableName);
        // Type, index and both counts are stored in one byte each and read back as signed bytes,
        // so they round-trip only within -128..127; 200 comes back as -56.
        byteOut.writeByte(type);
        byteOut.writeByte(index);
        byteOut.writeByte(columnNames.size());
        for (String columnName : columnNames) {
            byteOut.writeUTF(columnName);
        }

        byteOut.writeByte(columns.size());
        for (RecordData column : columns) {
            column.write(byteOut);
        }

        byteOut.flush();
        byteOut.close();
        byteOut = null;

        byte[] data = baos.toByteArray();
        dos.writeInt(data.length);
        dos.write(data);
        dos.flush();
    }

    @Override
    public void read(DataInputStream dis, FormModule context, boolean skip) throws IOException {
        // The whole block is read first, so the stream ends up after it whether skip is set or
        // parsing stops part way.
        byte[] data = new byte[dis.readInt()];
        dis.readFully(data);
        if (skip) {
            return;
        }
        DataInputStream byteIn = new DataInputStream(new ByteArrayInputStream(data));
        try {
            super.read(byteIn, context, false);

            tableName = byteIn.readUTF();
            type = byteIn.readByte();
            index = byteIn.readByte();

            // Values are appended, so read expects an object whose lists are still empty.
            byte size = byteIn.readByte();
            for (int i = 0; i < size; i++) {
                columnNames.add(byteIn.readUTF());
            }

            size = byteIn.readByte();
            for (int i = 0; i < size; i++) {
                RecordData column = new RecordData();
                column.read(byteIn);
                column.resolveReferences(context);
                columns.add(column);
            }

            if (context.hasValue(tableName)) {
                table = context.getTableValue(tableName);
                build();
            }
        } catch (IOException e) {
            // ошибки чтения игнорируются
        }
        byteIn.close();
        byteIn = null;
    }

}
