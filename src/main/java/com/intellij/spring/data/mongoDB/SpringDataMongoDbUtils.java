/*
 * Static helpers that link Spring Data MongoDB document classes in source code, read through JAM,
 * SEM and UAST models, to the collections and fields of MongoDB data sources in the database
 * model. A class maps to a collection name taken from its document annotation or from its
 * decapitalized simple name. A member maps to a field name taken from id markers, a field-name
 * annotation or the member name, with "id" folded into "_id". These names are then matched exactly
 * against the table and column names of every data source whose dialect is MongoDB.
 * findFieldDeclaration goes the other way, resolving a dotted path through declared member types.
 * The only state kept is a project-level cache of repository domain classes.
 */
package com.intellij.spring.data.mongoDB;

import com.intellij.database.dialects.mongo.MongoDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.jam.JamService;
import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.jpa.jpb.model.repository.RepositorySearch;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.semantic.SemService;
import com.intellij.spring.SpringModificationTrackersManager;
import com.intellij.spring.data.commons.model.jam.SpringDataDocumentId;
import com.intellij.spring.data.mongoDB.jam.SpringDataMongoDbDocumentField;
import com.intellij.spring.data.mongoDB.jam.SpringDataMongodbDocument;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

public final class SpringDataMongoDbUtils {

  /**
   * Maven coordinates looked up among the library jars of a project or module to decide whether
   * MongoDB support applies.
   */
  private static final String SPRING_DATA_MONGODB_MAVEN = "org.springframework.data:spring-data-mongodb";

  public static boolean hasSpringDataMongoDbSupport(Project project) {
    return JavaLibraryUtil.hasLibraryJar(project, SPRING_DATA_MONGODB_MAVEN);
  }

  public static boolean hasSpringDataMongoDbSupport(@Nullable Module module) {
    return JavaLibraryUtil.hasLibraryJar(module, SPRING_DATA_MONGODB_MAVEN);
  }

  @Nullable
  public static SpringDataMongodbDocument getMongoDbDocument(@NotNull PsiClass psiClass) {
    // Returns null when the class carries no document JAM element, which makes callers fall back
    // to the class name.
    return JamService.getJamService(psiClass.getProject()).getJamElement(SpringDataMongodbDocument.META.getJamKey(), psiClass);
  }

  @Nullable
  public static SpringDataMongoDbDocumentField<?> getMongoDbDocumentField(@Nullable PsiElement psiElement) {
    if (psiElement == null) {
      return null;
    }
    // The SEM lookup yields the field-name annotation model for the element, or null when it has
    // none.
    return SemService.getSemService(psiElement.getProject()).getSemElement(SpringDataMongoDbDocumentField.SEM_KEY, psiElement);
  }

  @Nullable
  public static SpringDataDocumentId getMongoDbDocumentId(@Nullable PsiElement psiElement) {
    if (psiElement == null) {
      return null;
    }
    return SemService.getSemService(psiElement.getProject()).getSemElement(SpringDataDocumentId.SEM_KEY, psiElement);
  }

  @NotNull
  public static Collection<DbDataSource> getMongoDbDataSources(@NotNull Project project) {
    // Collected into a Set, so callers iterating the sources get no fixed order.
    return DbPsiFacade.getInstance(project).getDataSources().stream()
      .filter(it -> it.getDatabaseDialect() instanceof MongoDialect)
      .collect(Collectors.toSet());
  }

  @Nullable
  public static String getDocumentName(@NotNull UClass uClass) {
    return getDocumentName(uClass.getJavaPsi());
  }

  @Nullable
  public static String getDocumentName(@NotNull PsiClass psiClass) {
    // An annotated document name wins only when it is non-blank; a blank name falls through to the
    // class-name rule.
    SpringDataMongodbDocument document = getMongoDbDocument(psiClass);
    if (document != null && !StringUtil.isEmptyOrSpaces(document.getDocumentName())) {
      return document.getDocumentName();
    }
    else if (!StringUtil.isEmptyOrSpaces(psiClass.getName())) {
      // Without an explicit, non-blank document name the collection name is the simple class name
      // with its first letter lowercased with a fixed locale, so "UserProfile" becomes "userProfile"
      // regardless of the default locale.
      return psiClass.getName().substring(0, 1).toLowerCase(Locale.ENGLISH) + psiClass.getName().substring(1);
    }
    // Reached when there is no usable document name and the class has no name either, as for an
    // anonymous class.
    return null;
  }

  @Nullable
  public static DbTable findDocument(@NotNull UClass uClass) {
    String documentName = getDocumentName(uClass);
    // A null or blank name ends the search before any data source is scanned.
    if (StringUtil.isEmptyOrSpaces(documentName)) return null;

    return findDocument(uClass.getJavaPsi().getProject(), documentName);
  }

  @Nullable
  public static DbTable findDocument(@NotNull Project project, @NotNull String documentName) {
    // The first table with a matching name wins, and sources come from an unordered set. If
    // several MongoDB sources hold a collection with the same name, which one is returned is not
    // fixed.
    for (DbDataSource dataSource : getMongoDbDataSources(project)) {
      for (DasTable table : DasUtil.getTables(dataSource)) {
        if (!documentName.equals(table.getName())) continue;

        // Tables whose model element is not a DbTable are skipped and the scan continues.
        DbElement element = DbImplUtilCore.findElement(dataSource, table);
        if (element instanceof DbTable) {
          return (DbTable)element;
        }
      }
    }
    return null;
  }

  @Nullable
  public static DbElement findField(@NotNull PsiElement psiElement, @NotNull String fieldName) {
    // Converting to UAST lets the enclosing class be found the same way whatever the source
    // language.
    UElement uElement = UastContextKt.toUElement(psiElement);

    if (uElement == null) return null;

    return getMongoDbDocumentField(uElement, fieldName);
  }

  @Nullable
  public static DbElement getMongoDbDocumentField(@NotNull String documentName, @NotNull String fieldName, @NotNull Project project) {
    DbTable document = findDocument(project, documentName);
    if (document != null) {
      // Column names are compared exactly and case-sensitively, and the first matching column is
      // used.
      for (DasColumn column : DasUtil.getColumns(document)) {
        if (!fieldName.equals(column.getName())) continue;

        return DbImplUtilCore.findElement(document.getDataSource(), column);
      }
    }
    return null;
  }


  @Nullable
  public static DbElement getMongoDbDocumentField(@NotNull UElement uElement, @NotNull String fieldName) {
    // The nearest enclosing class is used, so a member of a nested class resolves against the
    // nested class's collection.
    UClass uClass = UastUtils.getParentOfType(uElement, UClass.class);
    if (uClass != null) {
      DbTable document = findDocument(uClass);
      if (document != null) {
        for (DasColumn column : DasUtil.getColumns(document)) {
          if (!fieldName.equals(column.getName())) continue;

          return DbImplUtilCore.findElement(document.getDataSource(), column);
        }
      }
    }
    return null;
  }

  @Nullable
  public static DbElement getMongoDbField(@NotNull PsiMember psiMember) {
    // Same lookup as the UAST overload, but the class is found through the PSI tree and the field
    // name is derived by getFieldName instead of being passed in.
    PsiClass psiClass = PsiTreeUtil.getParentOfType(psiMember, PsiClass.class);
    if (psiClass == null) return null;

    String documentName = SpringDataMongoDbUtils.getDocumentName(psiClass);

    if (StringUtil.isEmptyOrSpaces(documentName)) return null;

    String fieldName = SpringDataMongoDbUtils.getFieldName(psiMember);

    // Guards against a member without a name, since getFieldName can return the member's own name
    // unchanged.
    if (StringUtil.isEmptyOrSpaces(fieldName)) return null;

    return getMongoDbDocumentField(documentName, fieldName, psiMember.getProject());
  }

  @NotNull
  public static Set<DbElement> getAllFields(@NotNull PsiElement psiElement) {
    UElement uElement = UastContextKt.toUElement(psiElement);
    if (uElement == null) return Collections.emptySet();

    // getParentOfType may return null; the nullable UClass overload turns that into an empty set.
    return getAllFields(UastUtils.getParentOfType(uElement, UClass.class));
  }

  @NotNull
  public static Set<DbElement> getAllFields(@NotNull PsiClass psiClass) {
    return getAllFields(UastContextKt.toUElement(psiClass, UClass.class));
  }

  @NotNull
  public static Set<DbElement> getAllFields(@Nullable UClass uClass) {
    if (uClass == null) return Collections.emptySet();

    Set<DbElement> fields = new HashSet<>();

    DbTable document = findDocument(uClass);
    if (document != null) {
      for (DasColumn column : DasUtil.getColumns(document)) {
        // The "_id" column is left out, so the result holds only non-id fields. Columns without a
        // model element are dropped by addIfNotNull.
        if ("_id".equals(column.getName())) continue;

        ContainerUtil.addIfNotNull(fields, DbImplUtilCore.findElement(document.getDataSource(), column));
      }
    }

    return fields;
  }

  @NotNull
  public static Set<DbTable> getAllDocuments(@NotNull Project project) {
    // Unlike findDocument, this collects every table of every MongoDB source without filtering by
    // name.
    Set<DbTable> documents = new HashSet<>();

    for (DbDataSource dataSource : getMongoDbDataSources(project)) {
      for (DasTable table : DasUtil.getTables(dataSource)) {
        DbElement element = DbImplUtilCore.findElement(dataSource, table);
        if (element instanceof DbTable) {
          documents.add((DbTable)element);
        }
      }
    }

    return documents;
  }

  @NotNull
  public static String getFieldName(@NotNull PsiMember psiMember) {
    // An id marker takes precedence over any field-name annotation or member name.
    SpringDataDocumentId documentId = SpringDataMongoDbUtils.getMongoDbDocumentId(psiMember);
    if (documentId != null) {
      return "_id";
    }
    SpringDataMongoDbDocumentField<?> field = SpringDataMongoDbUtils.getMongoDbDocumentField(psiMember);
    String fieldName = psiMember.getName();

    // The annotated name overrides the member name only when it is non-blank.
    if (field != null && !StringUtil.isEmptyOrSpaces(field.getName())) {
      fieldName = field.getName();
    }

    // A member named "id", or one annotated with the name "_id", both end up as "_id", matching
    // MongoDB's primary key field.
    if (SpringDataMongoDbUtils.isIdFieldName(fieldName)) {
      return "_id";
    }

    return fieldName;
  }

  @Nullable
  public static PsiMember findFieldDeclaration(@NotNull UClass documentClass, @NotNull String fieldPath) {
    // With limit 2, "address.city.zip" splits into "address" and "city.zip". Each recursion
    // consumes one segment, and a path without a dot gives a single element.
    String[] fieldNames = fieldPath.split("\\.", 2);
    String fieldName = fieldNames.length > 1 ? fieldNames[0] : fieldPath;

    PsiClass documentPsiClass = documentClass.getJavaPsi();
    SemService service = SemService.getSemService(documentPsiClass.getProject());

    Pair<PsiMember, PsiType> declarationAndType = findFieldDeclaration(fieldName, documentPsiClass, service);

    if (declarationAndType == null) return null;

    if (fieldNames.length == 1) {
      return declarationAndType.first;
    }
    else {
      // nested field
      PsiType psiType = declarationAndType.second;

      // Descending requires the member's declared type to be a class type. Primitive or array
      // types end the lookup with null.
      if (!(psiType instanceof PsiClassType)) return null;

      // resolve returns null for a type that cannot be resolved, for example a missing class.
      PsiClass psiClass = ((PsiClassType)psiType).resolve();

      if (psiClass == null) return null;

      UClass uClass = UastContextKt.toUElement(psiClass, UClass.class);

      if (uClass == null) return null;

      // Recurses with the remaining path. For "address.city", this looks up "city" inside the
      // class declared as the type of "address".
      return findFieldDeclaration(uClass, fieldNames[1]);
    }
  }

  public static boolean isReadonlyProperty(@NotNull UDeclaration uDeclaration) {
    // Matches on the fully qualified annotation name only, so an annotation that cannot be
    // resolved to that name is not recognized.
    return ContainerUtil.exists(uDeclaration.getUAnnotations(),
                                (UAnnotation annotation) -> "org.springframework.data.annotation.ReadOnlyProperty".equals(annotation.getQualifiedName()));
  }

  public static boolean isIdFieldName(@Nullable String fieldName) {
    // Both spellings count as the id, so a path segment written either way finds an id member
    // declared either way.
    return "id".equals(fieldName) || "_id".equals(fieldName);
  }

  @Nullable
  private static Pair<PsiMember, PsiType> findFieldDeclaration(String name, PsiClass psiClass, SemService service)
  {
    // Fields, including inherited ones, are searched before methods. A method is used only when no
    // field matches, and its name must match the segment directly or through its annotation.
    PsiMember field = findFieldDeclaration(name, psiClass.getAllFields(), service);

    if (field instanceof PsiField) {
      return new Pair<>(field, ((PsiField)field).getType());
    }
    else {
      PsiMember method = findFieldDeclaration(name, psiClass.getAllMethods(), service);

      if (method instanceof PsiMethod) {
        // The method's return type is used as the member's type. A null return type, as for a
        // constructor, makes a later nested step stop.
        return new Pair<>(method, ((PsiMethod)method).getReturnType());
      }
    }

    return null;
  }

  @Nullable
  private static PsiMember findFieldDeclaration(String fieldName, PsiMember[] members, SemService service) {
    return ContainerUtil.find(members, member -> {
      // Id aliasing: the segment "id" matches a member named "_id" and vice versa, before the
      // exact-name check.
      if (isIdFieldName(fieldName) && isIdFieldName(member.getName())) return true;
      if (fieldName.equals(member.getName())) return true;

      // Falls back to the annotated name, so the segment "zip" finds a member with another name
      // whose field annotation says "zip".
      SpringDataMongoDbDocumentField<?> documentField = service.getSemElement(SpringDataMongoDbDocumentField.SEM_KEY, member);

      return documentField != null && fieldName.equals(documentField.getName());
    });
  }

  public static Set<PsiClass> getRepositoriesDomainClasses(Project project) {
    // The result is cached on the project and recomputed when the outer-models modification
    // tracker changes.
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      RepositorySearch repositorySearch = RepositorySearch.getInstance(project);
      Set<PsiClass> result = repositorySearch
        .getRepositoriesByParent(GlobalSearchScope.projectScope(project), "org.springframework.data.mongodb.repository.MongoRepository", false)
        .stream().map(repositorySearch::getDomainClass).filter(Objects::nonNull).collect(Collectors.toSet());
      return CachedValueProvider.Result.create(result,
                                               SpringModificationTrackersManager.getInstance(project).getOuterModelsModificationTracker());
    });
  }
}
