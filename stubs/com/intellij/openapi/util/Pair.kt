// Stands in for the host IDE's API: a pair of values, and a tracker of modifications.
package com.intellij.openapi.util

class Pair<A, B>(@JvmField val first: A, @JvmField val second: B)

interface ModificationTracker
