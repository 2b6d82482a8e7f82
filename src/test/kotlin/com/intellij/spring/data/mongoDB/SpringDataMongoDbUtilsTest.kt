/*
 * Tests the SpringDataMongoDbUtils helpers against Sample: data-source and collection lookups, a
 * document's stored fields, document and field names, resolution of nested field paths and
 * repository domain classes.
 */
package com.intellij.spring.data.mongoDB

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMember
import com.intellij.psi.impl.source.SourceClass
import com.intellij.spring.data.mongoDB.SpringDataMongoDbUtils.findFieldDeclaration
import com.intellij.spring.data.mongoDB.SpringDataMongoDbUtils.getDocumentName
import com.intellij.spring.data.mongoDB.SpringDataMongoDbUtils.getFieldName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class SpringDataMongoDbUtilsTest {
  private val sample = Sample()
  private val project = sample.project

  @Test
  fun `database lookups see MongoDB data sources only`() {
    // The postgres data source and its orders table are filtered out, leaving only mongo.
    assertEquals(listOf("mongo"), SpringDataMongoDbUtils.getMongoDbDataSources(project).map { it.name })
    assertEquals(listOf("mongo/users"), SpringDataMongoDbUtils.getAllDocuments(project).map { it.path })
    assertEquals("mongo/users/mail", SpringDataMongoDbUtils.getMongoDbDocumentField("users", "mail", project)?.path)
    // findField resolves from the field declaration plus its stored name mail to the column in
    // users.
    assertEquals("mongo/users/mail", SpringDataMongoDbUtils.findField(sample.email, "mail")?.path)
  }

  @Test
  fun `all fields of a document leave out _id`() {
    // users holds an _id column, yet the expected set leaves it out.
    assertEquals(setOf("mail", "id", "fullName", "address", "friends"), SpringDataMongoDbUtils.getAllFields(sample.user as PsiClass).map { it.name }.toSet())
  }

  @Test
  fun `document names come from the annotation, else the class name with its first letter lowercased`() {
    val profile = SourceClass(sample.module, "demo.UserProfile")
    // UserProfile has no annotation, so its name is derived from the class name.
    assertEquals(listOf("users", "points", "userProfile"), listOf(sample.user, sample.point, profile).map { getDocumentName(it as PsiClass) })
  }

  @Test
  fun `field names map ids to _id`() {
    // key (@Id) and the plain id both map to _id, while Age has no @Field and keeps its case.
    assertEquals(listOf("_id", "mail", "_id", "Age"), sample.user.allFields.take(4).map { getFieldName(it as PsiMember) })
  }

  @Test
  fun `nested field paths follow class types only`() {
    // address.city steps into Address through the field's class type. Age.value stops because int
    // is not a class type.
    assertSame(sample.city, findFieldDeclaration(sample.user, "address.city"))
    // A path segment matches the stored name mail, not the Java name email.
    assertSame(sample.email, findFieldDeclaration(sample.user, "mail"))
    assertNull(findFieldDeclaration(sample.user, "Age.value"))
  }

  @Test
  fun `repository domain classes`() {
    assertEquals(setOf(sample.customer), SpringDataMongoDbUtils.getRepositoriesDomainClasses(project))
  }
}
