/*
 * Registers nothing; each handler passed in only leads to a failure message given to b41.f().b.
 */
package unnamed;

public class BreadcrumbRegistrar implements tj {
  @Override
  public void a(sj nativeHandler) {
    b41.f().b("Could not register handler for breadcrumbs events.");
  }
}
