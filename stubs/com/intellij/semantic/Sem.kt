// Stands in for the host IDE's API: semantic elements, found through the rule that their key carries.
package com.intellij.semantic

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

class SemKey<T>(val rule: (PsiElement) -> T?)

object SemService {
  @JvmStatic
  fun getSemService(project: Project) = this

  fun <T> getSemElement(key: SemKey<T>, element: PsiElement): T? = key.rule(element)
}
