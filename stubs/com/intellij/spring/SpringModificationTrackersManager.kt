// Stands in for the host IDE's API: the trackers of changes to Spring models.
package com.intellij.spring

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker

object SpringModificationTrackersManager {
  @JvmStatic
  fun getInstance(project: Project) = this

  fun getOuterModelsModificationTracker() = object : ModificationTracker {}
}
