/*
 * Checks the JSON helpers: which annotation values count as query text, and that a repository
 * method resolves to the repository's domain class.
 */
package com.intellij.spring.data.mongoDB.json

import com.intellij.spring.data.mongoDB.Sample
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class SpringDataMongoDBJsonUtilsTest {
  private val sample = Sample()

  @Test
  fun `query pattern accepts the query attributes of Query only`() {
    // Only @Query's value and fields are accepted. Its count and @Meta's value are rejected.
    assertEquals(listOf(true, true, false, false),
                 listOf(sample.queryValue, sample.queryFields, sample.queryCount, sample.otherAnnotationValue).map { queryAttributePattern.accepts(it) })
  }

  @Test
  fun `document class of a repository`() {
    assertSame(sample.customer, getDocumentPsiClass(sample.finder))
  }
}
