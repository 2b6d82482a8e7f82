// Stands in for the host IDE's API: reading annotations.
package com.intellij.codeInsight

import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiModifierListOwner

object AnnotationUtil {
  @JvmStatic
  fun findAnnotation(owner: PsiModifierListOwner, qualifiedName: String) = owner.annotations.find { it.qualifiedName == qualifiedName }

  @JvmStatic
  fun getStringAttributeValue(annotation: PsiAnnotation, attributeName: String) = annotation.findAttributeValue(attributeName)
}
