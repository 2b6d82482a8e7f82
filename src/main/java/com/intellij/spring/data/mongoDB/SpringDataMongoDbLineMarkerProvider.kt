/*
 * Adds gutter icons for Spring Data MongoDB document classes and their mapped fields; clicking an
 * icon opens the matching document or field in the database view. Line markers are built only in
 * the slow pass. collectSlowLineMarkers checks the module once, maps each identifier to its UAST
 * declaration and hands classes to the document builder and members or primary-constructor
 * parameters to the field builder. Each marker's click handler resolves the target again at click
 * time, then either navigates or shows an error balloon at the mouse position.
 */
package com.intellij.spring.data.mongoDB

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.database.view.DbNavigationUtils
import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiVariable
import com.intellij.psi.createSmartPointer
import com.intellij.spring.data.mongoDB.orm.SpringDataMongodbOrmFramework
import com.intellij.spring.data.utils.SpringDataBundle
import com.intellij.spring.gutter.groups.SpringGroupMergeableLineMarkerInfo
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.JBUI

import icons.DatabaseIcons

import java.awt.event.MouseEvent

import javax.swing.Icon

import org.jetbrains.uast.UClass
import org.jetbrains.uast.UDeclaration
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UField
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.getUParentForIdentifier
import org.jetbrains.uast.toUElement

class SpringDataMongoDbLineMarkerProvider : LineMarkerProviderDescriptor() {
  override fun getName(): String = SpringDataMongodbBundle.message("spring.data.mongodb.gutter.name")

  override fun getIcon(): Icon = AllIcons.Providers.MongoDB

  /**
   * Always returns null, so this provider adds no markers in the fast pass.
   */
  override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? = null

  override fun collectSlowLineMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in LineMarkerInfo<*>>) {
    // MongoDB support and the TemplateHelper are checked once, using the first element for the
    // whole batch; an empty batch adds nothing.
    val firstElement = elements.firstOrNull() ?: return
    if (!SpringDataMongoDbUtils.hasSpringDataMongoDbSupport(ModuleUtilCore.findModuleForPsiElement(firstElement))) return
    val templateHelper = TemplateHelper.getInstance(firstElement) ?: return
    elements.forEach { element ->
      val uElement = getUParentForIdentifier(element)
      when {
        uElement is UClass -> addMongoDocumentLineMarker(result, uElement)
        uElement is UMethod || uElement is UField -> addMongoFieldLineMarker(result, uElement, false)
        // Other variables, such as locals and ordinary parameters, match no branch and get no
        // marker.
        uElement is UVariable && templateHelper.isPrimaryConstructorParameter(uElement) -> {
          addMongoFieldLineMarker(result, uElement, true)
        }
      }
    }
  }

  private fun addMongoDocumentLineMarker(
    result: MutableCollection<in LineMarkerInfo<*>>,
    uClass: UClass
  ) {
    if (!isMongoDbDocument(uClass)) return
    // Anchoring on the identifier's source PSI puts the icon on the name line; a declaration with
    // no source PSI is skipped.
    val uastAnchorPsi = getUastAnchor(uClass.uastAnchor) ?: return
    result.add(createDocumentLineMarker(uastAnchorPsi))
  }

  private fun addMongoFieldLineMarker(
    result: MutableCollection<in LineMarkerInfo<*>>,
    uElement: UDeclaration,
    isInConstructor: Boolean
  ) {
    // Read-only properties are never marked, even if they are annotated.
    if (SpringDataMongoDbUtils.isReadonlyProperty(uElement)) return
    val uAnchor = getUastAnchor(uElement.uastAnchor) ?: return
    var psiElement: PsiElement? = uElement.javaPsi
    if (isInConstructor && psiElement is PsiVariable) {
      // a constructor parameter is resolved to the class field of the same name
      psiElement = SUastUtils.getContainingClass(psiElement)?.findFieldByName(psiElement.name ?: "", false)
    }
    when {
      // The document-id check comes before the plain field check, so a member that is both gets
      // the gold key icon.
      SpringDataMongoDbUtils.getMongoDbDocumentId(psiElement) != null -> {
        result.add(createFieldLineMarker(uAnchor, DatabaseIcons.MongoFieldGoldKey, psiElement))
      }

      SpringDataMongoDbUtils.getMongoDbDocumentField(psiElement) != null -> {
        result.add(createFieldLineMarker(uAnchor, DatabaseIcons.MongoField, psiElement))
      }

      // This is a fallback for members with neither check matched, and it never applies to
      // methods. In an entity class, an unannotated field that isIdFieldName accepts gets the gold
      // key, and any other non-blank field name gets the plain field icon.
      uElement !is UMethod -> {
        val uClass = uElement.getParentOfType<UClass>()
        when {
          uClass == null -> Unit
          !isMongoDbDocument(uClass) -> Unit
          psiElement !is PsiMember -> Unit
          else -> {
            val fieldName = SpringDataMongoDbUtils.getFieldName(psiElement)
            when {
              fieldName.isBlank() -> Unit
              SpringDataMongoDbUtils.isIdFieldName(fieldName) -> result.add(createFieldLineMarker(uAnchor, DatabaseIcons.MongoFieldGoldKey, psiElement))
              else -> result.add(createFieldLineMarker(uAnchor, DatabaseIcons.MongoField, psiElement))
            }
          }
        }
      }
    }
  }

  fun createDocumentLineMarker(psiElement: PsiElement): LineMarkerInfo<PsiElement> {
    val project = psiElement.project
    // The handler does not capture the class. It walks up from the clicked anchor each time, so a
    // renamed document is looked up under its current name.
    return SpringGroupMergeableLineMarkerInfo(
      psiElement,
      psiElement.textRange,
      AllIcons.Providers.MongoDB,
      { SpringDataBundle.message("open.in.database.view") },
      GutterIconNavigationHandler<PsiElement> { e, p ->
        val psiClass = p?.toUElement()?.getParentOfType<UClass>()?.javaPsi ?: return@GutterIconNavigationHandler
        val documentName = SpringDataMongoDbUtils.getDocumentName(psiClass)
        // A class without a resolvable document name does nothing on click and shows no balloon.
        if (documentName.isNullOrBlank())return@GutterIconNavigationHandler
        val mongoDBTable = SpringDataMongoDbUtils.findDocument(project, documentName)
        if (mongoDBTable == null) {
          showErrorNotification(e, SpringDataMongodbBundle.message("spring.data.mongodb.document.not.found"))
          return@GutterIconNavigationHandler
        }
        DbNavigationUtils.navigateToDatabaseView(mongoDBTable, true)
      }
    )
  }

  private fun createFieldLineMarker(
    psiElement: PsiElement, icon: Icon, dbReferencingElement: PsiElement?
  ): SpringGroupMergeableLineMarkerInfo {
    // The smart pointer keeps the resolved field or parameter reachable after edits. If it is
    // invalid, the handler uses the UAST parent of the anchor instead.
    val dbReferencingElementPointer = dbReferencingElement?.createSmartPointer()
    return SpringGroupMergeableLineMarkerInfo(
      psiElement,
      psiElement.textRange,
      icon,
      { SpringDataBundle.message("open.in.database.view") },
      GutterIconNavigationHandler<PsiElement> { e, p ->
        val psi = dbReferencingElementPointer?.element ?: p?.toUElement()?.uastParent?.javaPsi
        // Only class members can be mapped to MongoDB fields, so other elements are ignored
        // silently.
        if (psi !is PsiMember) return@GutterIconNavigationHandler
        val mongoDbField = SpringDataMongoDbUtils.getMongoDbField(psi)
        if (mongoDbField == null) {
          showErrorNotification(e, SpringDataMongodbBundle.message("spring.data.mongodb.field.not.found"))
          return@GutterIconNavigationHandler
        }
        DbNavigationUtils.navigateToDatabaseView(mongoDbField, true)
      }
    )
  }

  /**
   * Returns null when the anchor or its source PSI is missing, and callers then skip the marker.
   */
  private fun getUastAnchor(uAnchor: UElement?): PsiElement? = uAnchor?.sourcePsi

  /**
   * A class counts as a document if the ORM searcher reports it as an entity, or if any of its
   * fields or methods carries the Spring Data Field annotation.
   */
  private fun isMongoDbDocument(uClass: UClass): Boolean {
    val psiClass = uClass.javaPsi
    if (OrmSearcher.getForFramework(SpringDataMongodbOrmFramework).isEntity(psiClass)) return true
    if (uClass.fields.any { it.findAnnotation("org.springframework.data.mongodb.core.mapping.Field") != null }) return true
    if (uClass.methods.any { it.findAnnotation("org.springframework.data.mongodb.core.mapping.Field") != null }) return true
    return false
  }

  private fun showErrorNotification(
    e: MouseEvent?, message: String
  ) {
    // The balloon is placed relative to the mouse event, so with no event nothing is shown.
    if (e == null) return
    val label = HintUtil.createErrorLabel(message)
    label.border = JBUI.Borders.empty(2, 7)
    // The balloon uses the error colour and fades out after 3000 ms, shown above the click point.
    JBPopupFactory.getInstance().createBalloonBuilder(label)
      .setFadeoutTime(3000L)
      .setFillColor(HintUtil.getErrorColor())
      .createBalloon()
      .show(RelativePoint(e), Balloon.Position.above)
  }
}
