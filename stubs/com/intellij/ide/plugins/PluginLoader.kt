// Stands in for the host IDE's API: the plug-in loader, which creates the extensions that plug-in descriptors register.
package com.intellij.ide.plugins

import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object PluginLoader {
  /**
   * Creates the classes registered under [tag] in every META-INF/plugin.xml on the class path; with a [language], only
   * those registered for it.
   */
  fun <T> extensions(tag: String, language: String? = null): List<T> =
    javaClass.classLoader.getResources("META-INF/plugin.xml").toList().flatMap { url ->
      val elements = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.getElementsByTagName(tag)
      (0 until elements.length).map { elements.item(it) as Element }
        .filter { language == null || it.getAttribute("language") == language }
        .map {
          // New instance per call; the IDE keeps one per extension.
          @Suppress("UNCHECKED_CAST")
          Class.forName(it.getAttribute("implementationClass").ifEmpty { it.getAttribute("implementation") })
            .getDeclaredConstructor().newInstance() as T
        }
    }
}
