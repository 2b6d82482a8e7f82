// Stands in for the host IDE's API: tells whether a module or project has a library (group:artifact).
package com.intellij.java.library

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

object JavaLibraryUtil {
  @JvmStatic
  fun hasLibraryJar(module: Module?, coordinates: String) = module != null && coordinates in module.libraries

  @JvmStatic
  fun hasLibraryJar(project: Project, coordinates: String) = project.modules.any { hasLibraryJar(it, coordinates) }
}
