// Stand-in for io.realm.RealmConfiguration: names the in-memory store a Realm opens and the classes it holds.
package io.realm;

import io.realm.annotations.RealmModule;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Settings of a Realm: its file (the key of its in-memory store), schema version, migration and modules. */
public final class RealmConfiguration {
    private final String path;
    private final String fileName;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final String assetFilePath;
    private final Set<Class<?>> schema;

    private RealmConfiguration(Builder builder) {
        // The path comes from getAbsolutePath, so names that differ only through symbolic links or
        // ".." parts give different stores here, whereas Realm's own configuration resolves the
        // canonical path.
        path = new File(builder.directory, builder.fileName).getAbsolutePath();
        fileName = builder.fileName;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        assetFilePath = builder.assetFilePath;
        schema = Collections.unmodifiableSet(builder.schema);
    }

    public String getPath() {
        return path;
    }

    public String getRealmFileName() {
        return fileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    /** The bundled asset that seeds a new file; the in-memory store starts empty instead. */
    public String getAssetFilePath() {
        return assetFilePath;
    }

    /** True if the modules of this configuration allow the class (no modules allow every class). */
    boolean hasClass(Class<?> clazz) {
        return schema.isEmpty() || schema.contains(clazz);
    }

    @Override
    public boolean equals(Object other) {
        // Only the path and schema version count here; Realm's own RealmConfiguration also
        // compares its other settings, such as the migration and the asset file.
        return other instanceof RealmConfiguration && ((RealmConfiguration) other).path.equals(path)
                && ((RealmConfiguration) other).schemaVersion == schemaVersion;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    /** Builds a {@link RealmConfiguration}; needs {@link Realm#init} first. */
    public static class Builder {
        private final File directory;
        private String fileName = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;
        private String assetFilePath;
        private final Set<Class<?>> schema = new HashSet<>();

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            fileName = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + version);
            }
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder assetFile(String assetFile) {
            if (assetFile == null || assetFile.isEmpty()) {
                throw new IllegalArgumentException("A non-empty asset file path must be provided");
            }
            assetFilePath = assetFile;
            return this;
        }

        /** Replaces the modules; the schema is the union of their classes. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            schema.clear();
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass().getCanonicalName() + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            // Only classes() is read here, so a module with allClasses set adds nothing, whereas
            // in Realm it brings in every stored class of the project.
            Collections.addAll(schema, annotation.classes());
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
