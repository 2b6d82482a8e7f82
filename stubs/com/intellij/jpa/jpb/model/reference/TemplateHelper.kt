// Stands in for the host IDE's API: language-specific source helpers.
package com.intellij.jpa.jpb.model.reference

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UVariable

class TemplateHelper private constructor(private val language: String) {
  /** Primary-constructor parameters exist only in Kotlin: there they are the parameters of a constructor. */
  fun isPrimaryConstructorParameter(variable: UVariable) =
    language == "kotlin" && variable is UParameter && (variable.uastParent?.javaPsi as? PsiMethod)?.isConstructor == true

  companion object {
    fun getInstance(element: PsiElement): TemplateHelper? = TemplateHelper(element.language)
  }
}
