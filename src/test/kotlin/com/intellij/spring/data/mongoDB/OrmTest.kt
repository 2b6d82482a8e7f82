/*
 * Checks the ORM side of the plug-in against the shared Sample project. The searcher and mapping
 * provider are looked up by framework, and User's entity is resolved when the test instance is
 * built, so a failure to find User breaks every test. The tests cover which classes count as
 * entities, lookup by name scoped to a module, collection and column names, reverse lookup from
 * column to attribute, and detection of id, associations and presentation.
 */
package com.intellij.spring.data.mongoDB

import com.intellij.ide.presentation.presentationProvider
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.AssociationCardinality.ONE_TO_ONE
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiType
import com.intellij.psi.impl.source.SourceAnnotation
import com.intellij.psi.impl.source.SourceClass
import com.intellij.psi.impl.source.SourceField
import com.intellij.spring.data.mongoDB.orm.SpringDataMongodbOrmFramework
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class OrmTest {
  private val sample = Sample()
  private val searcher = OrmSearcher.getForFramework(SpringDataMongodbOrmFramework)
  private val mapping = OrmMappingProvider.getForFramework(SpringDataMongodbOrmFramework)
  private val entity = searcher.findEntityForClass(sample.user)!!

  @Test
  fun `searcher finds documents and repository domain classes`() {
    assertEquals("User", entity.name)
    // Customer has no @Document but is CustomerRepository's domain type, so it counts as an
    // entity. Address is neither.
    assertTrue(searcher.isEntity(sample.customer))
    assertFalse(searcher.isEntity(sample.address))
    assertNull(searcher.findEntityForClass(sample.address))
  }

  @Test
  fun `findEntityForFqn searches the given module, or the project without one`() {
    // demo.Order is placed in a second module of the same project. A search scoped to
    // sample.module misses it, while a null module searches the whole project.
    SourceClass(Module(sample.project), "demo.Order", annotations = listOf(SourceAnnotation(DOCUMENT)))
    assertNull(searcher.findEntityForFqn(Fqn("demo.Order"), sample.project, sample.module))
    assertNotNull(searcher.findEntityForFqn(Fqn("demo.Order"), sample.project, null))
  }

  @Test
  fun `table and column names`() {
    assertEquals("users", mapping.getTableName(entity))
    // key is the @Id, so it maps to _id, and email uses its @Field value mail. The plain fields
    // keep their names, and both association fields, the @DBRef address and the List of Customer,
    // have no column.
    assertEquals(
      mapOf("key" to "_id", "email" to "mail", "id" to "id", "Age" to "Age", "fullName" to "fullName", "address" to null, "friends" to null),
      entity.attributes.associate { it.name to mapping.getColumnName(it, entity) })
  }

  @Test
  fun `attribute for a column name`() {
    // Column age finds attribute Age, whose own column name is Age, so the match ignores case
    // here. total belongs to the postgres orders table and matches nothing.
    assertEquals(listOf("key", "email", "Age"), listOf("_id", "mail", "age").map { mapping.findOrmAttributeForColumn(entity, it).single().name })
    assertTrue(mapping.findOrmAttributeForColumn(entity, "total").isEmpty())
    // This @Field is set only through name. The column derived from it must lead back to the same
    // attribute.
    val named = SourceField("email", PsiType("java.lang.String"), SourceAnnotation(FIELD, "name" to "mail"))
    val contact = searcher.findEntityForClass(SourceClass(sample.module, "demo.Contact", annotations = listOf(SourceAnnotation(DOCUMENT)), members = listOf(named)))!!
    assertEquals("email", mapping.findOrmAttributeForColumn(contact, mapping.getColumnName(contact.attributes.single(), contact)!!).single().name)
  }

  @Test
  fun `attributes detect the id and associations, and present themselves`() {
    val attributes = entity.attributes.associateBy { it.name }
    assertEquals(listOf("key"), entity.attributes.filter { it.isId }.map { it.name })
    // The @DBRef address and the List<Customer> friends are both expected to be ONE_TO_ONE, while
    // the String email has no cardinality.
    assertEquals(listOf(ONE_TO_ONE, ONE_TO_ONE, null), listOf("address", "friends", "email").map { attributes.getValue(it).associationCardinality })
    val key = attributes.getValue("key")
    val email = attributes.getValue("email")
    assertEquals("key MongoFieldGoldKey, email MongoField",
                 "${presentationProvider(key)!!.getName(key)} ${presentationProvider(key)!!.getIcon(key)}, " +
                 "${presentationProvider(email)!!.getName(email)} ${presentationProvider(email)!!.getIcon(email)}")
  }
}
