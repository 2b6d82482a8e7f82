// Stands in for the host IDE's API: patterns over UAST expressions.
package com.intellij.patterns.uast

import com.intellij.patterns.ElementPattern
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UElement
import org.jetbrains.uast.ULiteralExpression
import org.jetbrains.uast.UNamedExpression

class UExpressionPattern<T : UElement>(private val expressionClass: Class<T>) {
  /** Accepts an expression that is the value of an attribute (unnamed means `value`) of an annotation named [annotationName]. */
  fun annotationParams(annotationName: String, attributeNames: ElementPattern<String>) = ElementPattern<T> { o ->
    val attribute = (o as? UElement)?.takeIf { expressionClass.isInstance(it) }?.uastParent as? UNamedExpression
    attribute != null && (attribute.uastParent as? UAnnotation)?.qualifiedName == annotationName && attributeNames.accepts(attribute.name ?: "value")
  }
}

fun <T : UElement> expressionCapture(expressionClass: Class<T>) = UExpressionPattern(expressionClass)

fun literalExpression() = UExpressionPattern(ULiteralExpression::class.java)
