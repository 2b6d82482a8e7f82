// Stands in for the host IDE's API: collection helpers.
package com.intellij.util.containers

object ContainerUtil {
  @JvmStatic
  fun <T> exists(items: Iterable<T>, condition: (T) -> Boolean) = items.any(condition)

  @JvmStatic
  fun <T> find(items: Array<out T>, condition: (T) -> Boolean): T? = items.find(condition)

  @JvmStatic
  fun <T> addIfNotNull(result: MutableCollection<in T>, element: T?) {
    if (element != null) result += element
  }
}
