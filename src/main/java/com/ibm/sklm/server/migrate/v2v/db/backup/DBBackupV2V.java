/*
 * Backs up a set of database tables into an archive of XML files and restores such an archive,
 * through one shared instance. Backup walks the tables of the SKLMDB model and lets a
 * version-specific migration handler adjust or skip each one. It pages each table's rows into
 * numbered XML files, adds optional _DEFAULT files, and packs them all with JarFileUtils. Restore
 * unpacks an archive, loads master data, then runs each table in the handler's order through
 * handler hooks and generic INSERT statements. A standalone run connects through a JDBC URL from
 * MigrationConfig and schema-qualifies table names; otherwise the server ConnectionFactory is
 * used.
 */
package com.ibm.sklm.server.migrate.v2v.db.backup;

import com.ibm.sklm.server.migrate.db.backup.IDBBackupV2V;
import com.ibm.sklm.server.migrate.backup.JarFileUtils;
import com.ibm.sklm.server.migrate.backup.MigrationConfig;
import com.ibm.sklm.server.migrate.backup.MigrationConfigProperties;
import com.ibm.sklm.server.migrate.db.backup.DBPropertiesProviderImpl;
import com.ibm.sklm.server.migrate.db.backup.TableColumnDetails;
import com.ibm.sklm.server.migrate.db.backup.TableNameDetails;
import com.ibm.sklm.server.migrate.v2v.backup.BackupStatus;
import com.ibm.sklm.server.migrate.v2v.backup.MigrationHandlerFactory;
import com.ibm.sklm.server.migrate.v2v.common.Constants;
import com.ibm.sklm.server.migrate.v2v.common.ITableDataHandler;
import com.ibm.sklm.server.migrate.v2v.common.ITableRestoreDataHandler;
import com.ibm.sklm.server.migrate.v2v.db.schema.SKLMDB;
import com.ibm.sklm.server.migrate.helper.JAXBHelper;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.util.FileUtil;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.server.db.dao.jdbc.ConnectionFactory;
import com.ibm.tklm.server.db.dao.jdbc.ExternalDriverManagerConnectionProvider;

import java.io.File;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Only getInstance reaches an instance, and the set of tables whose timestamps a restore leaves
 * alone is kept on that instance between the steps of a restore.
 */
public class DBBackupV2V implements MigrationConfigProperties, Constants, IDBBackupV2V {

    /**
     * File name the restore looks for among the unpacked entries; a match is copied into the
     * config directory under this same name.
     */
    private static final String          SCHEDULED_TASKS_TXT               = "scheduledTasks.txt";
    /**
     * Rows per backup page file: a table with 250,000 rows yields pages 0-100000, 100000-200000
     * and 200000-250000, written as <table>0.xml, <table>100000.xml and <table>200000.xml.
     */
    private static int                   pageCount                         = 100000;
    private static int                   insertBatchSize                   = 5000;
    private final static String          CLASS_NAME                        = DBBackupV2V.class
                                                                                  .getName();
    private static KMSDebug              debug                             = KMSDebug
                                                                                  .getInstance();
    /**
     * Eagerly created sole instance; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static DBBackupV2V           dbBackup                          = new DBBackupV2V();
    /**
     * Tables whose rows keep a null lastupdatetimestamp on restore. It is filled anew at the start
     * of the four-argument restoreDatabase, so updateLastModifiedTime must not run before that
     * call has set it.
     */
    Map<String, String>                  lastUpdateTimestampIgnoreTables;
    /**
     * Column left out of the INSERT column list and the parameter binding on restore;
     * createPreparedStatemntSQL and processTablerows must skip it alike so that parameter indexes
     * line up.
     */
    public final static String           COLUMN_MEMSEQNO                   = "MEMSEQNO";

    /**
     * Keystore type assumed in getKeystoreFilePath when the KEYSTORETYPE column is null or blank.
     */
    private static final String          DEFAULT_KEYSTORE_TYPE             = "JCEKS";

    private DBBackupV2V() {

    }

    public static DBBackupV2V getInstance() {
        return dbBackup;
    }

    /**
     * Sends the message both to the debug trace and to standard output, so standalone runs show
     * progress on the console.
     */
    public static void log(String txt) {

        debug.trace("all", CLASS_NAME, "log", txt);
        System.out.println(txt);
    }

    /**
     * Errors go to the debug trace only, with the throwable attached; nothing is printed to the
     * console here.
     */
    private static void logError(String txt, Throwable th) {

        debug.trace("all", CLASS_NAME, "log", txt, th);
    }

    /**
     * Makes a directory named <random UUID>_<dirName> directly under rootDirPath, so repeated runs
     * get separate folders. mkdir creates one level only, so rootDirPath must already exist.
     */
    public static File createTempDirectory(String rootDirPath, String dirName) {

        UUID uuid = UUID.randomUUID();
        String dirFullPath = rootDirPath + File.separator + uuid + "_" + dirName;
        File f = new File(dirFullPath);
        f.mkdir();
        return f;
    }

    /**
     * Command-line entry that runs a standalone backup into BACKUP_DIR, or into the working
     * directory when that property is unset, and prints the archive name that backupDatabase
     * returns.
     */
    public static void main(String[] args) throws KLMException {

        MigrationConfig migrationConfig = MigrationConfig.getInstance();
        String backupdir = migrationConfig.getProperty("BACKUP_DIR");
        if (backupdir == null) {
            backupdir = System.getProperty("user.dir");
        }
        String backupFile = "backupFile";
        System.out.println(getInstance().backupDatabase(backupdir, backupFile, true));
    }

    /**
     * Restores using a standalone connection built from MigrationConfig.
     */
    public void restoreDatabase(String restoreDir, String restoreFile, String klmVersion)
            throws KLMException {

        restoreDatabase(restoreDir, restoreFile, klmVersion, true);

    }

    /**
     * Empties every table in the handler's restore order without reading any archive; the
     * connection and schema prefix are chosen the same way as in restoreDatabase.
     */
    public void deleteDataFromTables(String restoreDir, String restoreFile, String klmVersion,
            boolean isStandalone) throws KLMException {

        String databaseSchema = null;
        Connection conn = null;
        try {
            // restrictAccess is lowered only while the connection is obtained; the finally block
            // raises it again even when getting the connection throws.
            ConnectionFactory.restrictAccess = false;
            if (isStandalone == true) {
                conn = getLocalConnection();
                databaseSchema = MigrationConfig.getInstance().getProperty("DB_SCHEMA");
                // Standalone runs qualify table names: a DB_SCHEMA of MYDB gives the prefix MYDB.,
                // and an unset or empty value falls back to tklmdb2.
                if (databaseSchema == null || databaseSchema.equalsIgnoreCase("")) {
                    databaseSchema = "tklmdb2";
                }
                databaseSchema = databaseSchema + ".";
            }
            else {
                conn = ConnectionFactory.getInstance().getConnection();
                // The server connection is used with unqualified table names, so they resolve
                // against the connection's current schema.
                databaseSchema = "";
            }
        }
        finally {
            ConnectionFactory.restrictAccess = true;
        }
        log("Conn=" + conn);

        IMigrationHandler migrationHandler = null;
        // The handler for the given version supplies the table order; an unknown version throws
        // before any delete runs.
        migrationHandler = MigrationHandlerFactory.getMigrationHandler(klmVersion);
        if (migrationHandler == null) {
            throw new KLMException("Migration not handled for the KLM Version=" + klmVersion);
        }
        try {
            // Any failure is logged and rethrown as KLMException, and the finally block closes the
            // connection either way.
            deleteDataFromtables(conn, databaseSchema, migrationHandler);

        }
        catch (Exception e) {
            logError(e.getMessage(), e);
            throw new KLMException(e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (SQLException e) {
                    e.printStackTrace();
                    logError(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Restores an archive written by backupDatabase. The steps run in a fixed order: reset the
     * timestamp-ignore set, unpack, index the table metadata, connect, pick the handler, load
     * master data, restore each table in handler order, then copy the scheduled-tasks file. Rows
     * are inserted on top of whatever the tables already hold; deleteDataFromTables is the
     * separate call that empties them.
     */
    public void restoreDatabase(String restoreDir, String restoreFile, String klmVersion,
            boolean isStandalone) throws KLMException {

        // Rebuilt on every restore; only the keys are consulted, in updateLastModifiedTime.
        lastUpdateTimestampIgnoreTables = new HashMap<String, String>();
        lastUpdateTimestampIgnoreTables.put("KMT_SCH_TREG", "KMT_SCH_TREG");
        lastUpdateTimestampIgnoreTables.put("KMT_SCH_LMGR", "KMT_SCH_LMGR");
        lastUpdateTimestampIgnoreTables.put("KMT_KEY", "KMT_KEY");
        lastUpdateTimestampIgnoreTables.put("KMT_CERT", "KMT_CERT");
        lastUpdateTimestampIgnoreTables.put("KMT_SCH_TASK", "KMT_SCH_TASK");
        lastUpdateTimestampIgnoreTables.put("KMT_SCH_LMPR", "KMT_SCH_LMPR");
        lastUpdateTimestampIgnoreTables.put("KMT_KMIP_OBJECT_OPAQUE", "KMT_KMIP_OBJECT_OPAQUE");
        lastUpdateTimestampIgnoreTables.put("KMT_KMIP_OBJECT_TEMPLATE", "KMT_KMIP_OBJECT_TEMPLATE");
        lastUpdateTimestampIgnoreTables.put("KMT_KMIP_OBJECT_TEMPLATE_BODY",
                "KMT_KMIP_OBJECT_TEMPLATE_BODY");
        lastUpdateTimestampIgnoreTables.put("KMT_KMIP_OBJECT_SECRET_DATA",
                "KMT_KMIP_OBJECT_SECRET_DATA");
        lastUpdateTimestampIgnoreTables.put("KMT_OBJECT_CLIENT_RN", "KMT_OBJECT_CLIENT_RN");

        // The archive is unpacked under restoreDir into a <uuid>_dbfiles folder, and allFiles
        // holds the paths that the per-table file helpers below match against.
        File dbbackupDir = createTempDirectory(restoreDir, "dbfiles");        
        List<String> allFiles = JarFileUtils.readDBArchive(dbbackupDir.getAbsolutePath(),
                restoreFile);

        SKLMDB sklmdb = new SKLMDB();
        List<TableNameDetails> tableNames = JAXBHelper.getAllTableNameDetails(sklmdb);
        // Keyed by table name so that each name in the handler's restore order can find its row
        // and table classes; every such name is expected to be a key here.
        Map<String, TableNameDetails> mapTables = getMapofTables(tableNames);

        String databaseSchema = null;
        Connection conn = null;
        try {
            ConnectionFactory.restrictAccess = false;
            if (isStandalone == true) {
                conn = getLocalConnection();
                databaseSchema = MigrationConfig.getInstance().getProperty("DB_SCHEMA");
                if (databaseSchema == null || databaseSchema.equalsIgnoreCase("")) {
                    databaseSchema = "tklmdb2";
                }
                databaseSchema = databaseSchema + ".";
            }
            else {
                conn = ConnectionFactory.getInstance().getConnection();
                databaseSchema = "";
            }
        }
        finally {
            ConnectionFactory.restrictAccess = true;
        }
        log("Conn=" + conn);

        IMigrationHandler migrationHandler = null;
        migrationHandler = MigrationHandlerFactory.getMigrationHandler(klmVersion);
        if (migrationHandler == null) {
            throw new KLMException("Migration not handled for the KLM Version=" + klmVersion);
        }

        try {

            // Master data goes in before any archived table. JAXBHelper.getMasterDataForTable
            // reads it from the table name alone, not from the unpacked files.
            loadMasterData(conn, databaseSchema, mapTables, migrationHandler);

            // Per table: skip check, pre-processing hook, _DEFAULT files to the handler, _TEMPLATE
            // files, numbered page files, then the post hook.
            for (String tableName : migrationHandler.getVersionSpecificRestoreTablesOrder()) {
                TableNameDetails tableNameDetails = mapTables.get(tableName);
                log("Table Name=" + tableName);
                log("Table Name Class=" + tableNameDetails.getJavaFieldName());

                // A skipped table is still appended to BackupStatus's table list. Restore reports
                // to that list only for skipped tables.
                if (migrationHandler.skipTable(tableName)) {
                    log("Skipping table " + tableName);
                    updateStatus(tableName);
                    continue;
                }
                ITableRestoreDataHandler datahandler = migrationHandler
                        .getRestoreDataHandler(tableName);
                log("Handling table " + tableName + " datahandler = " + datahandler);
                if (datahandler != null) {

                    // A pre-processing failure aborts the whole restore; it reaches the outer
                    // catch as a KLMException and is wrapped once more there.
                    try {
                        datahandler.preTableRestoreProcessing(conn, tableNameDetails, dbbackupDir
                                .getAbsolutePath());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        throw new KLMException(e);
                    }
                }
                // Default-value files go only to a handler; when the table has no handler, they
                // are ignored.
                List<String> defaultFiles = getDefaultFilesForTable(tableName, allFiles);
                if (!defaultFiles.isEmpty() && datahandler != null) {
                    datahandler.processDefaultValues(tableNameDetails, databaseSchema, conn,
                            defaultFiles);
                }
                // Template files go in before the numbered data files, and the handler may take
                // them over, as processTempalteDataForTable shows.
                List<String> templateFiles = getTempalteFilesForTable(tableName, allFiles);
                if (!templateFiles.isEmpty()) {
                    processTempalteDataForTable(tableNameDetails, databaseSchema, conn,
                            templateFiles, datahandler);
                    }

                // Numbered page files, for example KMT_KEY0.xml and KMT_KEY100000.xml, are
                // inserted in the order allFiles lists them.
                List<String> files = getFilesForTable(tableName, allFiles);
                if (!files.isEmpty()) {
                    processDataForTable(tableNameDetails, databaseSchema, conn, files, datahandler);
                }
                if (datahandler != null) {
                    datahandler.postRestoreTableProcessing(conn, tableName);
                }
                log("Inserted =" + tableName);

            }

            // After all tables, a scheduledTasks.txt entry in the archive, if there is one, is
            // copied into the config folder under the configured location.
            String scheduledTask = getScheduledTasks(allFiles);
            if (scheduledTask != null) {
                String configdir = TKLMUtil.getConfigLocation() + File.separator + File.separator
                        + "config" + File.separator + File.separator;
                String rollOverTasksFile = configdir + SCHEDULED_TASKS_TXT;
                FileUtil.copy(new File(scheduledTask), new File(rollOverTasksFile));
            }
        }
        catch (Exception e) {
            logError(e.getMessage(), e);
            throw new KLMException(e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (SQLException e) {
                    e.printStackTrace();
                    logError(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Returns the first unpacked path ending in scheduledTasks.txt, or null when the archive has
     * none.
     */
    private String getScheduledTasks(List<String> allFiles) {

        for (String filePath : allFiles) {
            if (filePath.endsWith(SCHEDULED_TASKS_TXT)) {
                return filePath;
            }

        }
        return null;
    }

    /**
     * Loads each master table the handler names, in array order; a null array means nothing is
     * loaded.
     */
    private void loadMasterData(Connection conn, String databaseSchema,
            Map<String, TableNameDetails> mapTables, IMigrationHandler migrationHandler)
            throws Exception {

        String[] masterTableList = migrationHandler.getMasterTableDetails();
        if (masterTableList != null) {
            for (int i = 0; i < masterTableList.length; i++) {
                loadMasterDataForTable(masterTableList[i], conn, databaseSchema, mapTables);

            }
        }

    }

    /**
     * Master rows get the same timestamp fill and generic insert as archived rows.
     */
    private void loadMasterDataForTable(String tableName, Connection conn, String databaseSchema,
            Map<String, TableNameDetails> mapTables) throws Exception {

        log("Loading Master data for " + tableName);
        SKLMDB readSklmdb = JAXBHelper.getMasterDataForTable(tableName);

        updateLastModifiedTime(readSklmdb, tableName, mapTables.get(tableName));
        processTablerows(tableName, databaseSchema, conn, mapTables.get(tableName), readSklmdb);
    }

    /**
     * Sets a null lastupdatetimestamp to the current time on each row of the table's field in
     * readSklmdb and leaves values that are already set. Tables in lastUpdateTimestampIgnoreTables
     * return at once, so their null timestamps are inserted as null. All rows filled in one call
     * get the same instant.
     */
    private void updateLastModifiedTime(SKLMDB readSklmdb, String tableName,
            TableNameDetails tableNameDetails) throws Exception {

        if (lastUpdateTimestampIgnoreTables.containsKey(tableName)) {
            return;
        }
        Object table = JAXBHelper.getField(readSklmdb, tableNameDetails.getJavaFieldName());
        List rows = JAXBHelper.getRows(table);

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        // One XMLGregorianCalendar is built per call; processTablerows later turns it into a
        // Timestamp for binding.
        XMLGregorianCalendar now = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);

        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                Object row = rows.get(i);
                Object value = JAXBHelper.getField(row, "lastupdatetimestamp");
                if (value == null) {
                    JAXBHelper.setField(row, "lastupdatetimestamp", now);
                }

            }
        }

    }

    /**
     * Reads each _TEMPLATE file and fills timestamps. When a handler exists and its
     * handleTemplateData returns true, the rows are left to the handler; otherwise they go through
     * the generic insert.
     */
    private void processTempalteDataForTable(TableNameDetails tableNameDetails,
            String databaseSchema, Connection conn, List<String> files,
            ITableRestoreDataHandler datahandler) throws Exception {

        String tableName = tableNameDetails.getTableName();
        for (String filePath : files) {
            SKLMDB readSklmdb = JAXBHelper.readXML(filePath);
            updateLastModifiedTime(readSklmdb, tableName, tableNameDetails);
            log("readSklmdb=" + readSklmdb);
            if (datahandler == null || datahandler.handleTemplateData(readSklmdb) == false) {
                processTablerows(tableName, databaseSchema, conn, tableNameDetails, readSklmdb);
            }

        }

    }

    /**
     * Same as the template path but without the handler: every numbered file is read,
     * timestamp-filled and inserted row by row.
     */
    private void processDataForTable(TableNameDetails tableNameDetails, String databaseSchema,
            Connection conn, List<String> files, ITableRestoreDataHandler datahandler)
            throws Exception {

        String tableName = tableNameDetails.getTableName();
        for (String filePath : files) {
            SKLMDB readSklmdb = JAXBHelper.readXML(filePath);
            updateLastModifiedTime(readSklmdb, tableName, tableNameDetails);
            log("readSklmdb=" + readSklmdb);
            processTablerows(tableName, databaseSchema, conn, tableNameDetails, readSklmdb);
        }

    }

    /**
     * Inserts every row of the table's field in readSklmdb using one prepared INSERT, reused and
     * executed once per row. An absent or empty row list returns before any SQL is built.
     */
    private void processTablerows(String tableName, String databaseSchema, Connection conn,
            TableNameDetails tableNameDetails, SKLMDB readSklmdb) throws KLMException, SQLException {

        Object table = JAXBHelper.getField(readSklmdb, tableNameDetails.getJavaFieldName());
        List rows = JAXBHelper.getRows(table);
        if (rows == null || rows.size() <= 0) {
            return;
        }

        List<TableColumnDetails> columnDetails = null;

        // The column layout comes from the first row and drives both the SQL text and the binding
        // of every later row.
        if (columnDetails == null) {
            columnDetails = JAXBHelper.getAllTableColumnDetails(rows.get(0));
        }
        String insertSql = createPreparedStatemntSQL(databaseSchema, tableName, columnDetails);

        log("insertSql=" + insertSql);
        PreparedStatement insertPSSql = conn.prepareStatement(insertSql);

        for (int currentRow = 0; currentRow < rows.size(); currentRow++) {

            Object row = rows.get(currentRow);
            log("===============================Processing Row=" + currentRow + " for Table="
                    + tableName + "======================");
            // The parameter index counts only bound columns: with columns ID, MEMSEQNO and NAME,
            // ID binds to 1 and NAME to 2, matching the placeholders that
            // createPreparedStatemntSQL emits.
            int setColumnIndex = 1;
            for (int columnIndex = 0; columnIndex < columnDetails.size(); columnIndex++) {
                TableColumnDetails tableColumnDetails = columnDetails.get(columnIndex);
                log("column=" + tableColumnDetails.getColumnName());
                if (tableColumnDetails.getColumnName().equals(COLUMN_MEMSEQNO)) {
                    continue;
                }
                Object value = JAXBHelper.getField(row, tableColumnDetails.getJavaFieldName());
                log("javatype=" + tableColumnDetails.getJavaType());
                log("value=" + value);
                if (value != null) {

                    log("valuetype=" + value.getClass());
                    // Date values read from XML as XMLGregorianCalendar are bound as a JDBC
                    // Timestamp of the same millisecond instant.
                    if (value instanceof XMLGregorianCalendar) {
                        XMLGregorianCalendar cal = (XMLGregorianCalendar) value;
                        value = new Timestamp(cal.toGregorianCalendar().getTimeInMillis());
                    }
                    // Casting leaves a Short unchanged; a value of any other type raises
                    // ClassCastException here.
                    if (tableColumnDetails.getJavaType().equals(Short.class)) {
                        value = (Short) value;
                    }
                    if (tableColumnDetails.getJavaType().equals(short.class)) {
                        value = (Short) value;
                    }
                    // JDBC Blob positions start at 1, so getBytes(1, length) copies the whole blob
                    // into a byte array for binding.
                    if (value instanceof Blob) {
                        Blob blobValue = (Blob) value;
                        int length = (int) blobValue.length();
                        byte[] data = new byte[length];
                        data = blobValue.getBytes(1, length);
                        value = data;
                    }

                }
                // Null column values are bound too, so every placeholder of the row is set before
                // execution.
                insertPSSql.setObject(setColumnIndex, value);
                setColumnIndex++;
            }

            // For KMT_SCH_LMGR every existing row is deleted before each insert, so after this
            // call the table holds just the last row of the list.
            if (tableName.equalsIgnoreCase("KMT_SCH_LMGR")) {
                String deleteSql = "DELETE FROM " + databaseSchema + "KMT_SCH_LMGR";
                Statement delstmt = conn.createStatement();
                int delRows = delstmt.executeUpdate(deleteSql);
                log("deleted number of rows = " + delRows + " in  " + tableName);
                delstmt.close();
            }

            int numberOfInserts = insertPSSql.executeUpdate();

            log("inserted number of rows = " + numberOfInserts + " in  " + tableName);
            

        }
        insertPSSql.close();
    }

    /**
     * If a table name occurs twice, the later entry replaces the earlier one.
     */
    private Map<String, TableNameDetails> getMapofTables(List<TableNameDetails> tableNames) {
        Map<String, TableNameDetails> tableMap = new HashMap<String, TableNameDetails>();
        for (TableNameDetails tableNameDetails : tableNames) {
            String tableName = tableNameDetails.getTableName();
            tableMap.put(tableName, tableNameDetails);
        }
        return tableMap;
    }

    /**
     * Builds INSERT INTO <schema><table>  (c1, c2 )  VALUES (  ? ,  ?  ) with MEMSEQNO left out.
     * lastIndex is moved back past trailing MEMSEQNO columns so that the closing parenthesis
     * follows the last column actually written: for [ID, NAME, MEMSEQNO], lastIndex goes from 2 to
     * 1 and NAME closes the list.
     */
    private String createPreparedStatemntSQL(String databaseSchema, String tableName,
            List<TableColumnDetails> columnDetails) {
        StringBuffer insertSql = new StringBuffer();

        insertSql.append("INSERT INTO ").append(databaseSchema).append(tableName).append("  (");
        int columnsSize = columnDetails.size();
        int lastIndex = columnsSize - 1;
        while (lastIndex >= 0
                && columnDetails.get(lastIndex).getColumnName().equals(COLUMN_MEMSEQNO)) {
            lastIndex--;
        }
        for (int i = 0; i < columnsSize; i++) {
            TableColumnDetails tableColumnDetails = columnDetails.get(i);
            if (tableColumnDetails.getColumnName().equals(COLUMN_MEMSEQNO)) {
                continue;
            }
            insertSql.append(tableColumnDetails.getColumnName());
            if (i < lastIndex) {
                insertSql.append(", ");
            }
            else {
                insertSql.append(" ) ");
            }

        }
        // Placeholders use the same skip rule and the same lastIndex, so their count equals the
        // number of listed columns.
        insertSql.append(" VALUES ( ");
        for (int i = 0; i < columnsSize; i++) {
            TableColumnDetails tableColumnDetails = columnDetails.get(i);
            if (tableColumnDetails.getColumnName().equals(COLUMN_MEMSEQNO)) {
                continue;
            }
            insertSql.append(" ? ");
            if (i < lastIndex) {
                insertSql.append(", ");
            }
            else {
                insertSql.append(" ) ");
            }

        }
        return insertSql.toString();
    }

    /**
     * Matches paths ending in <separator><tableName>_TEMPLATE.xml. The backslash before
     * File.separator escapes it, which matters on Windows, where the separator is itself a
     * backslash.
     */
    private List<String> getTempalteFilesForTable(String tableName, List<String> allFiles) {

        Pattern pattern = Pattern.compile(".*\\" + File.separator + tableName + "_TEMPLATE.xml");
        List<String> files = new ArrayList<String>();
        for (String filePath : allFiles) {
            Matcher matcher = pattern.matcher(filePath);
            if (matcher.matches() == true) {
                log(matcher.group(0));
                files.add(filePath);
            }
        }
        return files;
    }

    /**
     * Same matching as the template helper, for the <tableName>_DEFAULT.xml files that
     * backupDatabaseTables writes.
     */
    private List<String> getDefaultFilesForTable(String tableName, List<String> allFiles) {
        Pattern pattern = Pattern.compile(".*\\" + File.separator + tableName + "_DEFAULT.xml");
        List<String> files = new ArrayList<String>();
        for (String filePath : allFiles) {
            Matcher matcher = pattern.matcher(filePath);
            if (matcher.matches() == true) {
                log(matcher.group(0));
                files.add(filePath);
            }
        }
        return files;

    }

    private List<String> getFilesForTable(String tableName, List<String> allFiles) {
        Pattern pattern = Pattern.compile(".*\\" + File.separator + tableName + "(\\d+).xml");
        List<String> files = new ArrayList<String>();
        for (String filePath : allFiles) {
            Matcher matcher = pattern.matcher(filePath);
            if (matcher.matches() == true) {
                log(matcher.group(0));
                log(matcher.group(1));
                files.add(filePath);
            }
        }
        return files;
    }

    private void deleteDataFromtables(Connection conn, String databaseSchema,
            IMigrationHandler migrationHandler) throws KLMException {

        // delete in reverse restore order
        String[] sequenceOfRestorev26 = migrationHandler.getVersionSpecificRestoreTablesOrder();
        for (int i = 0; i < sequenceOfRestorev26.length; i++) {
            // With the order [A, B, C] the index runs 2, 1, 0, so C is emptied first and A last.
            String tableName = sequenceOfRestorev26[sequenceOfRestorev26.length - (i + 1)];
            log("Deleting Table data=" + tableName);
            // Each delete removes every row, with no WHERE clause; the first failing delete stops
            // the loop with KLMException.
            String deleteSql = "delete from " + databaseSchema + tableName;

            log("Number of Rows deleted =" + deleteTableData(conn, deleteSql));

        }
    }

    /**
     * Returns the driver's update count for the delete; any exception is logged and wrapped in
     * KLMException.
     */
    private int deleteTableData(Connection conn, String deleteSql) throws KLMException {

        int deleted = 0;
        try {
            Statement statement = conn.createStatement();

            deleted = statement.executeUpdate(deleteSql);

            statement.close();

            return deleted;

        }
        catch (Exception e) {
            logError(e.getMessage(), e);
            throw new KLMException(e);
        }

    }

    /**
     * Backup with a standalone connection built from MigrationConfig.
     */
    public String backupDatabase(String backupdir, String backupFile) throws KLMException {

        return backupDatabase(backupdir, backupFile, true);
    }

    /**
     * Writes every table into a <uuid>_<backupFile> folder under backupdir, packs the files with
     * JarFileUtils.writeDBArchive, deletes the loose files, and returns the name the writer gives
     * back. The handler follows the running product version, not a caller's value. Here
     * restrictAccess stays lowered for the whole backup and is raised in finally after the
     * connection closes.
     */
    public String backupDatabase(String backupdir, String backupFile, boolean isStandalone)
            throws KLMException {
        File dbbackupDir = createTempDirectory(backupdir, backupFile);
        Connection conn = null;
        try {
            ConnectionFactory.restrictAccess = false;
            String databaseSchema = null;
            if (isStandalone == true) {
                conn = getLocalConnection();
                databaseSchema = MigrationConfig.getInstance().getProperty("DB_SCHEMA");
                if (databaseSchema == null || databaseSchema.equalsIgnoreCase("")) {
                    databaseSchema = "tklmdb2";
                }
                databaseSchema = databaseSchema + ".";
            }
            else {
                conn = ConnectionFactory.getInstance().getConnection();
                databaseSchema = "";
            }
            log("Conn=" + conn);

            String klmVersion = Config.getProductVersion();
            IMigrationHandler migrationHandler = null;
            migrationHandler = MigrationHandlerFactory.getMigrationHandler(klmVersion);
            if (migrationHandler == null) {
                throw new KLMException("Migration not handled for the KLM Version=" + klmVersion);
            }
            List<String> filePaths = backupDatabaseTables(databaseSchema, dbbackupDir, conn,
                    migrationHandler);
            String fileName = JarFileUtils.writeDBArchive(filePaths, dbbackupDir);
            // Only the listed files are removed; the temp folder itself stays.
            deleteFiles(filePaths);

            return fileName;
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (SQLException e) {
                    e.printStackTrace();
                    logError(e.getMessage(), e);
                }
            }
            ConnectionFactory.restrictAccess = true;
        }
    }

    /**
     * Files that do not exist are passed over, and the result of delete is not checked.
     */
    private void deleteFiles(List<String> filePaths) {

        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

        }

    }

    /**
     * Backs up each table of the SKLMDB model in listing order and returns every file path
     * written, page and _DEFAULT files alike. Per table: skip check, handler pre-processing and
     * optional default file, an early exit when the handler declines row processing, then paged
     * export and the post hook. Each finished or skipped table is appended to BackupStatus.
     */
    private List<String> backupDatabaseTables(String databaseSchema, File dbbackupDir,
            Connection conn, IMigrationHandler migrationHandler) throws KLMException {
        List<String> filePaths = new ArrayList<String>();

        SKLMDB sklmdb = new SKLMDB();
        List<TableNameDetails> tableNames = JAXBHelper.getAllTableNameDetails(sklmdb);

        for (TableNameDetails tableNameDetails : tableNames) {
            String tableName = tableNameDetails.getTableName();
            log("Table Name=" + tableNameDetails.getTableName());
            if (migrationHandler.skipTable(tableName)) {
                log("Skipping table " + tableName);
                updateStatus(tableName);
                continue;
            }
            ITableDataHandler datahandler = migrationHandler.getDataHandler(tableName);
            log("Handling table " + tableName + " datahandler = " + datahandler);
            if (datahandler != null) {

                try {
                    // The handler is given the shared filePaths list along with the connection and
                    // the output folder.
                    datahandler.preTableProcessing(conn, tableNameDetails, dbbackupDir
                            .getAbsolutePath(), filePaths);
                    String outputFilePath = dbbackupDir.getAbsolutePath() + File.separator
                            + tableName + "_DEFAULT.xml";
                    SKLMDB defaultSklmdb = null;
                    // A non-null result of addDefaultValues is written as <table>_DEFAULT.xml,
                    // which restore passes to processDefaultValues.
                    if ((defaultSklmdb = (SKLMDB) datahandler.addDefaultValues(tableNameDetails)) != null) {
                        JAXBHelper.createBackupFile(outputFilePath, defaultSklmdb);
                        filePaths.add(outputFilePath);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    throw new KLMException(e);
                }
                // When processRows is false, the table's rows are not read, and only the files
                // produced so far stand for that table.
                if (datahandler.processRows() == false) {
                    updateStatus(tableName);
                    continue;
                }

            }

            String columnNames = null;
            try {
                Object obj = tableNameDetails.getRowClass().newInstance();
                List<TableColumnDetails> columnDetails = JAXBHelper
                        .getAllTableColumnDetails(obj);
                // Rows are ordered by the first two model columns so that each page query, which
                // reruns the full select, sees the same order and pages do not overlap. A model
                // with fewer than two columns makes get(1) throw.
                columnNames = columnDetails.get(0).getColumnName() + ", ";
                columnNames = columnNames + columnDetails.get(1).getColumnName();
            }
            catch (InstantiationException e) {

            }
            catch (IllegalAccessException e) {

            }

            // A count of -1 or 0 skips the paging loop entirely.
            String countSql = "Select count(*) from " + databaseSchema + tableName;
            int totalCount = getNumberOfRows(conn, countSql);
            log("Total Records=" + totalCount);
            int i = 0;
            // Pages hold pageCount rows: for 250,000 rows the loop passes (0, 100000), (100000,
            // 200000) and (200000, 250000), then stops once i reaches totalCount.
            while (i < totalCount) {
                int startRowNum = i;
                int endRowNum = ((startRowNum + pageCount) > totalCount) ? totalCount
                        : (startRowNum + pageCount);

                String tableDataSql = "Select * from " + databaseSchema + tableName
                        + " ORDER BY " + columnNames;
                i = endRowNum;
                log("startRowNum=" + startRowNum + " endRowNum=" + endRowNum);
                getTablePageDetails(dbbackupDir, conn, filePaths, tableNameDetails, startRowNum,
                        endRowNum, tableDataSql, datahandler);

            }
            // postTableProcessing runs only for tables that went through paging; tables whose
            // handler declined rows have already continued past it.
            if (datahandler != null) {
                datahandler.postTableProcessing();
            }
            updateStatus(tableName);
        }

        return filePaths;
    }

    /**
     * Appends the table name to BackupStatus's colon-separated list: KMT_KEY and then KMT_CERT
     * gives KMT_KEY:KMT_CERT.
     */
    private void updateStatus(String tableName) {

        try {
            String tableBackup = BackupStatus.getInstance().getTablesBackup();
            if (tableBackup == null) {
                tableBackup = tableName;
            }
            else {
                tableBackup = tableBackup + ":" + tableName;
            }
            BackupStatus.getInstance().setTablesBackup(tableBackup);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads column 1 of the first result row through its text form, so an Integer or Long count
     * both parse; -1 means the query returned no row.
     */
    private int getNumberOfRows(Connection conn, String countSql) throws KLMException {
        int numOfRows = -1;
        try {
            Statement statement = conn.createStatement();

            ResultSet rs = statement.executeQuery(countSql);

            while (rs.next()) {
                Object value = rs.getObject(1);
                numOfRows = Integer.parseInt(value.toString());

                break;
            }
            rs.close();
            statement.close();
            return numOfRows;

        }
        catch (Exception e) {
            logError(e.getMessage(), e);
            throw new KLMException(e);
        }
    }

    /**
     * Exports rows startRowNum+1 to endRowNum of the ordered query into one SKLMDB that holds a
     * fresh table object, writes it as <table><startRowNum>.xml and adds the path to filePaths.
     * For the page (100000, 200000) of KMT_KEY the file is KMT_KEY100000.xml, holding rows 100001
     * to 200000.
     */
    private void getTablePageDetails(File dbbackupDir, Connection conn, List<String> filePaths,
            TableNameDetails tableNameDetails, int startRowNum, int endRowNum, String sql,
            ITableDataHandler datahandler) throws KLMException {

        SKLMDB sklmdb = new SKLMDB();
        String tableName = tableNameDetails.getTableName();

        try {
            Object table = tableNameDetails.getTableClass().newInstance();
            JAXBHelper.setField(sklmdb, tableNameDetails.getJavaFieldName(), table);
            // DB2 paging: number the first endRowNum rows and keep those after startRowNum
            String pagingSQL = new StringBuilder().append(
                    "SELECT * FROM (SELECT ROWNUMBER() OVER() AS ROW_NUM, INNER_TABLE.* FROM(")
                    .append(sql).append("  FETCH FIRST ").append(String.valueOf(endRowNum))
                    .append(" ROWS ONLY) ").append("AS INNER_TABLE) AS OUTER_TABLE WHERE ")
                    .append("OUTER_TABLE.ROW_NUM > ").append(String.valueOf(startRowNum))
                    .toString();

            Statement statement = conn.createStatement();

            ResultSet rs = statement.executeQuery(pagingSQL);

            List<TableColumnDetails> columnDetails = null;

            int currentRow = 0;
            while (rs.next()) {

                // Each result row becomes a new row object, attached to the table before its
                // fields are set.
                Object row = tableNameDetails.getRowClass().newInstance();
                JAXBHelper.addRow(table, row);

                if (columnDetails == null) {
                    columnDetails = JAXBHelper.getAllTableColumnDetails(row);
                }
                log("===============================Processing Row=" + currentRow + " for Table="
                        + tableName + "======================");

                // The handler sees the current result row first, so its per-column getters can
                // work from it.
                if (datahandler != null) {
                    datahandler.preGetObjectofColumns(rs);
                }
                for (TableColumnDetails tableColumnDetails : columnDetails) {
                    String columnName = tableColumnDetails.getColumnName();
                    log("columnName=" + columnName);
                    // Obsolete columns are skipped, leaving that field at the row object's initial
                    // value.
                    if (datahandler != null && datahandler.isObsolete(columnName)) {
                        continue;
                    }

                    Object value;
                    // Columns the handler marks as new take their value from the handler alone,
                    // not from the result set.
                    if (datahandler != null && datahandler.isNewColumn(columnName)) {
                        value = datahandler.getObjectForColumn(columnName);
                    }
                    else {
                        // a table without a handler takes the value of the result set
                        value = datahandler != null ? datahandler.getObjectForExistingColumn(columnName)
                                : rs.getObject(columnName);
                    }
                    log("javatype=" + tableColumnDetails.getJavaType());
                    log("value=" + value);
                    if (value != null) {
                        log("valuetype=" + value.getClass());
                        // Timestamps become XMLGregorianCalendar for the XML file;
                        // processTablerows reverses this on restore.
                        if (value instanceof Timestamp) {
                            GregorianCalendar cal = new GregorianCalendar();
                            cal.setTime((Timestamp) value);
                            value = DatatypeFactory.newInstance()
                                    .newXMLGregorianCalendar(cal);
                        }
                        // Short fields accept an Integer or a numeric String from the driver:
                        // Integer 7 and "7" both become Short 7, while a String outside the short
                        // range throws NumberFormatException and aborts the page.
                        if (tableColumnDetails.getJavaType().equals(Short.class)) {
                            if (value instanceof Integer) {
                                value = new Short(((Integer) value).shortValue());
                            }
                            if (value instanceof String) {
                                value = new Short((String) value);
                            }

                        }
                        if (tableColumnDetails.getJavaType().equals(short.class)) {
                            if (value instanceof Integer) {
                                value = ((Integer) value).shortValue();
                            }
                            if (value instanceof String) {
                                value = Short.parseShort((String) value);
                            }

                        }
                        if (value instanceof Blob) {
                            Blob blobValue = (Blob) value;
                            int length = (int) blobValue.length();
                            byte[] data = new byte[length];
                            data = blobValue.getBytes(1, length);
                            value = data;

                        }
                        // Clob text is read whole as a String, starting at position 1.
                        if (value instanceof Clob) {
                            Clob clobValue = (Clob) value;

                            value = clobValue.getSubString(1L, (int) clobValue.length());

                        }

                    }

                    JAXBHelper.setField(row, tableColumnDetails.getJavaFieldName(), value);

                }
                currentRow++;
            }

            rs.close();
            statement.close();

            // The file name carries the page's start offset, which getFilesForTable matches as the
            // digit group on restore.
            String outputFilePath = dbbackupDir.getAbsolutePath() + File.separator + tableName
                    + startRowNum + ".xml";
            JAXBHelper.createBackupFile(outputFilePath, sklmdb);
            filePaths.add(outputFilePath);
        }
        catch (Exception e) {
            logError(e.getMessage(), e);

            throw new KLMException(e);
        }
    }

    /**
     * Opens a standalone connection and returns KEYSTORELOCATION from the first KMT_KEYSTR row. It
     * returns null when no connection is made, the table has no row, or anything throws, and
     * errors reach only the debug trace. The connection is closed in finally.
     */
    public static String getKeystoreFilePath() throws Exception {

        Connection srcCon = null;
        try {
            srcCon = getLocalConnection();

            if (srcCon != null) {
                String sql = "Select KEYSTORETYPE, KEYSTORELOCATION from KMT_KEYSTR";
                Statement st = srcCon.createStatement();
                ResultSet keyStrRS = st.executeQuery(sql);
                String keystoreType = null;
                if (keyStrRS.next()) {
                    keystoreType = keyStrRS.getString(1);
                    if (keystoreType == null || keystoreType.trim().length() == 0) {
                        keystoreType = DEFAULT_KEYSTORE_TYPE;

                    }
                    return keyStrRS.getString(2);
                }

            }
            else {
                debug.trace("klmapi", CLASS_NAME, "getKeystoreFilePath",
                        "ERR_CANT_GET_KEYSTORE_LOCATION");
            }
        }
        catch (Exception e) {
            debug.trace("klmapi", CLASS_NAME, "getKeystoreFilePath", "Error", e);
        }
        finally {
            if (srcCon != null) {
                try {
                    srcCon.close();
                }
                catch (SQLException e) {
                    debug.trace("klmapi", CLASS_NAME, "getKeystoreFilePath", "Error", e);
                }
            }
        }
        return null;
    }

    private static Connection getLocalConnection() {
        MigrationConfig migrationConfig = MigrationConfig.getInstance();
        String databaseIP = migrationConfig.getProperty("DB_IP");
        String databasePort = migrationConfig.getProperty("DB_PORT");
        String databaseName = migrationConfig.getProperty("DB_NAME");

        String databaseUser = migrationConfig.getProperty("DB_USER");
        String databasePassword = migrationConfig.getProperty("DB_PASSWORD");
        migrationConfig.getProperty("DB_TYPE");

        Connection conn = null;

        String connectionString = "jdbc:db2://" + databaseIP + ":" + databasePort + "/"
                + databaseName;
        log(connectionString);

        try {
            // If storing the connection properties fails, the error is printed and the connection
            // attempt still goes ahead.
            try {
                DBPropertiesProviderImpl.setConnectionProperties(connectionString, databaseUser,
                        databasePassword, "com.ibm.db2.jcc.DB2Driver");

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            System.setProperty("tklm.connection.properties.provider",
                    DBPropertiesProviderImpl.class.getName());

            System.setProperty("tklm.connection.provider",
                    ExternalDriverManagerConnectionProvider.class.getName());
            conn = ConnectionFactory.getInstance().getConnection();

            log("Conn=" + conn);
        }
        catch (TklmDataStoreException e1) {
            e1.printStackTrace();
            conn = null;

        }
        return conn;
    }

    /**
     * Same setup as getLocalConnection, but every exception propagates so that isValidDBConnection
     * can turn it into false.
     */
    private static Connection testLocalConnection() throws Exception {

        MigrationConfig migrationConfig = MigrationConfig.getInstance();
        String databaseIP = migrationConfig.getProperty("DB_IP");
        String databasePort = migrationConfig.getProperty("DB_PORT");
        String databaseName = migrationConfig.getProperty("DB_NAME");

        String databaseUser = migrationConfig.getProperty("DB_USER");
        String databasePassword = migrationConfig.getProperty("DB_PASSWORD");
        migrationConfig.getProperty("DB_TYPE");

        Connection conn = null;

        String connectionString = "jdbc:db2://" + databaseIP + ":" + databasePort + "/"
                + databaseName;
        log(connectionString);

        DBPropertiesProviderImpl.setConnectionProperties(connectionString, databaseUser,
                databasePassword, "com.ibm.db2.jcc.DB2Driver");

        System.setProperty("tklm.connection.properties.provider",
                DBPropertiesProviderImpl.class.getName());

        System.setProperty("tklm.connection.provider",
                ExternalDriverManagerConnectionProvider.class.getName());

        conn = ConnectionFactory.getInstance().getConnection();

        log("Conn=" + conn);

        return conn;
    }

    /**
     * Returns true when testLocalConnection returns without throwing and false otherwise; finally
     * raises restrictAccess again and closes any connection obtained.
     */
    public static boolean isValidDBConnection() {

        Connection conn = null;
        try {
            ConnectionFactory.restrictAccess = false;
            conn = testLocalConnection();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;

        }
        finally {
            ConnectionFactory.restrictAccess = true;
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
