package com.intellij.spring.data.mongoDB.json

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.expressionCapture
import com.intellij.patterns.uast.literalExpression
import com.intellij.psi.PsiClass
import com.intellij.spring.data.commons.util.SpringDataUtil
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UPolyadicExpression
import org.jetbrains.uast.getParentOfType

val queryAttributeNamesPattern: ElementPattern<String> = StandardPatterns.string()
  .oneOf("value", "fields", "sort", "collation")

/**
 * @return pattern for string-based query argument value. E.g. in `@Query(value="xxx")` the `xxx` will be matched.
 */
val queryAttributePattern: ElementPattern<*> = StandardPatterns.or(
  expressionCapture(UPolyadicExpression::class.java).annotationParams("org.springframework.data.mongodb.repository.Query", queryAttributeNamesPattern),
  literalExpression().annotationParams("org.springframework.data.mongodb.repository.Query", queryAttributeNamesPattern),
)

/**
 * Walks up to the nearest enclosing class, counting the element itself, and returns the first type
 * that SpringDataUtil resolves for it as a repository. Returns null when there is no class, or when
 * substitution gives nothing.
 */
fun getDocumentPsiClass(uElement: UElement): PsiClass? {
  val uClass = uElement.getParentOfType<UClass>(UClass::class.java, false) ?: return null
  return SpringDataUtil.substituteRepositoryTypes(uClass.javaPsi)?.first
}
