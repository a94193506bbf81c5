/*
 * Common contract for the per-table controllers: String arrays fill SQL placeholders, select
 * returns named columns or null, and close ends use.
 */
package com.teldetix.mobileapp.db;

import java.sql.SQLException;
import java.util.HashMap;

public interface TableController {
	
	boolean insert(String[] args);
	boolean delete(String[] args);
	boolean remove(String[] args);
	HashMap<String, String> select(String[] args) throws SQLException;
	boolean isExistData(String[] args) throws SQLException;
	
	void close();
}
