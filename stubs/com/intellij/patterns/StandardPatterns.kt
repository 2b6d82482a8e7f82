// Stands in for the host IDE's API: patterns that accept or refuse an object.
package com.intellij.patterns

fun interface ElementPattern<T> {
  fun accepts(o: Any?): Boolean
}

class StringPattern {
  fun oneOf(vararg values: String) = ElementPattern<String> { it in values }
}

object StandardPatterns {
  fun string() = StringPattern()

  fun or(vararg patterns: ElementPattern<*>) = ElementPattern<Any> { o -> patterns.any { it.accepts(o) } }
}
