/*
 * Looks up a stored Widget by widget id and saves one.
 */
package com.privetix.wakeonlan.database.dao;

import com.privetix.wakeonlan.database.entity.Widget;

public interface WidgetDao {

	Widget findByWidgetId(int widgetId);

	void insert(Widget widget);

}
