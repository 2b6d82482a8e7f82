// Stands in for the host IDE's API: reading the database model and finding its elements.
package com.intellij.database.util

import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbTable

object DasUtil {
  @JvmStatic
  fun getTables(dataSource: DbDataSource): List<DasTable> = dataSource.tables

  @JvmStatic
  fun getColumns(table: DbTable): List<DasColumn> = table.columns
}

object DbImplUtilCore {
  /** The element of [dataSource] for a model object, or null when the object lies in another data source. */
  @JvmStatic
  fun findElement(dataSource: DbDataSource, dasObject: DasObject): DbElement? =
    (dasObject as? DbElement)?.takeIf { generateSequence(it) { e -> e.parent }.contains(dataSource) }
}
