/*
 * Exposes NavigationConfig.INSTANCE as defaultNavigator, which is implicitly public static final.
 */
package unnamed;

public interface NavigationDefaults {
  public NavigationConfig defaultNavigator = NavigationConfig.INSTANCE;
}
