/*
 * Lookup contract for categories, a category's templates, and one template by both ids.
 */
package formtemplate;

import model.Template;

import java.util.List;

public interface TemplateRepository {
    List<TemplateCategory> getCategories();
    List<Template> getTemplatesForCategory(int categoryId);
    Template getTemplate(int categoryId, int templateId);
}
