package app.di;

public final class AppModuleProvider implements f1.b_2<Dependency> {
  public static AppModuleProvider getInstance() {
    return AppSingletonHolder.instance;
  }

  public static Dependency provideInstance() {
    return f1.d_2.c(DependencyModule.provideAppDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Dependency a() {
    return provideInstance();
  }

  /**
   * This nested holder class creates the single instance lazily, the first time getInstance is
   * called.
   */
  private static final class AppSingletonHolder {
    private static final AppModuleProvider instance = new AppModuleProvider();
  }
}
