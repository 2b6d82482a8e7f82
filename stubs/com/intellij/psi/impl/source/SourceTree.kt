// Stands in for the host IDE's API: a source tree built in code, each element both its PSI element and its UAST view.
package com.intellij.psi.impl.source

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiIdentifier
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiType
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UDeclaration
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UField
import org.jetbrains.uast.ULiteralExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UNamedExpression
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UPolyadicExpression

abstract class SourceElement(val text: String) : PsiElement, UElement {
  override var parent: PsiElement? = null
  override val project: Project get() = parent!!.project
  override val language: String get() = parent!!.language
  /**
   * Every element's range starts at 0 and spans only its own text, whereas a platform text range
   * holds offsets within the file.
   */
  override val textRange get() = 0 until text.length
  override val sourcePsi get() = this
  override val javaPsi: PsiElement? get() = this
  override val uastParent get() = parent as? UElement

  fun <T : SourceElement> adopt(children: Iterable<T>) = children.onEach { it.parent = this }.toList()

  override fun toString() = text
}

/** The name of a declaration: the leaf that the gutter marks and that the marker pass is given. */
class SourceIdentifier(declaration: SourceDeclaration) : SourceElement(declaration.name), PsiIdentifier {
  init {
    parent = declaration
  }
}

abstract class SourceDeclaration(override val name: String, annotations: List<SourceAnnotation>) :
  SourceElement(name), PsiModifierListOwner, PsiNamedElement, UDeclaration {
  val nameIdentifier = SourceIdentifier(this)
  private val sourceAnnotations = adopt(annotations)
  override val annotations get() = sourceAnnotations.toTypedArray<PsiAnnotation>()
  override val uAnnotations get() = sourceAnnotations
  override val uastAnchor get() = nameIdentifier
  open val children: List<SourceDeclaration> get() = emptyList()

  /** This declaration's name identifier and those of the declarations inside it. */
  fun identifiers(): List<PsiElement> = listOf(nameIdentifier) + children.flatMap { it.identifiers() }
}

class SourceClass(
  val module: Module,
  override val qualifiedName: String,
  override val language: String = "JAVA",
  superTypes: List<PsiClassType> = emptyList(),
  annotations: List<SourceAnnotation> = emptyList(),
  members: List<SourceDeclaration> = emptyList(),
) : SourceDeclaration(qualifiedName.substringAfterLast('.'), annotations), PsiClass, UClass {
  override val children = adopt(members)
  /**
   * Only the listed supertypes: a class listing none has none here, whereas the platform reports
   * java.lang.Object for it.
   */
  override val superTypes = superTypes.toTypedArray()
  override val project get() = module.project
  override val javaPsi get() = this
  override val fields get() = children.filterIsInstance<UField>().toTypedArray()
  override val methods get() = children.filterIsInstance<UMethod>().toTypedArray()
  override val allFields: Array<PsiField>
    get() = (children.filterIsInstance<PsiField>() + superTypes.mapNotNull { it.resolve() }.flatMap { it.allFields.asList() }).toTypedArray()
  override val allMethods: Array<PsiMethod>
    get() = (children.filterIsInstance<PsiMethod>() + superTypes.mapNotNull { it.resolve() }.flatMap { it.allMethods.asList() }).toTypedArray()

  init {
    module.classes += this
  }

  override fun findFieldByName(name: String, checkBases: Boolean) =
    (if (checkBases) allFields.asList() else children.filterIsInstance<PsiField>()).find { it.name == name }
}

class SourceField(name: String, override val type: PsiType, vararg annotations: SourceAnnotation) :
  SourceDeclaration(name, annotations.asList()), PsiField, UField

class SourceParameter(name: String, override val type: PsiType, vararg annotations: SourceAnnotation) :
  SourceDeclaration(name, annotations.asList()), PsiParameter, UParameter

class SourceMethod(
  name: String,
  override val returnType: PsiType?,
  parameters: List<SourceParameter> = emptyList(),
  annotations: List<SourceAnnotation> = emptyList(),
  override val isConstructor: Boolean = false,
) : SourceDeclaration(name, annotations), PsiMethod, UMethod {
  override val children = adopt(parameters)
}

/** An annotation; each attribute value is a string, or an expression built with the classes below. */
class SourceAnnotation(override val qualifiedName: String, vararg attributes: Pair<String, Any>) :
  SourceElement("@$qualifiedName"), PsiAnnotation, UAnnotation {
  private val values = adopt(attributes.map { (name, value) -> SourceNamedExpression(name, value as? SourceExpression ?: SourceLiteral(value as String)) })

  override fun findAttributeValue(attributeName: String) = values.find { it.name == attributeName }?.expression?.stringValue
}

class SourceNamedExpression(override val name: String, val expression: SourceExpression) : SourceElement(name), UNamedExpression {
  init {
    expression.parent = this
  }
}

abstract class SourceExpression(val stringValue: String) : SourceElement(stringValue)

/**
 * Its text is the bare value, without the quotes that a Java string literal's source text
 * includes.
 */
class SourceLiteral(value: String) : SourceExpression(value), ULiteralExpression

class SourcePolyadic(vararg operands: SourceLiteral) : SourceExpression(operands.joinToString("") { it.stringValue }), UPolyadicExpression {
  init {
    adopt(operands.asList())
  }
}
