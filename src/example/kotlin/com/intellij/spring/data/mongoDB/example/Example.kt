// The host's part: builds a sample project, runs the plug-in's gutter markers on a document class, clicks each
// marker, and prints the class's ORM entity.
package com.intellij.spring.data.mongoDB.example

import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.database.dialects.mongo.MongoDialect
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbTable
import com.intellij.ide.presentation.presentationProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType
import com.intellij.psi.impl.source.SourceAnnotation
import com.intellij.psi.impl.source.SourceClass
import com.intellij.psi.impl.source.SourceField
import com.intellij.spring.data.mongoDB.orm.SpringDataMongodbOrmFramework
import java.awt.event.MouseEvent
import javax.swing.JLabel

/**
 * Builds a small project model in memory, then runs the gutter-marker pass over demo.User and
 * prints its ORM view. The output depends only on what the providers registered in plugin.xml do
 * with these objects.
 */
fun main() {
  val project = Project()
  // The module's library list is what JavaLibraryUtil.hasLibraryJar checks. With spring-data-jpa
  // instead of this coordinate, the tests show that the marker pass yields no markers.
  val module = Module(project, "org.springframework.data:spring-data-mongodb")
  val string = PsiType("java.lang.String")
  // The class is built but not kept, because the address field below refers to demo.Address only
  // by name through PsiClassType.
  SourceClass(
    module, "demo.Address", annotations = listOf(SourceAnnotation("org.springframework.data.mongodb.core.mapping.Document")),
    members = listOf(SourceField("city", string)),
  )
  // Each field exercises one mapping rule. key carries @Id, so it maps to _id, and email's @Field
  // value renames it to mail. name and age keep their names, fullName is read-only, and address is
  // a @DBRef to another document.
  val user = SourceClass(
    module, "demo.User",
    annotations = listOf(SourceAnnotation("org.springframework.data.mongodb.core.mapping.Document", "collection" to "users")),
    members = listOf(
      SourceField("key", string, SourceAnnotation("org.springframework.data.annotation.Id")),
      SourceField("email", string, SourceAnnotation("org.springframework.data.mongodb.core.mapping.Field", "value" to "mail")),
      SourceField("name", string),
      SourceField("age", PsiType("int")),
      SourceField("fullName", string, SourceAnnotation("org.springframework.data.annotation.ReadOnlyProperty")),
      SourceField("address", PsiClassType(project, "demo.Address"), SourceAnnotation("org.springframework.data.mongodb.core.mapping.DBRef")),
    ),
  )
  // MongoRepository<User, String>: the first type argument is what makes a class a repository
  // domain class, on top of User's @Document.
  SourceClass(
    module, "demo.UserRepository",
    superTypes = listOf(PsiClassType(project, "org.springframework.data.mongodb.repository.MongoRepository", PsiClassType(project, "demo.User"), string)),
  )
  // The collection has no "age" field.
  DbTable("users", DbDataSource(project, "mongo", MongoDialect), "_id", "mail", "name", "fullName", "address")

  // One click (click count 1) at x = 10, y = 10 with no modifiers. It is handed to every marker's
  // navigation handler.
  val click = MouseEvent(JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false)
  // Markers come in provider order, and within a provider in the order of the class's name
  // identifiers. A click prints a database-view path such as mongo/users/mail. For age, which the
  // collection lacks, it shows a not-found message instead.
  for (marker in LineMarkerProviderDescriptor.collectLineMarkers(user)) {
    println("Marker on ${marker.element}: ${marker.icon}, \"${marker.lineMarkerTooltip}\"")
    marker.navigate(click)
  }

  // findEntityForClass gives null for a class that is neither a @Document nor a repository's
  // domain type. User is both, so the !! holds.
  val entity = OrmSearcher.getForFramework(SpringDataMongodbOrmFramework).findEntityForClass(user)!!
  val mapping = OrmMappingProvider.getForFramework(SpringDataMongodbOrmFramework)
  println("ORM entity ${entity.name}: table ${mapping.getTableName(entity)}")
  // Per the tests, a @DBRef field has no column (null), and only the id attribute is shown with
  // the gold-key icon.
  for (attribute in entity.attributes) {
    // presentationProvider returns null for a class without @Presentation, so the attribute's
    // class must name one.
    val presentation = presentationProvider(attribute)!!
    println("  ${attribute.name}: column ${mapping.getColumnName(attribute, entity)}, id ${attribute.isId}, " +
            "association ${attribute.associationCardinality}, shown as ${presentation.getName(attribute)} ${presentation.getIcon(attribute)}")
  }
}
