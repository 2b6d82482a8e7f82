// Stands in for the host IDE's API: the PSI element types, class lookup and smart pointers.
package com.intellij.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

interface PsiElement {
  val project: Project
  val parent: PsiElement?
  val language: String
  val textRange: IntRange
}

interface PsiNamedElement : PsiElement {
  val name: String?
}

interface PsiIdentifier : PsiElement

interface PsiModifierListOwner : PsiElement {
  val annotations: Array<PsiAnnotation>
  fun hasAnnotation(qualifiedName: String): Boolean = annotations.any { it.qualifiedName == qualifiedName }
}

interface PsiMember : PsiModifierListOwner, PsiNamedElement

interface PsiVariable : PsiModifierListOwner, PsiNamedElement {
  val type: PsiType
}

interface PsiField : PsiMember, PsiVariable

interface PsiParameter : PsiVariable

interface PsiMethod : PsiMember {
  val returnType: PsiType?
  val isConstructor: Boolean
}

interface PsiClass : PsiMember {
  val qualifiedName: String?
  val allFields: Array<PsiField>
  val allMethods: Array<PsiMethod>
  val superTypes: Array<PsiClassType>
  fun findFieldByName(name: String, checkBases: Boolean): PsiField?
}

/**
 * An unset attribute gives null here; the platform's findAttributeValue returns the declared
 * default, as a PsiAnnotationMemberValue rather than a string.
 */
interface PsiAnnotation : PsiElement {
  val qualifiedName: String?
  /** The attribute's value as a constant string, or null when the attribute is not set. */
  fun findAttributeValue(attributeName: String): String?
}

open class PsiType(val canonicalText: String)

class PsiClassType(private val project: Project, val className: String, vararg val parameters: PsiType) :
  PsiType(className + if (parameters.isEmpty()) "" else parameters.joinToString(", ", "<", ">") { it.canonicalText }) {
  // Looks only among the project's module classes, so a library or JDK type resolves to null,
  // where the platform would find it.
  fun resolve(): PsiClass? = JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.projectScope(project))
}

object JavaPsiFacade {
  fun getInstance(project: Project) = this

  fun findClass(qualifiedName: String, scope: GlobalSearchScope): PsiClass? = scope.classes.find { it.qualifiedName == qualifiedName }
}

/** Equal when the elements they point to are. */
data class SmartPsiElementPointer<E : PsiElement>(val element: E?, val project: Project)

object SmartPointerManager {
  fun <E : PsiElement> createPointer(element: E) = SmartPsiElementPointer(element, element.project)
}

fun <E : PsiElement> E.createSmartPointer() = SmartPointerManager.createPointer(this)
