// Stands in for the host IDE's API: a type's fully qualified name, with its type arguments.
package com.intellij.jpa.jpb.model.core.util

data class Fqn(val externalFullName: String) {
  /** The innermost type argument, e.g. `demo.Address` for `java.util.List<demo.Address>`, or this name when it has none. */
  val inner: Fqn
    get() = if ('<' in externalFullName) Fqn(externalFullName.substringAfterLast('<').substringBefore('>').substringBefore(',').trim()) else this
}
