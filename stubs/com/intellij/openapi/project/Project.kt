// Stands in for the host IDE's API: a project with its modules and data sources.
package com.intellij.openapi.project

import com.intellij.database.psi.DbDataSource
import com.intellij.openapi.module.Module

class Project {
  val modules = mutableListOf<Module>()
  val dataSources = mutableListOf<DbDataSource>()
}
