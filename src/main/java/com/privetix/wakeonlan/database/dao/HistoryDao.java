/*
 * Operations on stored HistoryEntry records: three sorted full listings, a single insert and
 * clearing every entry.
 */
package com.privetix.wakeonlan.database.dao;

import com.privetix.wakeonlan.database.entity.HistoryEntry;

import java.util.List;

public interface HistoryDao {

	List<HistoryEntry> getAllOrderedByName();

	List<HistoryEntry> getAllOrderedByDate();

	List<HistoryEntry> getAllOrderedByResult();

	void insert(HistoryEntry history);

	void deleteAll();

}
