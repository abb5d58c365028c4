/*
 * Adapts a PayloadHelper whose delegate must be a DatabaseOpenHelper into a SessionProvider. Each
 * session runs a block against a new connection wrapper, and close closes the helper itself.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function2;

public final class DataStoreAdapter implements SessionProvider {

    public final PayloadHelper keyValueDao;

    public DataStoreAdapter(PayloadHelper viewModel) {
        keyValueDao = viewModel;
    }

    /**
     * Builds a new DatabaseHolder over the helper's database on every call, wraps it in a
     * DatabaseTransactionHelper and returns whatever the block returns for it.
     */
    @Override
    public final Object withSession(boolean readOnly, Function2 block, ContinuationBase continuation) {
        PayloadHelper dao = this.keyValueDao;
        Object obj = dao.delegate;

        DatabaseHolder connection = new DatabaseHolder(((DatabaseOpenHelper) obj).getDatabase());

        return block.invoke(new DatabaseTransactionHelper(connection), continuation);
    }

    @Override
    public final void close() throws IOException {
        // Any other delegate type fails here with ClassCastException.
        DatabaseOpenHelper delegate = (DatabaseOpenHelper) this.keyValueDao.delegate;
        delegate.close();
    }
}
