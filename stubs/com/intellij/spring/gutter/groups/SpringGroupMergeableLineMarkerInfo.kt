// Stands in for the host IDE's API: a Spring gutter marker that may merge with others on its line.
package com.intellij.spring.gutter.groups

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.psi.PsiElement
import javax.swing.Icon

class SpringGroupMergeableLineMarkerInfo(
  element: PsiElement,
  range: IntRange,
  icon: Icon,
  tooltipProvider: (PsiElement) -> String,
  navigationHandler: GutterIconNavigationHandler<PsiElement>,
) : LineMarkerInfo<PsiElement>(element, range, icon, tooltipProvider, navigationHandler)
