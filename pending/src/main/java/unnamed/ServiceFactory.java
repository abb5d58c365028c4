/*
 * Builds one of four bugsnag services, chosen by kind, from the settings and sibling providers
 * held in a ProviderContext. Kind 0 prepares the storage directory, kind 1 a SessionTracker, kind
 * 2 a ConfigService, and any other kind a FileStore whose directory comes from
 * context.directoryProvider, itself a ServiceFactory.
 */
package unnamed;

import java.io.File;
import java.util.List;

import kotlin.Pair;

public final class ServiceFactory extends ProviderBase {
    /**
     * Selects the product in create; every value other than 0, 1 and 2 falls to the FileStore
     * branch.
     */
    public final int kind;
    public final ProviderContext context;

    public ServiceFactory(ProviderContext context, int kind) {
        super();
        this.kind = kind;
        this.context = context;
    }

    // Builds the dependency selected by kind
    @Override
    public final Object create() {
        int kind = this.kind;
        ProviderContext context = this.context;
        switch (kind) {
            case 0:
                {
                    // Moves the legacy files into a dedicated "bugsnag" directory
                    File baseDirectory = (File) context.holder.persistenceDirectory.getValue();
                    File directory = new File(baseDirectory, "bugsnag");
                    // mkdirs runs only when the directory is missing, and its result is not
                    // checked.
                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    // Each pair names a file under the base directory and the name it takes inside
                    // the bugsnag directory; names that do not exist in the base directory are
                    // skipped.
                    for (Pair pair : (List<Pair>) CollectionUtil.listOf(new Pair[]{new Pair<>("last-run-info", "last-run-info"),
                            new Pair<>("bugsnag-sessions", "sessions"), new Pair<>("user-info", "user-info"),
                            new Pair<>("bugsnag-native", "native"), new Pair<>("bugsnag-errors", "errors")})) {
                        String oldName = (String) pair.d;
                        String newName = (String) pair.e;
                        File oldFile = new File(baseDirectory, oldName);
                        if (oldFile.exists()) {
                            oldFile.renameTo(new File(directory, newName));
                        }
                    }
                    return directory;
                }
            case 1:
                return new SessionTracker(context.holder.sessionSettings, (ServiceFactory) context.directoryProvider,
                        (ValueProvider) context.deliveryProvider, (ValueProvider) context.sessionProvider,
                        context.holder.environment);
            case 2:
                return new ConfigService(context.holder);
            default:
                return new FileStore((File) ((ServiceFactory) context.directoryProvider).get(),
                        context.holder.storeSetting, context.holder.baseSetting, context.holder.environment);
        }
    }
}
