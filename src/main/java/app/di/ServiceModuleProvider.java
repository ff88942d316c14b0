package app.di;

public final class ServiceModuleProvider implements f1.b_2<Dependency> {
  public static ServiceModuleProvider getInstance() {
    return ServiceSingletonHolder.instance;
  }

  public static Dependency provideInstance() {
    return f1.d_2.c(DependencyModule.provideServiceDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Dependency a() {
    return provideInstance();
  }

  /**
   * The instance is created only once, when the holder class is first initialised by getInstance.
   */
  private static final class ServiceSingletonHolder {
    private static final ServiceModuleProvider instance = new ServiceModuleProvider();
  }
}
