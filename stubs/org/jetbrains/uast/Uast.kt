// Stands in for the host IDE's API: the UAST element types.
package org.jetbrains.uast

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement

interface UElement {
  val sourcePsi: PsiElement?
  val javaPsi: PsiElement?
  val uastParent: UElement?
}

interface UDeclaration : UElement {
  val uastAnchor: UElement?
  val uAnnotations: List<UAnnotation>
  fun findAnnotation(qualifiedName: String) = uAnnotations.find { it.qualifiedName == qualifiedName }
}

/**
 * Unlike UAST, UClass, UMethod and UField here are not also PsiClass, PsiMethod and PsiField.
 */
interface UClass : UDeclaration {
  override val javaPsi: PsiClass
  val fields: Array<UField>
  val methods: Array<UMethod>
}

interface UVariable : UDeclaration

interface UField : UVariable

interface UParameter : UVariable

interface UMethod : UDeclaration

interface UAnnotation : UElement {
  val qualifiedName: String?
}

interface UNamedExpression : UElement {
  val name: String?
}

interface ULiteralExpression : UElement

interface UPolyadicExpression : UElement
