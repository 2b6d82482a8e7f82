/*
 * Builds the in-memory fixture that the tests share: a project with one module whose library list
 * comes from the constructor argument, source classes covering each mapping case, query
 * annotations, and two data sources. Everything is created in the constructor, so each Sample is
 * independent of every other. The top-level helpers run the marker pass keyed by element text and
 * capture what an action prints to standard output. Capturing output is how the results of a click
 * are observed.
 */
package com.intellij.spring.data.mongoDB

import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.database.dialects.mongo.DatabaseDialect
import com.intellij.database.dialects.mongo.MongoDialect
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbTable
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType
import com.intellij.psi.impl.source.SourceAnnotation
import com.intellij.psi.impl.source.SourceClass
import com.intellij.psi.impl.source.SourceField
import com.intellij.psi.impl.source.SourceLiteral
import com.intellij.psi.impl.source.SourceMethod
import com.intellij.psi.impl.source.SourceParameter
import com.intellij.psi.impl.source.SourcePolyadic
import java.awt.event.MouseEvent
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.JLabel

const val DOCUMENT = "org.springframework.data.mongodb.core.mapping.Document"
const val FIELD = "org.springframework.data.mongodb.core.mapping.Field"
const val ID = "org.springframework.data.annotation.Id"
const val QUERY = "org.springframework.data.mongodb.repository.Query"

/** A project with a MongoDB document, a repository's domain class, a Kotlin document and a MongoDB data source. */
class Sample(vararg libraries: String = arrayOf("org.springframework.data:spring-data-mongodb")) {
  val project = Project()
  /**
   * Passing other coordinates gives a module on which the marker pass yields nothing, as the
   * spring-data-jpa test shows.
   */
  val module = Module(project, *libraries)
  private val string = PsiType("java.lang.String")
  val city = SourceField("city", string)
  /**
   * Address has no annotation and no repository, so it is not an entity. city is kept so that
   * nested path lookups can be checked by identity.
   */
  val address = SourceClass(module, "demo.Address", members = listOf(city))
  val customer = SourceClass(module, "demo.Customer", members = listOf(SourceField("name", string)))
  /**
   * Both value and name are set, and the tests expect value (mail) to win.
   */
  val email = SourceField("email", string, SourceAnnotation(FIELD, "value" to "mail", "name" to "email"))
  val user = SourceClass(
    module, "demo.User", annotations = listOf(SourceAnnotation(DOCUMENT, "collection" to "users")), members = listOf(
      SourceField("key", string, SourceAnnotation(ID)),
      email,
      SourceField("id", string),
      SourceField("Age", PsiType("int")),
      SourceField("fullName", string, SourceAnnotation("org.springframework.data.annotation.ReadOnlyProperty")),
      SourceField("address", PsiClassType(project, "demo.Address"), SourceAnnotation("org.springframework.data.mongodb.core.mapping.DBRef")),
      SourceField("friends", PsiClassType(project, "java.util.List", PsiClassType(project, "demo.Customer"))),
    )
  )
  /**
   * These two parameters share a name and type, one on a Kotlin primary constructor and one on an
   * ordinary method, so the marker test must tell them apart by identity.
   */
  val constructorParameter = SourceParameter("key", string)
  val methodParameter = SourceParameter("key", string)
  val point = SourceClass(
    module, "demo.Point", "kotlin", annotations = listOf(SourceAnnotation(DOCUMENT, "value" to "points")), members = listOf(
      SourceField("key", string, SourceAnnotation(ID)),
      SourceMethod("Point", null, listOf(constructorParameter), isConstructor = true),
      SourceMethod("move", null, listOf(methodParameter)),
    )
  )
  val queryValue = SourceLiteral("{name: ?0}")
  val queryFields = SourcePolyadic(SourceLiteral("{name: "), SourceLiteral("1}"))
  val queryCount = SourceLiteral("true")
  val otherAnnotationValue = SourceLiteral("{}")
  val finder = SourceMethod(
    "findByName", PsiType("java.util.List"), annotations = listOf(
      SourceAnnotation(QUERY, "value" to queryValue, "fields" to queryFields, "count" to queryCount),
      SourceAnnotation("org.springframework.data.mongodb.repository.Meta", "value" to otherAnnotationValue),
    )
  )
  /**
   * MongoRepository<Customer, String>: the first type argument is the domain class that
   * getDocumentPsiClass and getRepositoriesDomainClasses find.
   */
  val repository = SourceClass(
    module, "demo.CustomerRepository", members = listOf(finder),
    superTypes = listOf(PsiClassType(project, "org.springframework.data.mongodb.repository.MongoRepository", PsiClassType(project, "demo.Customer"), string)),
  )

  init {
    // Building a DbTable adds it to its data source, which has already added itself to the
    // project, so neither needs to be kept. users has no Age column, and orders sits in a
    // non-Mongo data source that Mongo lookups must skip.
    DbTable("users", DbDataSource(project, "mongo", MongoDialect), "_id", "mail", "id", "fullName", "address", "friends")
    DbTable("orders", DbDataSource(project, "postgres", object : DatabaseDialect {}), "_id", "total")
  }
}

/**
 * The event passed to every navigate call in the tests: one click at the origin with no modifiers.
 */
val click = MouseEvent(JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false)

/** The markers of the marker pass over a class, by the text of the element they mark. */
fun markers(sourceClass: SourceClass) = LineMarkerProviderDescriptor.collectLineMarkers(sourceClass).associateBy { it.element.toString() }

/** What [action] prints. */
fun printed(action: () -> Unit): String {
  // Output is captured by swapping System.out. The finally block restores it even when the action
  // throws, so later output still reaches the console.
  val out = ByteArrayOutputStream()
  val standardOut = System.out
  System.setOut(PrintStream(out))
  try {
    action()
  } finally {
    System.setOut(standardOut)
  }
  // trim drops println's trailing line separator, so results can be compared with assertEquals.
  return out.toString().trim()
}
