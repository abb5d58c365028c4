/*
 * A consumer that writes a load outcome into a shared LoadStateHolder, with the id fixed at
 * construction choosing the outcome.
 */
package unnamed;

public final class ResultConsumer implements ValueConsumer {
    public final int id;
    public final LoadStateHolder holder;

    public ResultConsumer(LoadStateHolder loadStateHolder, int i) {
        this.id = i;
        this.holder = loadStateHolder;
    }

    @Override // unnamed.ValueConsumer
    public final void accept(Object obj) {
        int i = this.id;
        LoadStateHolder loadStateHolder = this.holder;
        // Id 0 casts the value to LoadedData and stores LoadedState.of(value); every other id
        // ignores the value and stores the shared ErrorState.
        switch (i) {
            case 0:
                LoadedData loadedData = (LoadedData) obj;
                loadStateHolder.state = LoadedState.of(loadedData);
                return;
            default:
                loadStateHolder.state = ErrorState.INSTANCE;
                return;
        }
    }
}
