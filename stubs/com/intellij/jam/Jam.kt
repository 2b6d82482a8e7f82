// Stands in for the host IDE's API: annotation-based models of classes, found through the rule that their key carries.
package com.intellij.jam

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.semantic.SemKey

class JamClassMeta<T>(private val rule: (PsiClass) -> T?) {
  val jamKey = SemKey { element -> (element as? PsiClass)?.let(rule) }

  fun getJamElement(psiClass: PsiClass) = rule(psiClass)
}

object JamService {
  @JvmStatic
  fun getJamService(project: Project) = this

  /**
   * Runs the rule anew, uncached.
   */
  fun <T> getJamElement(key: SemKey<T>, element: PsiElement): T? = key.rule(element)
}
