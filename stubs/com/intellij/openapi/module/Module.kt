// Stands in for the host IDE's API: a module with its classes and library coordinates (group:artifact).
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.SourceClass
import com.intellij.psi.util.PsiTreeUtil

class Module(val project: Project, vararg val libraries: String) {
  val classes = mutableListOf<PsiClass>()

  init {
    project.modules += this
  }
}

object ModuleUtilCore {
  fun findModuleForPsiElement(element: PsiElement): Module? = PsiTreeUtil.getParentOfType(element, SourceClass::class.java, false)?.module
}
