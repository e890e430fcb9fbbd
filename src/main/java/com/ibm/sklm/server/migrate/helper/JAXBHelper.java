package com.ibm.sklm.server.migrate.helper;

import com.ibm.sklm.server.migrate.db.backup.TableColumnDetails;
import com.ibm.sklm.server.migrate.db.backup.TableNameDetails;
import com.ibm.sklm.server.migrate.v2v.db.schema.SKLMDB;
import com.ibm.tklm.common.exception.KLMException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;

/**
 * Reads and writes the JAXB model SKLMDB, and reaches its tables, rows and columns by the names of
 * their XmlElement annotations (the table and column names of the database).
 */
public class JAXBHelper {

	private static JAXBContext context;

	private static synchronized JAXBContext context() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(SKLMDB.class);
		}
		return context;
	}

	public static List<TableNameDetails> getAllTableNameDetails(SKLMDB sklmdb) {
		List<TableNameDetails> tables = new ArrayList<TableNameDetails>();
		for (Field field : SKLMDB.class.getDeclaredFields()) {
			XmlElement element = field.getAnnotation(XmlElement.class);
			if (element != null) {
				Field rows = rowField(field.getType());
				Class rowClass = (Class) ((ParameterizedType) rows.getGenericType()).getActualTypeArguments()[0];
				tables.add(new TableNameDetails(element.name(), field.getName(), field.getType(), rowClass));
			}
		}
		return tables;
	}

	public static List<TableColumnDetails> getAllTableColumnDetails(Object row) {
		List<TableColumnDetails> columns = new ArrayList<TableColumnDetails>();
		for (Field field : row.getClass().getDeclaredFields()) {
			XmlElement element = field.getAnnotation(XmlElement.class);
			if (element != null) {
				columns.add(new TableColumnDetails(element.name(), field.getName(), field.getType()));
			}
		}
		return columns;
	}

	public static SKLMDB readXML(String path) throws KLMException {
		try {
			return (SKLMDB) context().createUnmarshaller().unmarshal(new File(path));
		} catch (JAXBException e) {
			throw new KLMException(e);
		}
	}

	public static void toXml(SKLMDB sklmdb, OutputStream out) throws KLMException {
		try {
			Marshaller marshaller = context().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(sklmdb, out);
		} catch (JAXBException e) {
			throw new KLMException(e);
		}
	}

	public static void createBackupFile(String path, SKLMDB sklmdb) throws KLMException {
		try (OutputStream out = new FileOutputStream(path)) {
			toXml(sklmdb, out);
		} catch (IOException e) {
			throw new KLMException(e);
		}
	}

	/**
	 * The master rows of the table that this version ships: an empty table, as it ships none.
	 */
	public static SKLMDB getMasterDataForTable(String tableName) throws KLMException {
		SKLMDB sklmdb = new SKLMDB();
		for (TableNameDetails table : getAllTableNameDetails(sklmdb)) {
			if (table.getTableName().equals(tableName)) {
				try {
					setField(sklmdb, table.getJavaFieldName(), table.getTableClass().getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new KLMException(e);
				}
			}
		}
		return sklmdb;
	}

	public static List getRows(Object table) throws KLMException {
		String rowsField = rowField(table.getClass()).getName();
		List rows = (List) getField(table, rowsField);
		if (rows == null) {
			rows = new ArrayList();
			setField(table, rowsField, rows);
		}
		return rows;
	}

	public static void addRow(Object table, Object row) throws KLMException {
		getRows(table).add(row);
	}

	public static Object getField(Object bean, String javaFieldName) throws KLMException {
		try {
			return field(bean, javaFieldName).get(bean);
		} catch (ReflectiveOperationException e) {
			throw new KLMException(e);
		}
	}

	public static void setField(Object bean, String javaFieldName, Object value) throws KLMException {
		try {
			field(bean, javaFieldName).set(bean, value);
		} catch (ReflectiveOperationException e) {
			throw new KLMException(e);
		}
	}

	private static Field field(Object bean, String javaFieldName) throws NoSuchFieldException {
		Field field = bean.getClass().getDeclaredField(javaFieldName);
		field.setAccessible(true);
		return field;
	}

	private static Field rowField(Class tableClass) {
		for (Field field : tableClass.getDeclaredFields()) {
			if (List.class.equals(field.getType())) {
				return field;
			}
		}
		throw new IllegalArgumentException(tableClass.getName());
	}
}
