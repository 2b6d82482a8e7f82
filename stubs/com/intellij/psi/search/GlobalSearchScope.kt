// Stands in for the host IDE's API: a search scope over the classes of some modules.
package com.intellij.psi.search

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

class GlobalSearchScope private constructor(private val modules: List<Module>) {
  val classes get() = modules.flatMap { it.classes }

  companion object {
    @JvmStatic
    fun projectScope(project: Project) = GlobalSearchScope(project.modules)

    fun moduleScope(module: Module) = GlobalSearchScope(listOf(module))
  }
}
