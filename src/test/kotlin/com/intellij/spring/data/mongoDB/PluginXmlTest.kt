/*
 * Reads every META-INF/plugin.xml on the test class path through PluginLoader and checks the
 * registrations. There must be exactly one line marker provider,
 * SpringDataMongoDbLineMarkerProvider, for each of the language ids JAVA and kotlin. The searcher
 * and mapping provider returned for the Spring Data MongoDB framework must be the plug-in's own
 * classes.
 */
package com.intellij.spring.data.mongoDB

import com.intellij.ide.plugins.PluginLoader
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.spring.data.mongoDB.orm.SpringDataMongoDbOrmMappingProvider
import com.intellij.spring.data.mongoDB.orm.SpringDataMongoDbOrmSearcher
import com.intellij.spring.data.mongoDB.orm.SpringDataMongodbOrmFramework
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PluginXmlTest {
  @Test
  fun `plugin xml registers the line marker provider for Java and Kotlin, and the ORM searcher and mapping provider`() {
    // PluginLoader compares the language attribute exactly, so the case must match plugin.xml:
    // JAVA in upper case, kotlin in lower case.
    for (language in listOf("JAVA", "kotlin")) {
      assertEquals(listOf(SpringDataMongoDbLineMarkerProvider::class.java),
                   PluginLoader.extensions<Any>("codeInsight.lineMarkerProvider", language).map { it.javaClass })
    }
    assertTrue(OrmSearcher.getForFramework(SpringDataMongodbOrmFramework) is SpringDataMongoDbOrmSearcher)
    assertTrue(OrmMappingProvider.getForFramework(SpringDataMongodbOrmFramework) is SpringDataMongoDbOrmMappingProvider)
  }
}
