/*
 * Models a class annotated with Spring Data's @Document so that its collection name can be read.
 * META's rule finds the annotation on a class and wraps it, giving null for classes without it.
 * Instances come only from that rule, because the constructor is private.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamClassMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringDataMongodbDocument {

  private static final String DOCUMENT_ANNOTATION = "org.springframework.data.mongodb.core.mapping.Document";

  public static final JamClassMeta<SpringDataMongodbDocument> META = new JamClassMeta<>(psiClass -> {
    PsiAnnotation annotation = AnnotationUtil.findAnnotation(psiClass, DOCUMENT_ANNOTATION);
    return annotation == null ? null : new SpringDataMongodbDocument(annotation);
  });

  private final PsiAnnotation myAnnotation;

  private SpringDataMongodbDocument(@NotNull PsiAnnotation annotation) {
    myAnnotation = annotation;
  }

  /**
   * The "collection" attribute, or "value" when that is blank.
   */
  @Nullable
  public String getDocumentName() {
    String collection = AnnotationUtil.getStringAttributeValue(myAnnotation, "collection");
    // @Document(collection = "users") yields users. When collection is blank, the value attribute
    // is used, so @Document(value = "points") yields points.
    return StringUtil.isEmptyOrSpaces(collection) ? AnnotationUtil.getStringAttributeValue(myAnnotation, "value") : collection;
  }
}
