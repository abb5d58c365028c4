/*
 * Walk state for a root treated as a lone file, where the consumed flag, false until the first
 * nextFile call, ends the walk.
 */
package unnamed;

import java.io.File;

public final class SingleUseFile extends FileWalkState {
    public boolean consumed;

    public SingleUseFile(File file) {
        super(file);
    }

    // Yields the root file once, then null.
    @Override
    public final File nextFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.root;
    }
}
