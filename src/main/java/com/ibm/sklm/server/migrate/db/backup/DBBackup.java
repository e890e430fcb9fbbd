/*
 * Backs up the tables described by the SKLMDB model into paged XML files packed into one archive,
 * and restores such an archive by emptying the tables and inserting the rows again. Backup counts
 * each table's rows, splits them into pages of pageCount rows and hands each page to a
 * TablePageThread, throttled by a BackupStatusTracker. getTablePageDetails turns one page into a
 * JAXB-bound SKLMDB object and writes it as a file named after the table and start row. Restore
 * extracts the archive, then walks sequenceOfRestorev26 and batch-inserts every matching file's
 * rows; deleteDataFromTables walks the same list backwards first. Standalone mode builds its own
 * connection from MigrationConfig and prefixes a schema; otherwise the shared ConnectionFactory
 * connection is used unqualified.
 */
package com.ibm.sklm.server.migrate.db.backup;

import com.ibm.sklm.server.migrate.backup.JarFileUtils;
import com.ibm.sklm.server.migrate.backup.MigrationConfig;
import com.ibm.sklm.server.migrate.backup.MigrationConfigProperties;
import com.ibm.sklm.server.migrate.v2v.db.schema.SKLMDB;
import com.ibm.sklm.server.migrate.helper.JAXBHelper;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.util.FileUtil;
import com.ibm.tklm.server.db.dao.jdbc.ConnectionFactory;
import com.ibm.tklm.server.db.dao.jdbc.ExternalDriverManagerConnectionProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DBBackup implements MigrationConfigProperties {
	
	/**
	 * Rows per page: each page becomes its own query, its own thread and its own XML file.
	 */
	private static int pageCount = 50000;
	
	private static final String CLASS_NAME = DBBackup.class.getName();
	
	private static KMSDebug debug = KMSDebug.getInstance();
	
	/**
	 * Rows added to a JDBC batch before it is executed during restore; set by the constructor of
	 * the eager singleton.
	 */
	private static int insertBatchSize = 5000;
	
	/**
	 * Eager singleton, so the Config lookup in the constructor runs once, when the class is
	 * loaded.
	 */
	private static DBBackup dbBackup = new DBBackup();
	
	/**
	 * A String value under insertBatchSize in Config replaces the default; a non-numeric value
	 * throws NumberFormatException, which is caught and sets 5000 again, and a value of any other
	 * type is ignored.
	 */
	private DBBackup() {
		insertBatchSize = 5000;
		try {
			Config config = Config.getInstance();
			Object propertyValue = config.get("insertBatchSize");
			//Get the value from the property file and based on that assign the insertBatchSize
			if(propertyValue!=null && propertyValue instanceof String ){
				insertBatchSize = Integer.parseInt((String) propertyValue);
				debug.trace("all", CLASS_NAME, "log", "insertBatchSize=" + insertBatchSize);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			insertBatchSize = 5000; 
			debug.trace("all", CLASS_NAME, "log", "insertBatchSize=" + insertBatchSize);
		}
	}
	
	public static DBBackup getInstance(){
		return dbBackup;
	}
	
	private void log(String txt) {
		debug.trace("all", CLASS_NAME, "log", txt);
	}
	
	private void logError(String txt, Throwable th) {
		debug.trace("all", CLASS_NAME, "log", txt, th);
	}
	
	 // Creates a temporary directory with a unique name based on a random UUID
    public static File createTempDirectory(String rootDirPath, String dirName) {
        UUID uuid = UUID.randomUUID();
        String dirFullPath = rootDirPath + File.separator + uuid + "_" + dirName;
        File f = new File(dirFullPath);
        f.mkdir();
        return f;
    }
	
	/**
	 * Runs the standalone delete step and then the standalone restore, using BACKUP_DIR (default:
	 * the working directory) as the place to extract into.
	 */
	public static void main(String args[]) throws KLMException {
		MigrationConfig migrationConfig = MigrationConfig.getInstance();
		String backupdir = migrationConfig.getProperty("BACKUP_DIR", System.getProperty("user.dir") );
		String backupFile = "backupFile";
		
		backupFile = "C:\\testbackup\\68a0ee0e-25fd-48f8-b2f6-bdff7baa534a_backupFile\\tklmDbArchive.jar";
		getInstance().deleteDataFromTables(backupdir, backupFile, true);
		getInstance().restoreDatabase(backupdir, backupFile, true);
	}
	
	/**
	 * Insert order for restore; deletion walks it from the end. Every entry has to exist in the
	 * model map, otherwise restoreDatabase gets null for it and fails with an exception that ends
	 * up wrapped in KLMException.
	 */
	public static String[] sequenceOfRestorev26 = { "KMT_TEMPL", "KMT_SCH_LMGR", "KMT_SCH_LMPR", "KMT_SCH_TASK", "KMT_SCH_TREG", 
											 "KMT_METADATA", "KMT_NOTIFICATION_POLICY", "KMT_POLICY", "KMT_LICENSE", "KMT_BACKUP", 
											 "KMT_DEVAUDIT", "KMT_MACHINE", "KMT_DEVICE", "KMT_KEYPOLICY_RN", "KMT_CERPOLICY_RN", 
											 "KMT_KMIP_OBJECT_OPAQUE", "KMT_KMIP_ATTR_OBJECTGROUP", "KMT_KMIP_ATTR_CRYPTOPARAMS", "KMT_KMIP_ATTR_CUSTOM", "KMT_KMIP_ATTR_DIGEST",
											 "KMT_KMIP_ATTR_LINK", "KMT_KMIP_ATTR_ALTERNATIVE_NAME", "KMT_KMIP_ATTR_APPINFO", "KMT_KMIP_OBJECT_TEMPLATE", "KMT_KMIP_GLOBAL_NAMES", 
											 "KMT_CERT", "KMT_KEY", "KMT_DEVICE_TYPE", "KMT_KEYSTR", "KMT_MACHINE_DEVICE", 
											 "KMT_KMIP_OBJECT_TEMPLATE_BODY", "KMT_KMIP_ATTR_NAME", "KMT_KMIP_ATTR_CERTISSUER", "KMT_KMIP_ATTR_CERTSUBJECT", "KMT_KEYSTR_RN", 
											 "KMT_CLIENT", "KMT_DEVICE_TYPE_ATTRIBUTES", "KMT_CERTSTR_RN", "KMT_GROUP", "KMT_KMIP_OBJECT_SECRET_DATA", 
											 "KMT_OBJECT", "KMT_OBJECT_CLIENT_RN", "KMT_KEY_GROUPS", "KMT_NOTIFICATIONS", "KMT_CLIENT_KEY_CERT_LIST", 
											 "KMT_GROUP_MEMBERS", "KMT_KEY_GROUP_MEMBERS"};
	
	/**
	 * Tables that are only emptied, never restored; each is skipped when the model does not know
	 * it.
	 */
	static String[] additonalDeleteTables = {"KMT_KMIP_CLIENT_ENCRYPT_DECRYPT", "KMT_ALIAS_HANDLE", "KMT_CONFLICT_CHANGES", "KMT_EXPORT_KEYGROUP_SUMMARY"};
	
	/**
	 * Column left out of both the INSERT column list and its parameters, so the database supplies
	 * its value.
	 */
	public static final String COLUMN_MEMSEQNO = "MEMSEQNO";
	
	/**
	 * Deletes before inserting so the restored rows do not meet the rows already present; both
	 * steps run in standalone mode.
	 */
	public void restoreDatabase(String restoreDir, String restoreFile) throws KLMException {
		deleteDataFromTables( restoreDir,  restoreFile, true);
		restoreDatabase( restoreDir,  restoreFile, true);
	}
	
	/**
	 * The model map built here is used only to skip additional tables the model lacks.
	 */
	public void deleteDataFromTables(String restoreDir, String restoreFile, boolean isStandalone) throws KLMException {
		SKLMDB sklmdb = new SKLMDB();
		
		List<TableNameDetails> tableNames = JAXBHelper.getAllTableNameDetails(sklmdb);
		
		Map<String, TableNameDetails> mapTables = getMapofTables(tableNames);
		String databaseSchema = null;
		Connection conn = null;
		// Standalone example: DB_SCHEMA unset gives "SKLMDB27." and so "delete from
		// SKLMDB27.KMT_KEY"; with the shared connection the names are unqualified and resolve in
		// that connection's default schema.
		if(isStandalone) {
			conn =  getLocalConnection();
			databaseSchema = MigrationConfig.getInstance().getProperty("DB_SCHEMA", "SKLMDB27");
			databaseSchema = databaseSchema + ".";
		} else {
			conn = ConnectionFactory.getInstance().getConnection();
			databaseSchema = "";
		}
		log("Conn=" + conn);
		
		deleteDataFromtables(conn, databaseSchema, mapTables);		
	}
	
	/**
	 * The archive is extracted into a fresh UUID-named directory, and readDBArchive returns the
	 * extracted paths that getFilesForTable later filters per table.
	 */
	public void restoreDatabase(String restoreDir, String restoreFile, boolean isStandalone) throws KLMException {
		
		File dbbackupDir = createTempDirectory(restoreDir, "dbfiles");
        
		List<String> allFiles = JarFileUtils.readDBArchive(dbbackupDir.getAbsolutePath(), restoreFile);
		
		SKLMDB sklmdb = new SKLMDB();
		
		List<TableNameDetails> tableNames = JAXBHelper.getAllTableNameDetails(sklmdb);
		
		Map<String, TableNameDetails> mapTables = getMapofTables(tableNames);
		
		String databaseSchema = null;
		Connection conn = null;
		if(isStandalone) {
			conn =  getLocalConnection();
			databaseSchema = MigrationConfig.getInstance().getProperty("DB_SCHEMA", "SKLMDB27");
			databaseSchema = databaseSchema + ".";
		} else {
			conn = ConnectionFactory.getInstance().getConnection();
			databaseSchema = "";
		}
		log("Conn=" + conn);
			
			try {
				// Tables load front to back in sequenceOfRestorev26, the reverse of the order in
				// which deleteDataFromtables empties them.
				for(String tableName : sequenceOfRestorev26) {
					TableNameDetails tableNameDetails = mapTables.get(tableName);
					
					log("Table Name=" + tableName);
					log("Table Name Class=" + tableNameDetails.getJavaFieldName());
					
					List<String> files = getFilesForTable( tableName,  allFiles);
					
					for(String filePath : files) {
						// Each file was written from one page of the table; getField pulls this
						// table's member out of the unmarshalled SKLMDB.
						SKLMDB readSklmdb = JAXBHelper.readXML(filePath);
						Object table = JAXBHelper.getField(readSklmdb, tableNameDetails.getJavaFieldName());
						List rows = JAXBHelper.getRows(table);
						
						if( rows !=null && rows.size() > 0) {
							List<TableColumnDetails> columnDetails = null;
							
							if(columnDetails == null) {
								// Column metadata comes from the first row's class and is reused
								// for every row of the file; the INSERT is prepared again for each
								// file.
								columnDetails = JAXBHelper.getAllTableColumnDetails(rows.get(0));
							}
	
							String insertSql = createPreparedStatemntSQL(databaseSchema, tableName, columnDetails); 
							PreparedStatement insertPSSql = conn.prepareStatement(insertSql);
							int insertCount = 0;
							for(int currentRow = 0; currentRow < rows.size(); currentRow++) {
								Object row = rows.get(currentRow);
	
								log("===============================Processing Row=" + currentRow + " for Table=" + tableName + "======================");
								int setColumnIndex = 1;
								// setColumnIndex advances only for columns actually inserted, so
								// with columns A, MEMSEQNO, B the value of A binds to parameter 1
								// and B to 2, matching the order createPreparedStatemntSQL writes.
								for(int columnIndex=0; columnIndex < columnDetails.size(); columnIndex++) {
									TableColumnDetails tableColumnDetails = columnDetails.get(columnIndex);
									if( ! tableColumnDetails.getColumnName().equals(COLUMN_MEMSEQNO) ) {
										Object value = JAXBHelper.getField(row, tableColumnDetails.getJavaFieldName());
										
										if(value !=null) {
											// Undoes the backup conversion: the XML calendar
											// becomes a Timestamp, which JDBC can bind.
											if(value instanceof XMLGregorianCalendar) {
												XMLGregorianCalendar cal = (XMLGregorianCalendar) value;
												value = new Timestamp(cal.toGregorianCalendar().getTimeInMillis());
											}
											
											if(tableColumnDetails.getJavaType().equals(Short.class)) {
												value = ( (Short)value);
											}
											if(tableColumnDetails.getJavaType().equals(short.class)) {
												value = ( (Short)value);
											}
											
											if(value instanceof Blob) {
												Blob blobValue = (Blob) value;
												int length = (int) blobValue.length();
												byte[] data = new byte[length];
												data = blobValue.getBytes(1, length);
												blobValue.free();
												value = data;
											}
										}
	
										// A null value is bound through setObject as well.
										insertPSSql.setObject(setColumnIndex, value);
										setColumnIndex++;
									}
								}
								insertPSSql.addBatch();
								
								// Trace with batch size 5000: after the 5000th row insertCount is
								// 4999, so the batch runs and the counter resets. For 12000 rows
								// two batches of 5000 run here and the last 2000 run after the
								// loop.
								if(insertCount == insertBatchSize - 1) {
									int [] numberOfInserts = insertPSSql.executeBatch();
									log("inserted number of rows = " + numberOfInserts.length + " in  " + tableName);
									insertCount = 0;
								} else {
									insertCount++;
								}
	
							}
	
							if(insertCount > 0) {
								int [] numberOfInserts = insertPSSql.executeBatch();
								log("inserted remaining number of rows = " + numberOfInserts.length + " in  " + tableName);
							}
						}
					}
					
					log("Inserted =" + tableName);
				}
			}
			catch (Exception e) {
				// Any failure in any table stops the restore; the cause is logged and wrapped.
				logError(e.getMessage(), e);
				throw new KLMException(e);
			}
	}
	
	/**
	 * Keys by database table name; a duplicate name keeps the entry that comes last.
	 */
	private Map<String, TableNameDetails> getMapofTables(List<TableNameDetails> tableNames) {
		Map<String, TableNameDetails> tableMap = new HashMap<String, TableNameDetails>();
		for(TableNameDetails tableNameDetails : tableNames) {
			String tableName = tableNameDetails.getTableName();
			tableMap.put(tableName, tableNameDetails);
		}
		
		return tableMap;
	}
	
	
	/**
	 * Example: schema "S.", table T and columns A, B give "INSERT INTO S.T  (A, B )  VALUES (  ? ,
	 * ?  ) ". MEMSEQNO is skipped in both lists, and the closing parenthesis is written only after
	 * the last column of the list.
	 */
	private String createPreparedStatemntSQL(String databaseSchema, String tableName, List<TableColumnDetails> columnDetails) {
		
		StringBuffer insertSql = new StringBuffer();
		
		insertSql.append("INSERT INTO ").append( databaseSchema).append(tableName).append("  (");
		int columnsSize = columnDetails.size();
		for(int i = 0; i < columnsSize; i++) {
			TableColumnDetails tableColumnDetails = columnDetails.get(i);

			if(!tableColumnDetails.getColumnName().equals(COLUMN_MEMSEQNO)) {
				insertSql.append(tableColumnDetails.getColumnName());
				if(i < columnsSize - 1) {
					insertSql.append(", ");
				} else {
					insertSql.append(" ) ");
				}
			}
		}
		
		insertSql.append(" VALUES ( ");

		for(int i = 0; i < columnsSize; i++) {
			TableColumnDetails tableColumnDetails = columnDetails.get(i);
			if(!tableColumnDetails.getColumnName().equals(COLUMN_MEMSEQNO)) {
				insertSql.append(" ? ");
				if(i < columnsSize - 1) {
					insertSql.append(", ");
				} else {
					insertSql.append(" ) ");
				}
			}
		}
		
		return insertSql.toString();
	}
	
	private List<String> getFilesForTable(String tableName, List<String> allFiles) {
		// The separator is escaped so it matches literally on any platform, and digits must follow
		// the table name directly: ".../KMT_KEY50000.xml" matches KMT_KEY but
		// ".../KMT_KEY_GROUPS0.xml" does not. Files keep their order from allFiles.
		Pattern pattern = Pattern.compile(".*\\" + File.separator + tableName + "(\\d+).xml");
		List<String> files = new ArrayList<String>();
		
		for(String filePath : allFiles) {
			Matcher matcher = pattern.matcher(filePath);
			if(matcher.matches()) {
				log(matcher.group(0));
				log(matcher.group(1));
				files.add(filePath);
			}
		}
		
		return files;
	}

	/**
	 * Example: at i = 0 the index is length - 1, so KMT_KEY_GROUP_MEMBERS is emptied first and
	 * KMT_TEMPL last.
	 */
	private void deleteDataFromtables(Connection conn, String databaseSchema, Map<String, TableNameDetails> mapTables) throws KLMException {
		String[] sequenceOfRestore = sequenceOfRestorev26;
		
		// Delete in reverse restore order so dependent tables are emptied first
		for(int i = 0; i < sequenceOfRestore.length; i++) {
			String tableName = sequenceOfRestore[ sequenceOfRestore.length - (i + 1)];
			log("Deleting Table data=" + tableName);
			String deleteSql = "delete from " + databaseSchema + tableName;
			log("Number of Rows deleted =" + deleteTableData(conn, deleteSql));
		}
		
		//--Now delete the tables that does not have any parent of their own
		for(int i = 0; i < additonalDeleteTables.length; i++) {
			String tableName = additonalDeleteTables[ additonalDeleteTables.length - (i + 1)];
			// Tables that the model lacks are not in the database either: nothing to empty
			if (!mapTables.containsKey(tableName)) continue;
			log("Deleting Table data=" + tableName);
			String deleteSql = "delete from " + databaseSchema + tableName;
			log("Number of Rows deleted =" + deleteTableData(conn, deleteSql));
		}
	}
	
	/**
	 * Returns the number of rows the DELETE removed, which the caller logs.
	 */
	private int deleteTableData(Connection conn, String deleteSql) throws KLMException {
		try {
			Statement statement = conn.createStatement();
			return statement.executeUpdate(deleteSql);
		} catch (Exception e) {
			logError(e.getMessage(), e);
			throw new KLMException(e);
		}
	}
	
	/**
	 * Standalone backup; the returned value is the archive name from writeDBArchive.
	 */
	public String backupDatabase(String backupdir, String backupFile) throws KLMException {
		return backupDatabase( backupdir,  backupFile, true);
	}
	
	/**
	 * Page files go into a UUID-named directory, are packed into the archive and then deleted one
	 * by one; on any failure the whole directory is removed before the error is wrapped.
	 */
	public String backupDatabase(String backupdir, String backupFile, boolean isStandalone) throws KLMException{
		
		File dbbackupDir = createTempDirectory(backupdir, backupFile);
        String databaseSchema = null;
		try {
			
			Connection conn;
			if(isStandalone) {
				conn =  getLocalConnection();
				databaseSchema = MigrationConfig.getInstance().getProperty("DB_SCHEMA", "SKLMDB27");
				databaseSchema = databaseSchema + ".";
			} else {
				conn = ConnectionFactory.getInstance().getConnection();
				databaseSchema = "";
			}
			
			log("Conn=" + conn);
	
			List<String> filePaths = backupDatabaseTables(databaseSchema, dbbackupDir, conn);
			String fileName = JarFileUtils.writeDBArchive(filePaths, dbbackupDir);
			deleteFiles(filePaths);
			return fileName;

		} catch (Exception e) {
			if(dbbackupDir!=null && dbbackupDir.exists()){
				System.out.println("dbbackupDir exists :"+dbbackupDir);
				FileUtil.deleteDirectory(dbbackupDir);
			}
			throw new KLMException(e);
		}
	}

	private void deleteFiles(List<String> filePaths) {
		for(String filePath : filePaths) {
			File file = new File(filePath);
			if(file.exists()) {
				file.delete();
			}
		}
	}

	private List<String> backupDatabaseTables(String databaseSchema, File dbbackupDir, Connection conn)
			throws KLMException {
		
		long start = System.currentTimeMillis();	
		// Synchronized because each page thread is handed this list and adds its own file path to
		// it while other pages run.
		List<String> filePaths = Collections.synchronizedList(new ArrayList<String>());
		
		SKLMDB sklmdb = new SKLMDB();
		
		List<TableNameDetails> tableNames = JAXBHelper.getAllTableNameDetails(sklmdb);
		
		BackupStatusTracker backupStatusTracker = new BackupStatusTracker();
		
		try {
			
			for(TableNameDetails tableNameDetails : tableNames) {
				String tableName = tableNameDetails.getTableName();
				
				log("Table Name=" + tableNameDetails.getTableName());

				String countSql = new StringBuilder()
				.append("Select count(*) from ")
				.append(databaseSchema)
				.append(tableName).toString(); 

				int totalCount = getNumberOfRows(conn, countSql);
				log("Total Records=" + totalCount);

				// Example: 120000 rows with pageCount 50000 give the pages 0-50000, 50000-100000
				// and 100000-120000. A count of 0 or -1 starts no page, so that table gets no
				// file.
				for(int i = 0; i < totalCount; ) {
					int startRowNum = i;
					int endRowNum	= ((startRowNum + pageCount) > totalCount) ? totalCount : (startRowNum + pageCount);
					i = (endRowNum);
					
					// Every page uses the same unbounded query; getTablePageDetails wraps it with
					// the page limits.
					final String tableDataSql = new StringBuilder()
					.append("Select * from ")
					.append(databaseSchema)
					.append(tableName).toString(); 

					log("startRowNum=" + startRowNum + " endRowNum=" + endRowNum);
					
					TablePageThread tablepageThread = null;
					
					// Wait until the tracker allows another page thread
					while(!backupStatusTracker.canStartNewThread()){
						// Polls the tracker every 15 seconds; an interrupt is printed and the wait
						// goes on.
						try { Thread.sleep(15000); } catch (InterruptedException e) {e.printStackTrace();}
					}
					
					tablepageThread = new TablePageThread(dbbackupDir, conn, filePaths, tableNameDetails, tableName, startRowNum, endRowNum, tableDataSql);
					// Registered before start so the tracker already counts it when
					// isProcessingComplete is checked.
					backupStatusTracker.registerThread(tablepageThread);
					tablepageThread.start();
				}
			}
			
			while(!backupStatusTracker.isProcessingComplete()){ //Returns true if no thread is pending 
				try { Thread.sleep(15000);} catch (InterruptedException e) {e.printStackTrace();}
			}
			
			// Reached only after every registered page thread has finished, so filePaths then
			// holds all page files.
			long end = System.currentTimeMillis();
			log("Time taken for taking databse backup  is " + (end-start) +"ms");
			return filePaths;
		} catch (Exception e) {
			backupStatusTracker.printStatus();
			logError("Error while creating backup", e);
			// The cause reaches only the log; the thrown exception carries the message alone.
			throw new KLMException("Error while creating backup");
		}

	}

	/**
	 * Returns -1 when the query gives no row; the count is parsed through toString, so an Integer,
	 * a Long or a decimal count all work.
	 */
	private int getNumberOfRows(Connection conn, String countSql) throws KLMException {

		try {
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(countSql);

			if(! rs.next()){
				return -1;
			}

			Object value = rs.getObject(1);

			return Integer.parseInt(value.toString());
		} catch (Exception e) {
			logError(e.getMessage(), e);
			throw new KLMException(e);
		}
	}

	/**
	 * ROWNUMBER() numbers the first endRowNum rows from 1 and the outer filter keeps ROW_NUM above
	 * startRowNum; for start 50000 and end 100000 this gives rows 50001 to 100000, exactly 50000
	 * rows.
	 */
	void getTablePageDetails(File dbbackupDir, Connection conn, List<String> filePaths, TableNameDetails tableNameDetails, String tableName, int startRowNum, int endRowNum, String sql)
			throws KLMException {
		SKLMDB sklmdb;
		sklmdb = new SKLMDB();

		try {
			// A new SKLMDB holding only this table's object, so each file carries a single table's
			// page.
			Object table = tableNameDetails.getTableClass().newInstance();
			JAXBHelper.setField(sklmdb, tableNameDetails.getJavaFieldName(), table); 

			String pagingSQL = new StringBuilder()
			.append("SELECT * FROM ")
			.append("(SELECT ROWNUMBER() OVER() AS ROW_NUM, INNER_TABLE.* FROM")
			.append("(")
			.append(sql)
			.append(" ")
			.append(" FETCH FIRST ")
			.append(String.valueOf(endRowNum))
			.append(" ROWS ONLY) ")
			.append("AS INNER_TABLE) AS OUTER_TABLE WHERE OUTER_TABLE.ROW_NUM > ")
			.append(String.valueOf(startRowNum)).toString();
			
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(pagingSQL);

			List<TableColumnDetails> columnDetails = null;
			int currentRow = 0;
			while(rs.next()){
				Object row = tableNameDetails.getRowClass().newInstance();
				JAXBHelper.addRow(table, row); 

				if(columnDetails == null) {
					columnDetails = JAXBHelper.getAllTableColumnDetails(row);
				}

				log("===============================Processing Row=" + currentRow + " for Table=" + tableName + "======================");

				for(TableColumnDetails tableColumnDetails : columnDetails) {
					// Values are read by column name, so the extra ROW_NUM column of the paging
					// query is ignored.
					Object value = rs.getObject(tableColumnDetails.getColumnName());

					if(value !=null) {
						if(value instanceof Timestamp ) {
							//Date Time Conversion logic from db2 timestamp to java XMLGregorianCalendar
							GregorianCalendar cal = new GregorianCalendar();
							cal.setTime((Timestamp) value);
							// JAXB marshals dates as XMLGregorianCalendar; restore turns them back
							// into Timestamp.
							value = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
						}
						//The value is retrieved from db2 as an integer and not as a short value 
						if(tableColumnDetails.getJavaType().equals(Short.class)) {
							value = new Short(((Integer)value).shortValue());
						} 
						if(tableColumnDetails.getJavaType().equals(short.class)) {
							value = ((Integer)value).shortValue(); 
						}

						if(value instanceof Blob) {
							Blob blobValue = (Blob) value;
							int length = (int) blobValue.length();
							byte[] data = new byte[length];
							data = blobValue.getBytes(1, length);
							// Blob.free can be missing from an older driver and throw
							// AbstractMethodError; the bytes are already copied, so that error is
							// only logged.
							try {
								blobValue.free();
							}catch(AbstractMethodError e) {
								log(e.getMessage());
								blobValue = null;
							}
							value = data;
						}
						
						if(value instanceof Clob) {
							Clob clobValue = (Clob) value;
							// Reads the whole Clob into a String; the length is cast to int.
							value = clobValue.getSubString(1, (int) clobValue.length());
						}
					}

					JAXBHelper.setField(row, tableColumnDetails.getJavaFieldName(), value);
				}
				currentRow++;
			}
		} catch (Exception e) {
			logError(e.getMessage(), e);
			throw new KLMException(e);
		}

		// Example: table KMT_KEY with start row 50000 gives "KMT_KEY50000.xml", the name
		// getFilesForTable looks for on restore. The path is added only after marshalling
		// succeeds.
		String outputFilePath = dbbackupDir.getAbsolutePath() + File.separator + tableName + startRowNum + ".xml";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFilePath);
			JAXBHelper.toXml(sklmdb, fos); 
			filePaths.add(outputFilePath );
		}catch (Exception e) {
			logError(e.getMessage(), e);
			throw new KLMException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					logError(e.getMessage(), e);
				}
			}
		}
	}
	
	private Connection getLocalConnection() {
		
		MigrationConfig migrationConfig = MigrationConfig.getInstance();
		String databaseIP = migrationConfig.getProperty("DB_IP", "localhost");
		String databasePort = migrationConfig.getProperty("DB_PORT", "50030");

		String databaseName = migrationConfig.getProperty("DB_NAME", "SKLMDB27");
		String databaseUser = migrationConfig.getProperty("DB_USER", "sklmdb27");

		String databasePassword = migrationConfig.getProperty("DB_PASSWORD", "");
		migrationConfig.getProperty("DB_TYPE", "DB2");

		Connection conn = null;
		
		String connectionString = "jdbc:db2://" + databaseIP + ":" + databasePort + "/" + databaseName;
		log(connectionString);
		
		try {
			
			try {
				DBPropertiesProviderImpl.setConnectionProperties(connectionString, databaseUser, databasePassword, "com.ibm.db2.jcc.DB2Driver" );
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.setProperty("tklm.connection.properties.provider", DBPropertiesProviderImpl.class.getName() );
			System.setProperty("tklm.connection.provider", ExternalDriverManagerConnectionProvider.class.getName());
			conn = ConnectionFactory.getInstance().getConnection();
			log("Conn=" + conn);
		} catch (TklmDataStoreException e1) {
			e1.printStackTrace();
		}
		return conn;
	}
}
