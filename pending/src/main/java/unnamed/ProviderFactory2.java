/*
 * Provider whose result depends on kind: 0 returns the module's image size config, 1 its display
 * config, and any other value a LayoutInflater obtained from the module's application. Each result
 * goes through FlowUtils.checkNotNullProvided before it is returned.
 */
package unnamed;

import android.app.Application;
import android.view.LayoutInflater;

public final class ProviderFactory2
  implements InstanceProvider
{
  public final int kind;
  public final DisplayModule module;
  
  public ProviderFactory2(DisplayModule module, int kind)
  {
    this.kind = kind;
    this.module = module;
  }
  
  @Override
  public final Object get()
  {
    int kind = this.kind;
    DisplayModule module = this.module;
    Object instance;
    switch (kind)
    {
    case 0: 
      instance = (ImageSizeConfig)module.imageSizeConfig;
      FlowUtils.checkNotNullProvided(instance);
      return instance;
    case 1: 
      instance = (DisplayConfig)module.displayConfig;
      FlowUtils.checkNotNullProvided(instance);
      return instance;
    default: 
      instance = (LayoutInflater)((Application)module.application).getSystemService("layout_inflater");
      FlowUtils.checkNotNullProvided(instance);
      return instance;
    }
  }
}
