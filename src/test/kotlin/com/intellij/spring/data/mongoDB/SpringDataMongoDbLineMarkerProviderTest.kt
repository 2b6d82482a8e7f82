/*
 * Runs the marker pass over Sample's classes and checks each marker's icon and tooltip, and what a
 * click prints. A click yields either the database-view path of the matching collection or field,
 * or a not-found message. Markers are looked up by the text of the element they mark. The Kotlin
 * test is the exception, since it needs the exact parameter identifiers.
 */
package com.intellij.spring.data.mongoDB

import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpringDataMongoDbLineMarkerProviderTest {
  private val sample = Sample()

  @Test
  fun `document class gets the MongoDB icon and opens its collection`() {
    val marker = markers(sample.user).getValue("User")
    assertEquals("MongoDB", "${marker.icon}")
    assertEquals("Open in Database View", marker.lineMarkerTooltip)
    assertEquals("Database view: mongo/users", printed { marker.navigate(click) })
  }

  @Test
  fun `id, mapped and plain fields get their icons, and read-only properties none`() {
    // fullName is absent from the expected map: the read-only property gets no marker even though
    // users has a fullName column. The plain field id gets the gold key, just as the @Id field key
    // does.
    assertEquals(
      mapOf("User" to "MongoDB", "key" to "MongoFieldGoldKey", "email" to "MongoField", "id" to "MongoFieldGoldKey",
            "Age" to "MongoField", "address" to "MongoField", "friends" to "MongoField"),
      markers(sample.user).mapValues { "${it.value.icon}" })
  }

  @Test
  fun `field click opens its column, or shows a balloon when the collection lacks it`() {
    val markers = markers(sample.user)
    assertEquals("Database view: mongo/users/mail", printed { markers.getValue("email").navigate(click) })
    // Age has no column in users, so the click shows the not-found message instead of opening the
    // database view.
    assertTrue(printed { markers.getValue("Age").navigate(click) }.endsWith("Field not found in MongoDB data sources"))
  }

  @Test
  fun `repository domain class is a document, and a missing collection shows a balloon`() {
    val marker = markers(sample.customer).getValue("Customer")
    assertEquals("MongoDB", "${marker.icon}")
    // Customer's collection name comes from its class name, and no Mongo data source holds such a
    // collection.
    assertTrue(printed { marker.navigate(click) }.endsWith("Document not found in MongoDB data sources"))
  }

  @Test
  fun `Kotlin primary-constructor parameter is marked through its field, an ordinary method parameter is not`() {
    // Keyed by element rather than by text, because both parameters are named key.
    val marked = LineMarkerProviderDescriptor.collectLineMarkers(sample.point).associateBy { it.element }
    assertEquals("MongoFieldGoldKey", "${marked[sample.constructorParameter.nameIdentifier]?.icon}")
    assertTrue(sample.methodParameter.nameIdentifier !in marked)
  }

  @Test
  fun `module without spring-data-mongodb gets no markers`() {
    assertTrue(LineMarkerProviderDescriptor.collectLineMarkers(Sample("org.springframework.data:spring-data-jpa").user).isEmpty())
  }
}
