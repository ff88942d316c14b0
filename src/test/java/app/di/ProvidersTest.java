/*
 * Checks that AppModuleProvider and ServiceModuleProvider each return the same object from every
 * getInstance call. It also checks that both their get and their static provideInstance give
 * non-null values, running under Robolectric.
 */
package app.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
  @Test
  public void eachProviderIsOneInstanceGivingItsDependency() {
    assertSame(AppModuleProvider.getInstance(), AppModuleProvider.getInstance());
    assertSame(ServiceModuleProvider.getInstance(), ServiceModuleProvider.getInstance());
    assertNotNull(AppModuleProvider.getInstance().get());
    assertNotNull(AppModuleProvider.provideInstance());
    assertNotNull(ServiceModuleProvider.getInstance().get());
    assertNotNull(ServiceModuleProvider.provideInstance());
  }
}
