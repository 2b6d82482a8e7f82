// Stands in for the host IDE's API: data sources with their tables (collections) and columns (fields).
package com.intellij.database.psi

import com.intellij.database.dialects.mongo.DatabaseDialect
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasTable
import com.intellij.openapi.project.Project

abstract class DbElement(val name: String, val parent: DbElement?) {
  /** The element's path in the database view, e.g. `mongo/users/mail`. */
  val path: String get() = parent?.let { "${it.path}/$name" } ?: name
}

class DbDataSource(project: Project, name: String, val databaseDialect: DatabaseDialect) : DbElement(name, null) {
  val tables = mutableListOf<DbTable>()

  init {
    project.dataSources += this
  }
}

class DbTable(name: String, val dataSource: DbDataSource, vararg columnNames: String) : DbElement(name, dataSource), DasTable {
  val columns = columnNames.map { DbColumn(it, this) }

  init {
    dataSource.tables += this
  }
}

class DbColumn(name: String, table: DbTable) : DbElement(name, table), DasColumn

object DbPsiFacade {
  @JvmStatic
  fun getInstance(project: Project) = project
}
