// Stands in for the host IDE's API: the JPA model plug-in's PSI and annotation helpers.
package com.intellij.jpa.jpb.model.util

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.PsiTreeUtil

object SUastUtils {
  fun getContainingClass(element: PsiElement) = PsiTreeUtil.getParentOfType(element, PsiClass::class.java)
}

object StudioAnnotationUtil {
  fun getStringAttributeValue(owner: PsiModifierListOwner, annotationName: String, attributeName: String) =
    AnnotationUtil.findAnnotation(owner, annotationName)?.let { AnnotationUtil.getStringAttributeValue(it, attributeName) }
}

object AnnotationParser {
  fun getInstance(element: PsiElement): AnnotationParser? = this

  fun isAnnotated(owner: PsiModifierListOwner, vararg annotationNames: String) = annotationNames.any { owner.hasAnnotation(it) }
}
